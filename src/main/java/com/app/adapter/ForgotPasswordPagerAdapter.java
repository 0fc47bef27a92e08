/*
 * Feeds a pager with a fixed count of two pages and builds a new fragment whenever the pager asks
 * for one. Position 0 gives the reset-code page, and any other position gives the security
 * question.
 */
package com.app.adapter;

import android.app.FragmentManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.app.fragment.ForgotEmailFragment;
import com.app.fragment.SecurityQuestionFragment;

/** The pages of ForgotPasswordActivity: the e-mailed reset code, then the security question. */
public class ForgotPasswordPagerAdapter extends FragmentPagerAdapter {

    public ForgotPasswordPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new ForgotEmailFragment() : new SecurityQuestionFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
