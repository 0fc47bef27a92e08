package com.ixnotix.applock;

import android.applock.data.LockRequest;
import android.content.Context;

public class FingerPrintLockActivity extends BaseActivity {
    public static void show(Context context, LockRequest request) {
    }
}
