/*
 * Lock-type page for the PIN lock: code "0", set up through CreatePinActivity.
 */
package com.app.fragment;

import com.fashion.applock.R;
import com.ixnotix.applock.CreatePinActivity;

public class PinLockFragment extends LockTypeFragment {
    public PinLockFragment() {
        super("0", R.string.pin, CreatePinActivity.class);
    }
}
