/*
 * Shared singleton that says whether the scan manager's last scan left junk to clean, judged by a
 * garbage size above zero.
 */
package app.ui;

import com.anti.security.mgr.ScanManager;

public class CleanState {

    private static final CleanState instance = new CleanState();

    public static CleanState getInstance() {
        return instance;
    }

    /** The last scan found junk. */
    public boolean hasJunk() {
        return ScanManager.getInstance().getGarbageSize() > 0;
    }
}
