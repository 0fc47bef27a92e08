/*
 * Transparent host screen that only shows LockOptionDialog for the app name in the "aname" extra
 * and the package in "pname", giving the dialog this activity.
 */
package com.ixnotix.applock;

import android.os.Bundle;

import com.app.dialog.LockOptionDialog;
import com.app.util.AppLogger;
import com.fashion.applock.R;

public class NewInstallAppLockDialogActivity extends BaseActivity {
	private String logTag = NewInstallAppLockDialogActivity.class
			.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dummydialog);
		// A transparent window background lets only the dialog show.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		if (getIntent() != null) {
			String appName = getIntent().getStringExtra("aname");
			String packageName = getIntent().getStringExtra("pname");
			AppLogger.log(logTag, "aname " + appName);
			new LockOptionDialog().show(this, appName, packageName);
		}
	}
}
