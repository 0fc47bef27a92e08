/*
 * Holds the names under which the app's settings are stored, so every reader and writer of a
 * setting uses the same key. Each constant is a bare key with no default attached; the default is
 * given where the value is read, for example PrefValues.OFF for the mask and photo-capture
 * switches in LockView. The last two constants are aliases: they carry the same string as
 * RANDOM_BACKGROUND_MODE and LOCK_TYPE, so reading or writing through either name touches one
 * stored value.
 */
package com.app.util;

/** Names of the app's preferences. */
public class PrefKeys {
    public static final String AD_FEATURE_ON = "ad_feature_on";
    public static final String AD_OPTION_ON = "ad_option_on";
    public static final String BACKGROUND_IMAGE_PATH = "background_image_path";
    public static final String BATTERY_OPTIMIZE = "battery_optimize";
    public static final String BRIEF_EXIT_TIME = "brief_exit_time";
    public static final String CUSTOM_SETTING = "custom_setting";
    public static final String DISPLAY_MODE = "display_mode";
    public static final String EMAIL = "email";
    public static final String END_TIME = "end_time";
    /**
     * Read as a boolean with a default of false; when it is set, LockView opens the fingerprint
     * prompt once no cover lies over the lock.
     */
    public static final String FINGERPRINT_ENABLED = "fingerprint_enabled";
    /**
     * DashboardActivity writes this on each create, recording whether fingerprint hardware is
     * detected.
     */
    public static final String FINGERPRINT_VISIBLE = "fingerprint_visible";
    /**
     * Holds "on" or "off"; "on" lays the fake crash screen over the lock.
     */
    public static final String FOOL_SNOOPER = "fool_snooper";
    public static final String FOOL_SNOOPER_MODE = "fool_snooper_mode";
    public static final String HIDE_APP = "hide_app";
    public static final String HIDE_HELP_STATE = "hide_help_state";
    public static final String LOCK_NEW_APPS = "lock_new_apps";
    public static final String LOCK_SERVICE_ENABLED = "lock_service_enabled";
    /**
     * LockView writes this together with STORED_VALUE when a new lock is confirmed; its value is
     * the lock type string that the lock view was built with.
     */
    public static final String LOCK_TYPE = "lock_type";
    public static final String MASK_CHANGED = "mask_changed";
    /**
     * Holds "on" or "off"; "on" lays the picture found at MASK_IMAGE_PATH over the lock screen.
     */
    public static final String MASK_ENABLED = "mask_enabled";
    public static final String MASK_IMAGE_PATH = "mask_image_path";
    public static final String NON_REMOVABLE_APP = "non_removable_app";
    public static final String ONE_FLAG = "one_flag";
    public static final String OPTION_ENABLED = "option_enabled";
    public static final String PATTERN_VIBRATE = "pattern_vibrate";
    public static final String PATTERN_VISIBLE = "pattern_visible";
    /**
     * Holds "on" or "off"; only with "on" do repeated wrong entries take an intruder photo.
     */
    public static final String PHOTO_CAPTURE = "photo_capture";
    public static final String PREVENT_UNINSTALL = "prevent_uninstall";
    public static final String RANDOM_BACKGROUND_FLAG = "random_background_flag";
    public static final String RANDOM_BACKGROUND_MODE = "random_background_mode";
    public static final String RANDOM_BACKGROUND_TIME = "random_background_time";
    public static final String RELOCK_APP = "relock_app";
    public static final String RESET_TOKEN = "reset_token";
    public static final String SCREEN_HEIGHT = "screen_height";
    public static final String SCREEN_PATTERN = "screen_pattern";
    public static final String SCREEN_WIDTH = "screen_width";
    public static final String SECURITY_ANSWER = "security_answer";
    public static final String SECURITY_QUESTION = "security_question";
    /**
     * Holds "on" or "off"; DashboardActivity shows its sleep status line only when the value
     * equals "on".
     */
    public static final String SLEEP_MODE = "sleep_mode";
    public static final String START_TIME = "start_time";
    public static final String STORED_EXTRA_VALUE = "stored_extra_value";
    /**
     * LockView writes the confirmed entry here, as the string that the lock view reduced it to.
     */
    public static final String STORED_VALUE = "stored_value";
    public static final String THEME_PACKAGE = "theme_package";
    /**
     * Read as a decimal string, "3" by default: the number of wrong entries after which an
     * intruder photo is taken.
     */
    public static final String WRONG_LOGIN_COUNT = "wrong_login_count";
    /** BackgroundThemeActivity saves the random mode under this name; it is the same preference. */
    public static final String RANDOM_BACKGROUND = RANDOM_BACKGROUND_MODE;
    /** The picture check of the background screen reads the lock type ("3" is the picture lock). */
    public static final String BACKGROUND_TYPE = LOCK_TYPE;
}
