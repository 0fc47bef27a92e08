package com.app.adapter;

import android.app.FragmentManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class LockTypePagerAdapter extends FragmentPagerAdapter {
    public LockTypePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public LockTypePagerAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
