package com.ixnotix.applock;

import android.os.Bundle;

import com.app.patternlockview.DefaultPatternLockView;

/** Sets a new pattern lock: entered twice, then stored, and the dashboard opens. */
public class CreatePatternActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity is passed as the context; the lock view finishes it as an Activity once
        // the pattern is stored.
        setContentView(new DefaultPatternLockView(null, getPackageName(), this, false, null));
    }
}
