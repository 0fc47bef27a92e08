/*
 * Handles package install and removal broadcasts. Any event for a theme package refreshes the
 * theme list. A fresh install of another app, not an update, opens the dialog that offers to lock
 * it, but only when a default setting exists.
 */
package com.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.util.AppUtils;
import com.ixnotix.applock.NewInstallAppLockDialogActivity;

public class InstallOrUninstallPackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The data URI has the form package:<name>, so its scheme-specific part is the package
        // name.
        String packageName = intent.getData().getSchemeSpecificPart();
        // Checked first, so installing a theme never prompts to lock it.
        if (AppUtils.isThemePackage(context, packageName)) {
            context.sendBroadcast(new Intent("Refresh_Theme"));
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
                && AppUtils.hasDefaultSetting(context)) {
            // NEW_TASK is needed to start an activity from a receiver's context.
            context.startActivity(new Intent(context, NewInstallAppLockDialogActivity.class)
                    .putExtra("aname", AppUtils.getAppLabel(context, packageName))
                    .putExtra("pname", packageName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
