/*
 * Backs a two-tab pager whose page count and tab names both come from the title list given at
 * construction.
 */
package com.app.adapter;

import android.app.FragmentManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.app.fragment.DownloadThemeFragment;
import com.app.fragment.InstallBackgroundFragment;

import java.util.ArrayList;

/** The two tabs of BackgroundThemeActivity: themes to download, then the downloaded pictures. */
public class ThemePagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<String> titles;

    public ThemePagerAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the download tab, and any other position gets the downloaded-pictures tab.
        return position == 0 ? new DownloadThemeFragment() : new InstallBackgroundFragment();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
