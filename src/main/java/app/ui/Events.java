/*
 * Holds event types; UpdateEvent has no fields, so its type alone is the signal.
 */
package app.ui;

public class Events {
    public static class UpdateEvent {
    }
}
