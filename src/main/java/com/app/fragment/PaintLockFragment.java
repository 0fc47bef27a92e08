/*
 * Lock-type page for paint, with code "4" and CreatePaintLockActivity as its setup screen.
 */
package com.app.fragment;

import com.fashion.applock.R;
import com.ixnotix.applock.CreatePaintLockActivity;

public class PaintLockFragment extends LockTypeFragment {
    public PaintLockFragment() {
        super("4", R.string.paint, CreatePaintLockActivity.class);
    }
}
