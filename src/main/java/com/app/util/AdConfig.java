package com.app.util;

/**
 * Fixed settings of the app: ad keywords, test devices, analytics key, store and folders.
 */
public class AdConfig {
    public static final String AD_KEYWORD_FIRST = "app lock";
    public static final String AD_KEYWORD_SECOND = "privacy";
    public static final String AD_KEYWORD_THIRD = "security";

    public static final String TEST_DEVICE_1 = "YOUR_TEST_DEVICE_1";
    public static final String TEST_DEVICE_2 = "YOUR_TEST_DEVICE_2";
    public static final String TEST_DEVICE_3 = "YOUR_TEST_DEVICE_3";

    public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

    public static final String APP_STORE = "Google Play";
    public static final String APP_ID = "com.fashion.applock";

    public static final boolean ANIMATED_SPLASH = true;

    /** Folder on external storage that holds the lock-screen background pictures. */
    public static final String BACKGROUND_FOLDER = ".AppLockBackground";
    /** Gallery pictures are saved into the background folder. */
    public static final String IMAGE_FOLDER = BACKGROUND_FOLDER;
}
