/*
 * Recovery screen with two pager pages, email at page 0 and security question at page 1, plus two
 * tab labels that select them. Tab clicks only move the pager. The page-change listener then
 * recolours the tabs, so taps and swipes share one path. The title is picked from the stored lock
 * type. openCreateLockScreen closes any open lock screen by broadcast and opens the create screen
 * for that same type.
 */
package com.ixnotix.applock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.app.adapter.ForgotPasswordPagerAdapter;
import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.fashion.applock.R;

public class ForgotPasswordActivity extends BaseActivity {

	private TextView secQuestionTab;

	private TextView emailTab;

	private TextView titleText;

	private ViewPager pager;

	private ForgotPasswordPagerAdapter pagerAdapter;

	/**
	 * The question tab maps to page 1 and the email tab below maps to page 0, matching the
	 * positions updateTabColors checks.
	 */
	View.OnClickListener secQuestionClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			pager.setCurrentItem(1, true);
		}
	};

	View.OnClickListener emailClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			pager.setCurrentItem(0, true);
		}
	};

	/**
	 * Only page selection matters here, and it fires for both swipes and the tab clicks above.
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			updateTabColors(position);
		}
	};

	/**
	 * Gives the selected tab white text and its "on" background, and gives the other tab the
	 * general colour and plain background; any position other than 0 or 1 leaves the tabs
	 * unchanged.
	 */
	private void updateTabColors(int position) {
		if (position == 0) {
			emailTab.setTextColor(AppUtils.getColorCompat(this,
					R.color.txt_white));
			secQuestionTab.setTextColor(AppUtils.getColorCompat(this,
					R.color.txt_color_general));
			emailTab.setBackgroundResource(R.drawable.tab_left_on);
			secQuestionTab.setBackgroundResource(R.drawable.tab_right);
		} else if (position == 1) {
			emailTab.setTextColor(AppUtils.getColorCompat(this,
					R.color.txt_color_general));
			secQuestionTab.setTextColor(AppUtils.getColorCompat(this,
					R.color.txt_white));
			secQuestionTab.setBackgroundResource(R.drawable.tab_right_on);
			emailTab.setBackgroundResource(R.drawable.tab_left);
		}
	}

	private void initViews() {
		AppUtils.logFlurryEvent(getString(R.string.Forgot_Password));
		pager = (ViewPager) findViewById(R.id.pager_forgot_password);
		pagerAdapter = new ForgotPasswordPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		// The limit equals the page count, so every page stays alive and text typed on one page
		// survives a switch to the other.
		pager.setOffscreenPageLimit(pagerAdapter.getCount());
		pager.addOnPageChangeListener(pageChangeListener);
		pager.setCurrentItem(0, true);
		secQuestionTab = (TextView) findViewById(R.id.txtsec_ques);
		secQuestionTab.setOnClickListener(secQuestionClickListener);
		emailTab = (TextView) findViewById(R.id.txtemail);
		emailTab.setOnClickListener(emailClickListener);
		titleText = (TextView) findViewById(R.id.txttitle);
		// Lock type codes are "1" pattern (also the default when nothing is stored), "0" pin, "2"
		// password, "3" picture and "4" paint; any other value keeps the layout's title.
		if (AppUtils.getStringPref(getActivity(), PrefKeys.LOCK_TYPE, "1").equals("1")) {
			titleText.setText(getString(R.string.forgot_pattern));
		} else if (AppUtils.getStringPref(getActivity(), PrefKeys.LOCK_TYPE, "1")
				.equals("0")) {
			titleText.setText(getString(R.string.forgot_pin));
		} else if (AppUtils.getStringPref(getActivity(), PrefKeys.LOCK_TYPE, "1")
				.equals("2")) {
			titleText.setText(getString(R.string.forgot_password));
		} else if (AppUtils.getStringPref(getActivity(), PrefKeys.LOCK_TYPE, "1")
				.equals("3")) {
			titleText.setText(getString(R.string.forgot_picture));
		} else if (AppUtils.getStringPref(getActivity(), PrefKeys.LOCK_TYPE, "1")
				.equals("4")) {
			titleText.setText(getString(R.string.forgot_paint));
		}

	}

	public void openCreateLockScreen() {
		// The broadcast reaches only receivers holding CLOSE_PERMISSION, and LockActivity's
		// receiver finishes on "closeactivity", so the lock screen is gone before the create
		// screen opens. Each matched branch also finishes this screen, while an unknown code
		// leaves it open.
		sendBroadcast(new Intent("closeactivity"), LockActivity.CLOSE_PERMISSION);
		if (AppUtils.getStringPref(getActivity(), PrefKeys.LOCK_TYPE, "1").equals("1")) {
			startActivity(new Intent(getApplicationContext(),
					CreatePatternActivity.class));
			finish();
		} else if (AppUtils.getStringPref(getActivity(), PrefKeys.LOCK_TYPE, "1")
				.equals("0")) {
			startActivity(new Intent(getApplicationContext(),
					CreatePinActivity.class));
			finish();
		} else if (AppUtils.getStringPref(getActivity(), PrefKeys.LOCK_TYPE, "1")
				.equals("2")) {
			startActivity(new Intent(getApplicationContext(),
					CreatePasswordActivity.class));
			finish();
		} else if (AppUtils.getStringPref(getActivity(), PrefKeys.LOCK_TYPE, "1")
				.equals("3")) {
			startActivity(new Intent(getApplicationContext(),
					CreatePictureLockActivity.class));
			finish();
		} else if (AppUtils.getStringPref(getActivity(), PrefKeys.LOCK_TYPE, "1")
				.equals("4")) {
			startActivity(new Intent(getApplicationContext(),
					CreatePaintLockActivity.class));
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpassword);
		setAdsEnabled(false);
		initViews();
	}
}
