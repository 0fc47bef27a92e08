/*
 * Help screen for hiding the app's launcher entry by disabling or enabling the SplashActivity
 * component, with buttons to try the other ways in: a browser link and the dialer. The HIDE_APP
 * preference holds the state. Both hide buttons show text derived from it, and a click picks the
 * direction by reading that text. After each toggle a progress view runs for six seconds, then
 * resetRunnable stops it and refreshes the button text. onDestroy cancels that pending runnable.
 */
package com.ixnotix.applock;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.app.util.PrefValues;
import com.app.views.ProgressView;
import com.fashion.applock.R;

import java.util.HashMap;

public class HideAppIconHelpActivity extends BaseActivity {

	private TextView hideWebButton;

	private TextView tryWebButton;

	private TextView hideDialerButton;

	private TextView tryDialerButton;

	private Handler handler = new Handler();

	private ProgressView progressView;

	/**
	 * Stores the new state, switches the launcher component, broadcasts "updateHideApp" and logs
	 * an ON or OFF event. Hiding switches the component before the broadcast, and showing switches
	 * it after.
	 */
	private void setAppIconHidden(boolean hide) {

		HashMap<String, String> params = new HashMap<String, String>();
		if (hide) {
			params.put(getString(R.string.hide_app), "ON");
			AppUtils.putStringPref(getActivity(), PrefKeys.HIDE_APP,
					PrefValues.HIDE_APP_ON);
			hideLauncherIcon();
			sendBroadcast(new Intent("updateHideApp"));
			progressView.run();
			// The button text is only refreshed when resetRunnable runs 6000 ms later.
			handler.postDelayed(resetRunnable, 6000);
		} else {
			params.put(getString(R.string.hide_app), "OFF");
			AppUtils.putStringPref(getActivity(), PrefKeys.HIDE_APP,
					PrefValues.HIDE_APP_OFF);
			sendBroadcast(new Intent("updateHideApp"));
			showLauncherIcon();
			progressView.run();
			handler.postDelayed(resetRunnable, 6000);
		}
		AppUtils.logEvent(getString(R.string.dashboard), params);
	}

	private Runnable resetRunnable = new Runnable() {

		@Override
		public void run() {

			progressView.stop();
			updateButtonText();
		}
	};

	/**
	 * An unset preference counts as OFF, so with nothing stored both buttons show hide_it_now.
	 */
	private void updateButtonText() {
		if (AppUtils
				.getStringPref(getActivity(), PrefKeys.HIDE_APP,
						PrefValues.HIDE_APP_OFF)
				.equals(PrefValues.HIDE_APP_ON)) {
			hideWebButton.setText(getString(R.string.unhide_it_now));
			hideDialerButton.setText(getString(R.string.unhide_it_now));
		} else {
			hideWebButton.setText(getString(R.string.hide_it_now));
			hideDialerButton.setText(getString(R.string.hide_it_now));
		}
	}

	public void hideLauncherIcon() {
		ComponentName launcher = new ComponentName(getActivity(), SplashActivity.class);
		// DONT_KILL_APP lets the change apply without stopping the app's process.
		getActivity().getPackageManager().setComponentEnabledSetting(launcher,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}

	public void showLauncherIcon() {
		ComponentName launcher = new ComponentName(getActivity(), SplashActivity.class);
		getActivity().getPackageManager().setComponentEnabledSetting(launcher,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hideappiconhelp);
		refreshBannerAd();
		progressView = new ProgressView(getActivity(), true);
		AppUtils.putIntPref(getApplicationContext(),
				PrefKeys.HIDE_HELP_STATE, -1);
		hideWebButton = (TextView) findViewById(R.id.txtwebhide);
		hideWebButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Trimmed text equal to hide_it_now means hide; any other text, such as
				// unhide_it_now, means show.
				if (hideWebButton.getText().toString().trim()
						.equals(getString(R.string.hide_it_now))) {
					setAppIconHidden(true);
				} else {
					setAppIconHidden(false);
				}
			}
		});
		hideDialerButton = (TextView) findViewById(R.id.txtdialehide);
		hideDialerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (hideDialerButton.getText().toString().trim()
						.equals(getString(R.string.hide_it_now))) {
					setAppIconHidden(true);
				} else {
					setAppIconHidden(false);
				}
			}
		});
		// Runs only after both hide buttons are bound, since it sets text on each.
		updateButtonText();
		tryWebButton = (TextView) findViewById(R.id.txtwebtry);
		tryWebButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If no app can handle the intent, the exception is printed and the click does
				// nothing.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(getString(R.string.using_browser_url)));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		tryDialerButton = (TextView) findViewById(R.id.txtdialertry);
		tryDialerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					// "tel:" carries no number, so the dialer opens empty.
					callIntent.setData(Uri.parse("tel:"));
					startActivity(callIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Drops a pending reset so it cannot touch the progress view or buttons after the screen
		// is destroyed.
		handler.removeCallbacks(resetRunnable);
		super.onDestroy();
	}
}
