package com.app.fragment;

import android.support.v4.app.Fragment;

public class PictureLockFragment extends Fragment {
    public void refresh() {
    }
}
