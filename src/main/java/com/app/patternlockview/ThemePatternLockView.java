package com.app.patternlockview;

import android.applock.data.LockRequest;
import android.content.Context;

import com.app.receiver.AppLockService;

/** The pattern lock drawn with the pictures of an installed pattern theme package. */
public class ThemePatternLockView extends DefaultPatternLockView {

    public ThemePatternLockView(AppLockService service, String packageName, String themePackage,
            Context context, boolean checkLock, LockRequest request) {
        // Only the theme package differs; the service and the request are not used.
        super(packageName, themePackage, context, checkLock);
    }
}
