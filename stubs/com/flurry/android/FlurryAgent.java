// Stand-in for the Flurry analytics agent; events go to android.util.Log instead of a service.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static boolean logEnabled = true;
    private static boolean logEvents = true;
    private static int logLevel = Log.INFO;

    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setLogEvents(boolean enabled) {
        logEvents = enabled;
    }

    /**
     * The API key is ignored and nothing is sent, while the real agent uses the key to report to
     * Flurry.
     */
    public static void init(Context context, String apiKey) {
        if (logEnabled) {
            Log.println(logLevel, TAG, "init");
        }
    }

    public static void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public static void logEvent(String eventName, Map<String, String> params) {
        if (logEnabled && logEvents) {
            Log.println(logLevel, TAG, params == null ? eventName : eventName + " " + params);
        }
    }
}
