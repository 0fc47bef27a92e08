/*
 * Home screen with a two-page pager (privacy and general tabs) and a row of five lock-type tiles.
 * Tapping a tile opens LockTypeActivity with that type's code in the "lock_type" extra. The
 * highlighted tile comes from the LOCK_TYPE preference and is refreshed when an
 * "updateLockTypeHome" broadcast arrives. Tab taps move the pager, and page changes restyle the
 * tabs, so swipes and taps stay in step. Activity results are passed on to the fragment shown on
 * page 1.
 */
package com.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.adapter.LockTypePagerAdapter;
import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.fashion.applock.R;
import com.ixnotix.applock.LockTypeActivity;

public class HomeFragment extends Fragment {

    private ViewPager pager;
    private LockTypePagerAdapter pagerAdapter;
    private TextView privacyTab;
    private TextView generalTab;
    private LinearLayout patternLayout;
    private LinearLayout pinLayout;
    private LinearLayout passwordLayout;
    private LinearLayout pictureLayout;
    private LinearLayout paintLayout;
    private ImageView patternIcon;
    private ImageView pinIcon;
    private ImageView passwordIcon;
    private ImageView pictureIcon;
    private ImageView paintIcon;
    private LockTypeReceiver lockTypeReceiver;

    /**
     * Clears every icon, then selects one by code: "0" pin, "1" pattern, "2" password, "3"
     * picture, "4" paint. The default "1" selects pattern, and any other code leaves nothing
     * selected.
     */
    private void updateLockTypeSelection() {
        String selectedLockType = AppUtils.getStringPref(getActivity(), PrefKeys.LOCK_TYPE,
                "1");

        patternIcon.setSelected(false);
        pinIcon.setSelected(false);
        passwordIcon.setSelected(false);
        pictureIcon.setSelected(false);
        paintIcon.setSelected(false);
        if (selectedLockType.equals("1"))
            patternIcon.setSelected(true);
        else if (selectedLockType.equals("0"))
            pinIcon.setSelected(true);
        else if (selectedLockType.equals("2"))
            passwordIcon.setSelected(true);
        else if (selectedLockType.equals("3"))
            pictureIcon.setSelected(true);
        else if (selectedLockType.equals("4"))
            paintIcon.setSelected(true);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // forward the result to the fragment of the pager's second page, when it exists
        if (getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1") != null)
            getChildFragmentManager()
                    .findFragmentByTag(
                            "android:switcher:" + R.id.pager + ":1")
                    .onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        initViews(view);
        return view;
    }

    View.OnClickListener privacyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            pager.setCurrentItem(0, true);
        }
    };

    View.OnClickListener generalClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            pager.setCurrentItem(1, true);
        }
    };

    /**
     * Only onPageSelected does work, so a swipe and a tab tap both end in the same tab restyling.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(final int position) {
            updateTabStyle(position);
        }

        @Override
        public void onPageScrolled(final int arg0, final float arg1, final int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(final int arg0) {

        }
    };

    /**
     * Position 0 shows privacy in white on its "on" background and general in the normal colour;
     * position 1 is the reverse. Any other position leaves both tabs unchanged.
     */
    private void updateTabStyle(final int position) {
        if (position == 0) {
            privacyTab
                    .setTextColor(AppUtils.getColorCompat(getActivity(), R.color.txt_white));
            generalTab.setTextColor(
                    AppUtils.getColorCompat(getActivity(), R.color.txt_color_general));
            privacyTab.setBackgroundResource(R.drawable.tab_left_on);
            generalTab.setBackgroundResource(R.drawable.tab_right);
        } else if (position == 1) {
            privacyTab.setTextColor(
                    AppUtils.getColorCompat(getActivity(), R.color.txt_color_general));
            generalTab.setTextColor(
                    AppUtils.getColorCompat(getActivity(), R.color.txt_white));
            generalTab.setBackgroundResource(R.drawable.tab_right_on);
            privacyTab.setBackgroundResource(R.drawable.tab_left);
        }
    }

    private void initViews(View view) {
        lockTypeReceiver = new LockTypeReceiver();
        // Registered on the activity each time the view is built and unregistered in
        // onDestroyView.
        getActivity().registerReceiver(lockTypeReceiver,
                new IntentFilter("updateLockTypeHome"));
        pager = (ViewPager) view.findViewById(R.id.pager);

        // set click listener for lock type
        patternLayout = (LinearLayout) view.findViewById(R.id.lnrpattern);
        patternLayout.setOnClickListener(patternClickListener);
        pinLayout = (LinearLayout) view.findViewById(R.id.lnrpin);
        pinLayout.setOnClickListener(pinClickListener);
        passwordLayout = (LinearLayout) view.findViewById(R.id.lnrpassword);
        passwordLayout.setOnClickListener(passwordClickListener);
        pictureLayout = (LinearLayout) view.findViewById(R.id.lnrpicture);
        pictureLayout.setOnClickListener(pictureClickListener);
        paintLayout = (LinearLayout) view.findViewById(R.id.lnrpaint);
        paintLayout.setOnClickListener(paintClickListener);
        // icon
        patternIcon = (ImageView) view.findViewById(R.id.imgpattern);
        pinIcon = (ImageView) view.findViewById(R.id.imgpin);
        passwordIcon = (ImageView) view.findViewById(R.id.imgpassword);
        pictureIcon = (ImageView) view.findViewById(R.id.imgpicture);
        paintIcon = (ImageView) view.findViewById(R.id.imgpaint);

        pagerAdapter = new LockTypePagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        // Setting the limit to the page count keeps every page's fragment created. The page-1
        // fragment that onActivityResult looks up therefore stays available while page 0 is
        // showing.
        pager.setOffscreenPageLimit(pagerAdapter.getCount());
        pager.addOnPageChangeListener(pageChangeListener);
        pager.setCurrentItem(0, false);
        privacyTab = (TextView) view.findViewById(R.id.txtprivacy);
        privacyTab.setOnClickListener(privacyClickListener);
        generalTab = (TextView) view.findViewById(R.id.txtgeneral);
        generalTab.setOnClickListener(generalClickListener);
        pager.setCurrentItem(0, false);
        // Highlights the saved lock type once on creation; later changes arrive through
        // LockTypeReceiver.
        updateLockTypeSelection();
    }

    /**
     * The five tile listeners differ only in the code they send, using the same codes that
     * updateLockTypeSelection reads from preferences.
     */
    View.OnClickListener paintClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), LockTypeActivity.class);
            intent.putExtra("lock_type", "4");
            startActivity(intent);
        }
    };

    View.OnClickListener pictureClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), LockTypeActivity.class);
            intent.putExtra("lock_type", "3");
            startActivity(intent);
        }
    };

    View.OnClickListener passwordClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), LockTypeActivity.class);
            intent.putExtra("lock_type", "2");
            startActivity(intent);
        }
    };

    View.OnClickListener pinClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), LockTypeActivity.class);
            intent.putExtra("lock_type", "0");
            startActivity(intent);
        }
    };

    View.OnClickListener patternClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), LockTypeActivity.class);
            intent.putExtra("lock_type", "1");
            startActivity(intent);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Caught so that a receiver which is no longer registered does not crash view teardown.
        try {
            getActivity().unregisterReceiver(lockTypeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class LockTypeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Re-reads LOCK_TYPE, so the highlight follows a type chosen elsewhere without
            // rebuilding the view.
            updateLockTypeSelection();
        }
    }
}
