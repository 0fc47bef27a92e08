package com.app.fragment;

import android.support.v4.app.Fragment;

public class PaintLockFragment extends Fragment {
    public void refresh() {
    }
}
