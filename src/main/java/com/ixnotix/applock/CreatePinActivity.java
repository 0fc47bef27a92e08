package com.ixnotix.applock;

import android.os.Bundle;

import com.app.pinlockview.PinLockView;

/** Sets a new PIN lock: entered twice, then stored, and the dashboard opens. */
public class CreatePinActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity is passed as the context; a lock view finishes it as an Activity after
        // storing the PIN.
        setContentView(new PinLockView(null, getPackageName(), this, false, null));
    }
}
