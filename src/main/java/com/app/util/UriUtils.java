/*
 * Turns the Uri of a picked picture into a file path.
 */
package com.app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriUtils {
    /** The file path of a picked picture: a file: URI's path, or the DATA column of a content: URI. */
    public static String getPath(Context context, Uri uri) {
        // A null Uri gives the empty string, the same result as a failed lookup, so callers test
        // for an empty path.
        if (uri == null) {
            return "";
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = "";
        try {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                // Only the first row counts; a missing row or a null DATA value leaves the path
                // empty.
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Any query error is printed and the empty path is returned.
            e.printStackTrace();
        }
        return path;
    }
}
