package dr.security.drlibrary;

public class LibConstants {
    /** How long a battery clean counts as done, in ms. */
    public static final long BATTERY_CLEAN_INTERVAL = 30 * 60 * 1000L;
}
