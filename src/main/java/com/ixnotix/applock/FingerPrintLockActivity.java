/*
 * Opens the fingerprint lock as its own screen for one package: show passes the package name as
 * the "pkg" extra, and onCreate reads it back into a new LockRequest for FingerPrintLockView.
 */
package com.ixnotix.applock;

import android.applock.data.LockRequest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.util.FingerPrintLockView;
import com.fashion.applock.R;

/** The fingerprint lock as a screen of its own, for the package in "pkg". */
public class FingerPrintLockActivity extends BaseActivity {

    public static void show(Context context, LockRequest request) {
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity, such as a service, start
        // this screen.
        context.startActivity(new Intent(context, FingerPrintLockActivity.class)
                .putExtra("pkg", request.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lock view is built on this activity.
        setContentView(R.layout.dummydialog);
        new FingerPrintLockView(this, new LockRequest(getIntent().getStringExtra("pkg")));
    }
}
