/*
 * Accessibility service that forwards the package of each window-state change to AppLockService as
 * the app in front. It keeps the battery-optimize preference true while connected and false after
 * unbind or destroy. Every change of that flag is also broadcast as "batteryoptimize".
 */
package com.app.receiver;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.app.util.AppUtils;
import com.app.util.PrefKeys;

/** Switched on in the accessibility settings (power save): reports the app in front. */
public class AppAccessibilityService extends AccessibilityService {
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        setBatteryOptimize(true);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Only window-state changes that carry a package name are forwarded; every other event is
        // ignored.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                && event.getPackageName() != null) {
            AppLockService.setForegroundPackage(event.getPackageName().toString());
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The flag is cleared both here and in onDestroy, since either one can end the service.
        setBatteryOptimize(false);
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        setBatteryOptimize(false);
        super.onDestroy();
    }

    private void setBatteryOptimize(boolean on) {
        AppUtils.putBooleanPref(this, PrefKeys.BATTERY_OPTIMIZE, on);
        // Sent after the preference is written, so receivers reading the preference see the new
        // value.
        sendBroadcast(new Intent("batteryoptimize"));
    }
}
