/*
 * Shows the about screen. After BaseActivity's setup it sets this layout, logs a screen event,
 * picks which splash artwork is visible and writes the app version into a label.
 */
package com.ixnotix.applock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.AdConfig;
import com.app.util.AppUtils;
import com.fashion.applock.R;

/**
 * about screen
 */
public class AboutActivity extends BaseActivity
{
	private LinearLayout mainLayout;
	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutactivity);
		AppUtils.logFlurryEvent(getString(R.string.About));
		this.mainLayout = (LinearLayout) findViewById(R.id.ll_main);
		this.versionText = (TextView) findViewById(R.id.txtversion);
		ImageView iv_splash_logotext = (ImageView) findViewById(R.id.iv_splash_logotext);
		ImageView iv_shield = (ImageView) findViewById(R.id.iv_shield);
		ImageView iv_splash_middle_blue = (ImageView) findViewById(R.id.iv_splash_middle_blue);
		ImageView iv_splash_icon = (ImageView) findViewById(R.id.iv_splash_icon);

		ImageView iv_rotating_image = (ImageView) findViewById(R.id.iv_rotating_image);

		ImageView iv_key_hole = (ImageView) findViewById(R.id.iv_key_hole);

		// Exactly one presentation is visible: with the flag on, the five layered images show and
		// the single icon is gone; with it off, only the icon shows.
		if (AdConfig.ANIMATED_SPLASH) {
			iv_splash_icon.setVisibility(View.GONE);

			iv_splash_logotext.setVisibility(View.VISIBLE);
			iv_shield.setVisibility(View.VISIBLE);
			iv_rotating_image.setVisibility(View.VISIBLE);
			iv_splash_middle_blue.setVisibility(View.VISIBLE);
			iv_key_hole.setVisibility(View.VISIBLE);
		} else {
			iv_splash_icon.setVisibility(View.VISIBLE);

			iv_splash_logotext.setVisibility(View.GONE);
			iv_shield.setVisibility(View.GONE);
			iv_rotating_image.setVisibility(View.GONE);
			iv_splash_middle_blue.setVisibility(View.GONE);
			iv_key_hole.setVisibility(View.GONE);
		}

		// The text becomes "VERSION " plus whatever getAppVersionName returns for this activity,
		// so a version name of 2.1 gives "VERSION 2.1".
		this.versionText.setText("VERSION " + AppUtils.getAppVersionName(getActivity()));
	}
}
