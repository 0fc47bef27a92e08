/*
 * Lock-type page for the password lock: code "2", set up through CreatePasswordActivity.
 */
package com.app.fragment;

import com.fashion.applock.R;
import com.ixnotix.applock.CreatePasswordActivity;

public class PasswordLockFragment extends LockTypeFragment {
    public PasswordLockFragment() {
        super("2", R.string.password, CreatePasswordActivity.class);
    }
}
