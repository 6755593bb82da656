/*
 * Returns text as a SpannableStringBuilder whose characters from start up to, not including, end
 * are drawn in color; the bounds must lie within the text.
 */
package app.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SpanHelper {

    public static SpannableStringBuilder highlight(Context context, String text, int start, int end, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
