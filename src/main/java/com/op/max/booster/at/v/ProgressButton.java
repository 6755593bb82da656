/*
 * A plain Button whose setBtnTitle does nothing but set the button's text.
 */
package com.op.max.booster.at.v;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ProgressButton extends Button {

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBtnTitle(String title) {
        setText(title);
    }
}
