package app.ui;

import android.support.v7.widget.DefaultItemAnimator;

/** The lists' item animator: a removed row fades out within the cooler's 320 ms step. */
public class ListItemAnimator extends DefaultItemAnimator {

    public ListItemAnimator() {
        setRemoveDuration(300);
    }
}
