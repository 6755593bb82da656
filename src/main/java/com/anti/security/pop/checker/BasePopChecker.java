/*
 * Nests PopNames, whose single constant BATTERY holds the string "battery".
 */
package com.anti.security.pop.checker;

public class BasePopChecker {

    public static class PopNames {
        public static final String BATTERY = "battery";
    }
}
