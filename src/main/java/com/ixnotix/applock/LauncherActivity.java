/*
 * Entry screen that opens LockActivity with this app's own package as "pkg" and closes at once, so
 * opening the app goes through its lock first.
 */
package com.ixnotix.applock;

import android.content.Intent;
import android.os.Bundle;

import com.fashion.applock.R;

public class LauncherActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dummydialog);
		startActivity(new Intent(getApplicationContext(),
				LockActivity.class).putExtra("pkg",
				getPackageName()));
		finish();
	}
}
