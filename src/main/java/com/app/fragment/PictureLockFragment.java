/*
 * Lock-type page for the picture lock: code "3", set up through CreatePictureLockActivity.
 */
package com.app.fragment;

import com.fashion.applock.R;
import com.ixnotix.applock.CreatePictureLockActivity;

public class PictureLockFragment extends LockTypeFragment {
    public PictureLockFragment() {
        super("3", R.string.picture, CreatePictureLockActivity.class);
    }
}
