package com.ixnotix.applock;

import android.os.Bundle;

import com.app.picturelockview.PictureLockView;

/** Sets a new picture lock: entered twice, then stored, and the dashboard opens. */
public class CreatePictureLockActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity is passed as the context; the lock view finishes it as an Activity once
        // the picture lock is stored.
        setContentView(new PictureLockView(null, getPackageName(), this, false, null));
    }
}
