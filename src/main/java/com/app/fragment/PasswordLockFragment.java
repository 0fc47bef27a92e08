package com.app.fragment;

import android.support.v4.app.Fragment;

public class PasswordLockFragment extends Fragment {
    public void refresh() {
    }
}
