package com.app.patternlockview;

import android.applock.data.LockRequest;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.app.receiver.AppLockService;

public class ThemePatternLockView extends FrameLayout {
    public ThemePatternLockView(AppLockService service, String packageName, String themePackage, Context context, boolean checkLock, LockRequest request) {
        super(context);
    }

    public void setLaunchIntent(Intent intent) {
    }
}
