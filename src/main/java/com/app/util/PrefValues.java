/*
 * Shared setting values: the "on"/"off" strings that switches compare against, aliases of them,
 * and a few defaults.
 */
package com.app.util;

public class PrefValues {
    public static final String ON = "on";
    public static final String OFF = "off";
    public static final String HIDE_APP_ON = ON;
    public static final String HIDE_APP_OFF = OFF;
    public static final String DEFAULT_CUSTOM_SETTING = "0";
    public static final String DEFAULT_SCREEN_PATTERN = "0";
    public static final int DEFAULT_THEME_VERSION = 1;
}
