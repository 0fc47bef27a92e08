/*
 * Wraps a non-static inner image record (path, name, bitmap), so creating one needs an ImageItems
 * instance.
 */
package com.app.model;

import android.graphics.Bitmap;

public class ImageItems {
    public class ImageItem {
        public String path;
        public String name;
        public Bitmap bitmap;
    }
}
