package com.app.util;

import android.content.Context;
import android.net.Uri;

public class UriUtils {
    public static String getPath(Context context, Uri uri) {
        return "";
    }
}
