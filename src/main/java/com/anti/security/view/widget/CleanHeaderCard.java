/*
 * Nests KeepCardType, which has the two card kinds RAM and STORAGE.
 */
package com.anti.security.view.widget;

public class CleanHeaderCard {

    public enum KeepCardType {
        RAM, STORAGE
    }
}
