/*
 * Lock screen for the package named in the "pkg" extra. It builds one lock view chosen by the
 * stored lock type, hands it the launch intent and makes that view the whole content. It also
 * listens for "closeactivity" broadcasts, accepted only from senders holding CLOSE_PERMISSION, and
 * finishes when one arrives. onNewIntent only swaps the stored intent, and views built in onCreate
 * keep the one they were given.
 */
package com.ixnotix.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.app.paintlockview.PaintLockView;
import com.app.passwordlockview.PasswordLockView;
import com.app.patternlockview.DefaultPatternLockView;
import com.app.patternlockview.ThemePatternLockView;
import com.app.picturelockview.PictureLockView;
import com.app.pinlockview.PinLockView;
import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.fashion.applock.R;

public class LockActivity extends BaseActivity {

	/** Only holders of this signature permission, this app itself, may close the lock screen. */
	public static final String CLOSE_PERMISSION = "com.fashion.applock.permission.CLOSE_LOCK";

	private DefaultPatternLockView patternLockView;

	private ThemePatternLockView themePatternLockView;

	private PinLockView pinLockView;

	private PasswordLockView passwordLockView;

	private PictureLockView pictureLockView;

	private PaintLockView paintLockView;

	/**
	 * Intent that started this activity, or the latest one passed to onNewIntent; onCreate reads
	 * it once to build the view.
	 */
	private Intent intent = null;

	CloseReceiver closeReceiver = new CloseReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		// A zoom-in entry animation is used when the package is this app itself, as
		// LauncherActivity sends it; other packages get no animation.
		if (intent.hasExtra("pkg")) {
			if (intent.getStringExtra("pkg").equalsIgnoreCase(getPackageName()))
				overridePendingTransition(R.anim.zoom_enter, 0);
			else {
				overridePendingTransition(0, 0);
			}
		}
		// Without "pkg" no lock view is set, though the close receiver is still registered.
		if (intent.hasExtra("pkg")) {
			String packageName = intent.getStringExtra("pkg");
			if (AppUtils.getStringPref(getActivity(), PrefKeys.LOCK_TYPE, "1")
					.equals("1")) {
				// An empty theme package means no theme is chosen, and a chosen theme that is no
				// longer installed also falls back to the default pattern view.
				if (AppUtils.getThemePackage(getApplicationContext()).equals("")) {
					patternLockView = new DefaultPatternLockView(null,
							packageName, this, true, null);
					patternLockView.setLaunchIntent(intent);
					setContentView(patternLockView);
				} else if (AppUtils.isPackageInstalled(getApplicationContext(),
						AppUtils.getThemePackage(getApplicationContext()))) {
					themePatternLockView = new ThemePatternLockView(
							null,
							packageName,
							AppUtils.getThemePackage(getApplicationContext()),
							this, true, null);
					themePatternLockView.setLaunchIntent(intent);
					setContentView(themePatternLockView);
				} else {
					patternLockView = new DefaultPatternLockView(null,
							packageName, this, true, null);
					patternLockView.setLaunchIntent(intent);
					setContentView(patternLockView);
				}
			} else if (AppUtils.getStringPref(getActivity(), PrefKeys.LOCK_TYPE, "1")
					.equals("0")) {
				pinLockView = new PinLockView(null, packageName, this, true,
						null);
				pinLockView.setLaunchIntent(intent);
				setContentView(pinLockView);
			} else if (AppUtils.getStringPref(getActivity(), PrefKeys.LOCK_TYPE, "1")
					.equals("2")) {
				passwordLockView = new PasswordLockView(null, packageName,
						this, true, null);
				passwordLockView.setLaunchIntent(intent);
				setContentView(passwordLockView);
			} else if (AppUtils.getStringPref(getActivity(), PrefKeys.LOCK_TYPE, "1")
					.equals("3")) {
				pictureLockView = new PictureLockView(null, packageName, this,
						true, null);
				pictureLockView.setLaunchIntent(intent);
				setContentView(pictureLockView);
			} else if (AppUtils.getStringPref(getActivity(), PrefKeys.LOCK_TYPE, "1")
					.equals("4")) {
				paintLockView = new PaintLockView(null, packageName, this,
						true, null);
				paintLockView.setLaunchIntent(intent);
				setContentView(paintLockView);
			}
		}

		closeReceiver = new CloseReceiver();
		// The permission argument makes the system drop "closeactivity" broadcasts from senders
		// that lack CLOSE_PERMISSION.
		registerReceiver(closeReceiver, new IntentFilter("closeactivity"),
				CLOSE_PERMISSION, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that is not registered throws, so a failure here is only
		// printed.
		try {
			unregisterReceiver(closeReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class CloseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the field changes: getIntent() still returns the original intent and no lock view
		// is rebuilt.
		this.intent = intent;
	}
}
