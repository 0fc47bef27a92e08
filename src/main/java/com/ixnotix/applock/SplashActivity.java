/*
 * Decides where the launcher goes. With no lock data stored, it opens the Create screen that
 * matches the LOCK_TYPE pref; otherwise it opens LockActivity for this app's own package. It then
 * finishes in either case.
 */
package com.ixnotix.applock;

import android.content.Intent;
import android.os.Bundle;

import com.app.util.AppUtils;
import com.app.util.PrefKeys;

/**
 * The launcher: with no lock stored it opens the Create screen of the lock type, else the lock of
 * this app.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isDefaultDataEmpty(this)) {
            // The default "1", like any value not listed below, keeps the pattern screen.
            String type = AppUtils.getStringPref(this, PrefKeys.LOCK_TYPE, "1");
            Class<?> create = CreatePatternActivity.class;
            if (type.equals("0")) {
                create = CreatePinActivity.class;
            } else if (type.equals("2")) {
                create = CreatePasswordActivity.class;
            } else if (type.equals("3")) {
                create = CreatePictureLockActivity.class;
            } else if (type.equals("4")) {
                create = CreatePaintLockActivity.class;
            }
            startActivity(new Intent(this, create));
        } else {
            // Passing this app's package name in "pkg" means the app locks itself the way it locks
            // others.
            startActivity(new Intent(this, LockActivity.class).putExtra("pkg", getPackageName()));
        }
        // Finishing here means Back from the next screen does not return to this one.
        finish();
    }
}
