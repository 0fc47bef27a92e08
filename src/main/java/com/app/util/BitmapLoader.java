/*
 * Decodes an image file at the largest power-of-two reduction that still covers the stored screen
 * size. It reads the image bounds first, without decoding any pixels.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes pictures scaled down to the screen size that BaseActivity stores; a file that is no picture throws. */
public class BitmapLoader {
    private static final BitmapLoader instance = new BitmapLoader();

    public static BitmapLoader getInstance() {
        return instance;
    }

    public Bitmap loadBitmap(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // When no screen size is stored, the picture's own size is the target, so the sample stays
        // 1.
        int width = AppUtils.getIntPref(context, PrefKeys.SCREEN_WIDTH, options.outWidth);
        int height = AppUtils.getIntPref(context, PrefKeys.SCREEN_HEIGHT, options.outHeight);
        int sample = 1;
        // Doubles while a further halving still covers both screen sides. For example, a 4320x7680
        // picture on a 1080x1920 screen goes to sample 2 and then 4, and stops there because 540 <
        // 1080.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // decodeFile returns null for a file it can't decode; that case becomes an exception.
        if (bitmap == null) {
            throw new IllegalArgumentException("Not a picture: " + path);
        }
        return bitmap;
    }
}
