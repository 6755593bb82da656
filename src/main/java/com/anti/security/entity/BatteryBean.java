/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.anti.security.entity;

public class BatteryBean {
}
