/*
 * Draws a circle of 60 tick marks, lighting a share of them that follows the percent given to
 * setProcess, with the percent written in the centre. setProcess stores the value and invalidates,
 * so every redraw reads that one field. One Paint is reused for the ticks and the text.
 */
package com.op.max.booster.at.v;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dial of ticks round a circle: the share of ticks given by the percent is lit, and the percent
 * is written in the middle.
 */
public class GraduationProcess extends View {

    private static final int TICKS = 60;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int process;

    public GraduationProcess(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProcess(int process) {
        this.process = process;
        invalidate();
    }

    public int getProcess() {
        return process;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        for (int i = 0; i < TICKS; i++) {
            // Tick i is lit when i/60 < process/100, compared in integers to avoid fractions. At
            // 50%, i*100 < 3000 lights ticks 0 to 29, which is 30 ticks.
            paint.setColor(i * 100 < process * TICKS ? Color.WHITE : 0x55FFFFFF);
            canvas.save();
            canvas.rotate(i * 360f / TICKS, cx, cy);
            // Each tick runs from the edge inward to 85% of the radius. It is drawn at the top of
            // the circle and the canvas is rotated 6 degrees per step.
            canvas.drawLine(cx, cy - radius, cx, cy - radius * 0.85f, paint);
            canvas.restore();
        }
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius / 2);
        canvas.drawText(process + "%", cx, cy + radius / 6, paint);
    }
}
