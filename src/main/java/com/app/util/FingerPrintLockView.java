package com.app.util;

import android.applock.data.LockRequest;
import android.content.Context;

public class FingerPrintLockView {
    public FingerPrintLockView(Context context, LockRequest request) {
    }
}
