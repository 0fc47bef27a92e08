package com.app.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AppLockService extends Service {
    public static void updateLockedPackage(String packageName, boolean remove) {
    }

    public static void reloadLockedApps() {
    }

    public static void refreshLockState() {
    }

    public static void clearBriefExit() {
    }

    /** A lock screen tells the service that the right entry unlocked this package. */
    public static void unlockPackage(String packageName) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
