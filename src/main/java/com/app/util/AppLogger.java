/*
 * Sends every message to the Android debug log under the given tag.
 */
package com.app.util;

import android.util.Log;

public class AppLogger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
