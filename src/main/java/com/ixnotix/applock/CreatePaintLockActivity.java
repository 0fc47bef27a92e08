package com.ixnotix.applock;

import android.os.Bundle;

import com.app.paintlockview.PaintLockView;

/** Sets a new paint lock: entered twice, then stored, and the dashboard opens. */
public class CreatePaintLockActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity is passed as the context; a lock view finishes its context as an Activity
        // once the lock is stored.
        setContentView(new PaintLockView(null, getPackageName(), this, false, null));
    }
}
