/*
 * Hands out a new AppLogger for the given tag on every call; nothing is cached.
 */
package app.ui;

public class LoggerProvider {

    public static AppLogger getLogger(String name) {
        return new AppLogger(name);
    }
}
