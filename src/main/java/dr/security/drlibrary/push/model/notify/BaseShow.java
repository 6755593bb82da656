/*
 * Base for items shown through the popup queue. Subclasses add and remove themselves through
 * enqueue and removeFromQueue, each answering with a boolean, and keep their look in the shared
 * showInfo.
 */
package dr.security.drlibrary.push.model.notify;

import android.content.Context;

/**
 * Something shown to the user through the popup queue, described by showInfo.
 */
public abstract class BaseShow {

    protected ShowInfo showInfo;

    public abstract boolean enqueue(Context context);

    public abstract boolean removeFromQueue(Context context);

    public static class ShowInfo {
        public FakeStyle style;
        public CharSequence title;
        public String content;
        public int iconRes;
        public String action;
        public String value;
        public String unit;
    }

    public enum FakeStyle {
        NOTIFY, FULL
    }
}
