/*
 * The main screen. On create it records whether fingerprint hardware exists, wires the backgrounds
 * and about links, adds the home fragment once, starts the lock service when the option setting
 * allows, and sends the user to usage-access settings when that permission is missing. Each resume
 * re-reads the sleep-mode setting to show or hide its status line. Activity results are passed on
 * to the home fragment, found by its tag.
 */
package com.ixnotix.applock;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.view.View;

import com.app.fragment.HomeFragment;
import com.app.receiver.AppLockService;
import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.app.util.PrefValues;
import com.fashion.applock.R;

/** The main screen after unlocking: the home pages, the sleep-mode status, backgrounds and about. */
public class DashboardActivity extends BaseActivity {
    private static final String HOME_TAG = "home";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
        // Rewritten on every create, so the stored flag follows the device's hardware.
        AppUtils.putBooleanPref(getActivity(), PrefKeys.FINGERPRINT_VISIBLE,
                FingerprintManagerCompat.from(getActivity()).isHardwareDetected());
        findViewById(R.id.txtbackgrounds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), BackgroundThemeActivity.class));
            }
        });
        findViewById(R.id.txtabout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AboutActivity.class));
            }
        });
        // Only on a fresh start: after a recreate the fragment manager restores the existing
        // fragment, and adding another would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.dashboard_container, new HomeFragment(), HOME_TAG).commit();
        }
        if (AppUtils.isOptionEnabled(getActivity())) {
            startService(new Intent(getActivity(), AppLockService.class));
        }
        // Opens the system usage-access screen each time the dashboard is created without that
        // permission; the dashboard stays underneath.
        if (!AppUtils.hasUsageStatsPermission(getActivity())) {
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        }
        refreshBannerAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a change made on another screen shows when the user returns.
        updateSleepModeStatus();
    }

    public void updateSleepModeStatus() {
        boolean on = AppUtils.getStringPref(getActivity(), PrefKeys.SLEEP_MODE, PrefValues.OFF)
                .equals(PrefValues.ON);
        findViewById(R.id.txtsleepstatus).setVisibility(on ? View.VISIBLE : View.GONE);
    }

    /** The intruder photos need the camera: ask for it before they are shown. */
    public void beforeOpenPhotoCapture() {
        // Runtime permission requests exist only from Android M on; 102 is the request code of
        // this request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 102);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If no fragment carries the home tag, the result is dropped.
        Fragment home = getSupportFragmentManager().findFragmentByTag(HOME_TAG);
        if (home != null) {
            home.onActivityResult(requestCode, resultCode, data);
        }
    }
}
