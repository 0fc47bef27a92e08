package com.app.util;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapLoader {
    private static final BitmapLoader instance = new BitmapLoader();

    public static BitmapLoader getInstance() {
        return instance;
    }

    public Bitmap loadBitmap(Context context, String path) {
        return null;
    }
}
