package com.ixnotix.applock;

public class DashboardActivity extends BaseActivity {
    public void updateSleepModeStatus() {
    }

    public void beforeOpenPhotoCapture() {
    }
}
