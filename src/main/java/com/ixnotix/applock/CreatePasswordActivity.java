package com.ixnotix.applock;

import android.os.Bundle;

import com.app.passwordlockview.PasswordLockView;

/** Sets a new password lock: entered twice, then stored, and the dashboard opens. */
public class CreatePasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity is passed as the context; the lock view casts it to Activity to finish it
        // after storing.
        setContentView(new PasswordLockView(null, getPackageName(), this, false, null));
    }
}
