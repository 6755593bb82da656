package com.anti.security.entity;

public class EventBusEvent {
    /** Posted when the screen ad is dismissed. */
    public static class CloseScreenAd {
    }
}
