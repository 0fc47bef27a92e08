package com.app.util;

/**
 * Addresses of the app's server. The base address is the system property "applock.server"
 * (default http://localhost:8080/).
 */
public class ApiUrls {
    private static String base() {
        // The property is read on every call, so a change applies to the next URL built.
        String base = System.getProperty("applock.server", "http://localhost:8080/");
        // A base without a trailing '/' gets one, so the path never runs straight onto the host
        // part.
        return base.endsWith("/") ? base : base + "/";
    }

    public static String themesUrl() {
        return base() + "themes";
    }

    public static String forgotPasswordUrl() {
        return base() + "forgot_password";
    }

    public static String crashReportUrl() {
        return base() + "crash_report";
    }
}
