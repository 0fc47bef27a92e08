/*
 * Serves one of two page sets from a single adapter, chosen by whether a title list was passed in.
 * Null gives the two home pages, and a list gives one lock-type page per title. The page count and
 * the tab titles come from that list, while getItem maps positions to fragments through a fixed
 * switch.
 */
package com.app.adapter;

import android.app.FragmentManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.app.fragment.GeneralFragment;
import com.app.fragment.PaintLockFragment;
import com.app.fragment.PasswordLockFragment;
import com.app.fragment.PatternLockFragment;
import com.app.fragment.PictureLockFragment;
import com.app.fragment.PinLockFragment;
import com.app.fragment.PrivacyFragment;

import java.util.ArrayList;

/**
 * Without titles: the home pages, privacy and general. With titles: the five lock types in the
 * order of LockTypeActivity's tabs.
 */
public class LockTypePagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<String> titles;

    public LockTypePagerAdapter(FragmentManager fm) {
        this(fm, null);
    }

    public LockTypePagerAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // A null title list marks the home pager: position 0 is privacy and any other position is
        // general.
        if (titles == null) {
            return position == 0 ? new PrivacyFragment() : new GeneralFragment();
        }
        switch (position) {
            case 0:
                return new PatternLockFragment();
            case 1:
                return new PinLockFragment();
            case 2:
                return new PasswordLockFragment();
            case 3:
                return new PictureLockFragment();
            // Position 4, and any position above it, gets the paint page.
            default:
                return new PaintLockFragment();
        }
    }

    @Override
    public int getCount() {
        return titles == null ? 2 : titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Home pages have no tab titles, so null is returned for them.
        return titles == null ? null : titles.get(position);
    }
}
