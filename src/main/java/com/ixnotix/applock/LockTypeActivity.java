/*
 * Lock type chooser: a tab strip over a five-page pager whose pages, in order, are the pattern,
 * pin, password, picture and paint settings fragments. The starting page comes from the
 * "lock_type" extra if present, or else from the stored lock type, with codes "1", "0", "2", "3"
 * and "4" mapping to pages 0 to 4. The public refresh methods let other code update one page's
 * fragment by its pager position. Leaving the screen broadcasts "updateLockType".
 */
package com.ixnotix.applock;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.adapter.LockTypePagerAdapter;
import com.app.fragment.PaintLockFragment;
import com.app.fragment.PasswordLockFragment;
import com.app.fragment.PatternLockFragment;
import com.app.fragment.PictureLockFragment;
import com.app.fragment.PinLockFragment;
import com.app.util.AppLogger;
import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.fashion.applock.R;

import java.util.ArrayList;

public class LockTypeActivity extends BaseActivity {

	private TabLayout tabLayout;

	private ViewPager viewPager;

	private String logTag = LockTypeActivity.class.getSimpleName();

	private LockTypePagerAdapter tabAdapter;

	/**
	 * Filled once by setupTabs, and its order fixes the page order.
	 */
	private ArrayList<String> tabTitles = new ArrayList<>();

	private void setupTabs() {
		refreshBannerAd();
		AppUtils.logFlurryEvent(getString(R.string.lock_types));
		// This order must match the page indexes in the code mapping below and in the refresh
		// methods' tags.
		tabTitles.add(getString(R.string.pattern));
		tabTitles.add(getString(R.string.pin));
		tabTitles.add(getString(R.string.password));
		tabTitles.add(getString(R.string.picture));
		tabTitles.add(getString(R.string.paint));
		tabAdapter = new LockTypePagerAdapter(
				getSupportFragmentManager(), tabTitles);
		tabLayout = (TabLayout) findViewById(R.id.tablayout);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.addOnPageChangeListener(pageListener);
		// Keeping all pages alive keeps every page fragment in the fragment manager, so the
		// refresh lookups can find pages that are off screen.
		viewPager.setOffscreenPageLimit(tabAdapter.getCount());
		viewPager.setAdapter(tabAdapter);
		// Creates one tab per adapter page; the loop below then swaps each for a custom view
		// carrying the same title.
		tabLayout.setupWithViewPager(viewPager);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			LinearLayout view = (LinearLayout) LayoutInflater.from(
					getApplicationContext()).inflate(R.layout.tab_layout,
					tabLayout, false);
			TextView title = (TextView) view.findViewById(R.id.tab_title);
			// Each title is at least a third of the screen wide, for example 360 px on a 1080 px
			// screen.
			title.setMinWidth(width / 3);
			title.setText(tab.getText());
			tab.setCustomView(view);
		}
		// The extra wins over the stored type, and an unknown code leaves the pager on its first
		// page.
		if (getIntent().hasExtra("lock_type")) {
			String type = getIntent().getStringExtra("lock_type");
			if (type.equals("1")) {
				viewPager.setCurrentItem(0);
			} else if (type.equals("0")) {
				viewPager.setCurrentItem(1);
			} else if (type.equals("2")) {
				viewPager.setCurrentItem(2);
			} else if (type.equals("3")) {
				viewPager.setCurrentItem(3);
			} else if (type.equals("4")) {
				viewPager.setCurrentItem(4);
			}
		} else {
			// With nothing stored, the default "1" selects the pattern page.
			if (AppUtils.getStringPref(getActivity(), PrefKeys.LOCK_TYPE, "1")
					.equals("1")) {
				viewPager.setCurrentItem(0);
			} else if (AppUtils.getStringPref(getActivity(),
					PrefKeys.LOCK_TYPE, "1").equals("0")) {
				viewPager.setCurrentItem(1);
			} else if (AppUtils.getStringPref(getActivity(),
					PrefKeys.LOCK_TYPE, "1").equals("2")) {
				viewPager.setCurrentItem(2);
			} else if (AppUtils.getStringPref(getActivity(),
					PrefKeys.LOCK_TYPE, "1").equals("3")) {
				viewPager.setCurrentItem(3);
			} else if (AppUtils.getStringPref(getActivity(),
					PrefKeys.LOCK_TYPE, "1").equals("4")) {
				viewPager.setCurrentItem(4);
			}
		}
	}

	/**
	 * Registered in setupTabs but acts on no event.
	 */
	ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

		}
	};

	// Pager fragments are looked up by the tag the pager adapter gives each page
	public void refreshPinLockFragment() {
		// Position 1 is the pin page, giving a tag of "android:switcher:", then the pager's id in
		// decimal, then ":1".
		PinLockFragment pinLockFragment = (PinLockFragment) getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + 1);
		// The fragment can be absent, for example before the pager has created its pages, and then
		// only a log line is written.
		if (pinLockFragment != null) {
			pinLockFragment.refresh();
		} else {
			AppLogger.log(logTag, "pinLockFragment null");
		}
	}

	/**
	 * Same lookup as above, for position 4, the paint page.
	 */
	public void refreshPaintLockFragment() {
		PaintLockFragment paintLockFragment = (PaintLockFragment) getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + 4);
		if (paintLockFragment != null) {
			paintLockFragment.refresh();
		} else {
			AppLogger.log(logTag, "paintLockFragment null");
		}
	}

	/**
	 * Position 0, the pattern page.
	 */
	public void refreshPatternLockFragment() {
		PatternLockFragment patternLockFragment = (PatternLockFragment) getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + 0);
		if (patternLockFragment != null) {
			patternLockFragment.refresh();
		} else {
			AppLogger.log(logTag, "patternLockFragment null");
		}
	}

	/**
	 * Position 2, the password page.
	 */
	public void refreshPasswordLockFragment() {
		PasswordLockFragment passwordLockFragment = (PasswordLockFragment) getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + 2);
		if (passwordLockFragment != null) {
			passwordLockFragment.refresh();
		} else {
			AppLogger.log(logTag, "passwordLockFragment null");
		}
	}

	/**
	 * Position 3, the picture page.
	 */
	public void refreshPictureLockFragment() {
		PictureLockFragment pictureLockFragment = (PictureLockFragment) getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + 3);
		if (pictureLockFragment != null) {
			pictureLockFragment.refresh();
		} else {
			AppLogger.log(logTag, "passwordLockFragment null");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locktype_activity);
		setupTabs();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Tells receivers of "updateLockType" that the chooser has closed; a failure to send
			// is only printed.
			getActivity().sendBroadcast(new Intent("updateLockType"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
