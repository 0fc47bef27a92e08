package com.app.pinlockview;

import android.applock.data.LockRequest;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.app.receiver.AppLockService;

public class PinLockView extends FrameLayout {
    public PinLockView(AppLockService service, String packageName, Context context, boolean checkLock, LockRequest request) {
        super(context);
    }

    public void setLaunchIntent(Intent intent) {
    }
}
