/*
 * Loads one interstitial ad in a blank full-screen activity and shows it as soon as it loads. The
 * screen closes itself when the ad closes, fails to load, or sends the user out of the app, or
 * when no ad is ready 2 seconds after creation. Two broadcast receivers are registered in onCreate
 * and unregistered in onDestroy, and they also close it: one on a home-key or recent-apps system
 * dialog close, and one on the "removeadmobinterstitialview" action. Every exit goes through
 * dismiss, which cancels the pending timeout before finishing. The ad listener and the timeout
 * share the interstitialAd field, where null means there is no ad left to wait for.
 */
package com.app.Ad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.app.util.AdConfig;
import com.app.util.AppLogger;
import com.app.util.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialActivity extends Activity {

    /**
     * Set to null once the ad fails, closes or leaves the app; timeoutRunnable takes null to mean
     * nothing is pending.
     */
    private InterstitialAd interstitialAd;

    private String tag = AdmobInterstitialActivity.class.getSimpleName();

    /**
     * Created while the activity is constructed on the main thread, so timeoutRunnable also runs
     * on the main thread.
     */
    private Handler handler = new Handler();

    private SystemDialogReceiver systemDialogReceiver;
    private RemoveViewReceiver removeViewReceiver;

    // Closes the screen when no ad is ready once the delay has passed.
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {

            if (interstitialAd == null) {
                dismiss();
            } else {

                // A loaded ad is left alone here: onAdLoaded shows it, and onAdClosed closes the
                // screen afterwards.
                if (!interstitialAd.isLoaded()) {
                    dismiss();
                }
            }
        }
    };

    private Activity getActivity() {
        return AdmobInterstitialActivity.this;
    }

    /**
     * The timeout is removed first so it cannot call finish again later. From API 21 (Lollipop)
     * finishAndRemoveTask also drops the task from the recents list; older versions only finish.
     * Exceptions are printed and swallowed.
     */
    public void dismiss() {
        try {
            handler.removeCallbacks(timeoutRunnable);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                finish();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty view fills the window, so the screen shows nothing of its own while the ad
        // loads.
        View view = new View(AdmobInterstitialActivity.this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(view);

        AppLogger.log(tag, "interstitialAd Load");
        try {
            // Each registration has its own try, so a failure here still lets the second receiver
            // and the ad load go ahead.
            systemDialogReceiver = new SystemDialogReceiver();
            IntentFilter systemDialogReceiverIntentFilter = new IntentFilter();
            systemDialogReceiverIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(systemDialogReceiver, systemDialogReceiverIntentFilter);
        } catch (Exception e) {

            e.printStackTrace();
        }

        try {
            removeViewReceiver = new RemoveViewReceiver();
            registerReceiver(removeViewReceiver, new IntentFilter("removeadmobinterstitialview"));
        } catch (Exception e) {

            e.printStackTrace();
        }

        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Devices listed in AdConfig as test devices receive test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdConfig.TEST_DEVICE_1).addTestDevice(AdConfig.TEST_DEVICE_2).addTestDevice(AdConfig.TEST_DEVICE_3).build();
        interstitialAd.loadAd(adRequest);
        // onAdFailedToLoad, onAdClosed and onAdLeftApplication null the ad and dismiss; onAdLoaded
        // only shows the ad, and onAdOpened only reports.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AppLogger.log(tag, "onAdLoaded");
                try {
                    // Checked again before show, because a loaded callback alone is not relied on
                    // here; an ad that loads after the screen was dismissed is not shown.
                    if (interstitialAd.isLoaded() && !isFinishing()) {
                        try {
                            AppUtils.sendDeviceReport(getActivity(), "Interstitial Add Displayed");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        interstitialAd.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                AppLogger.log(tag, "onAdFailedToLoad");
                try {
                    AppUtils.sendDeviceReport(getActivity(), "Interstitial Failed To ReceiveAd");
                    if (interstitialAd != null) {
                        // Nulling the ad here also sends the timeout down its null branch if it
                        // still runs.
                        interstitialAd = null;
                    }
                    dismiss();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AppLogger.log(tag, "onAdOpened");
                try {
                    AppUtils.sendDeviceReport(getActivity(), "Interstitial Add Clicked");
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AppLogger.log(tag, "onAdClosed");
                if (interstitialAd != null) {
                    interstitialAd = null;
                }
                dismiss();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AppLogger.log(tag, "onAdLeftApplication");
                if (interstitialAd != null) {
                    interstitialAd = null;
                }
                dismiss();
            }
        });
        // If the ad is not loaded 2000 ms after onCreate, the screen closes; if the load succeeds
        // later, the isFinishing check in onAdLoaded stops the show.
        handler.postDelayed(timeoutRunnable, 2000L);
    }

    @Override
    protected void onDestroy() {
        try {
            // The timeout is also cancelled here, so it cannot run on a destroyed activity when
            // the screen is closed by other means.
            handler.removeCallbacks(timeoutRunnable);
            if (systemDialogReceiver != null) {
                unregisterReceiver(systemDialogReceiver);
            }
            if (removeViewReceiver != null) {
                unregisterReceiver(removeViewReceiver);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Only the "homekey" and "recentapps" reasons dismiss the screen; other reasons, a missing or
     * null reason, or any other action do nothing.
     */
    private class SystemDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            AppLogger.log(tag, "CloseSystemDialog with onReceive ");
            if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                AppLogger.log("CloseSystemDialog", "CloseSystemDialog with intent.getAction() ");
                if (intent.hasExtra("reason")) {
                    String reason = intent.getStringExtra("reason");
                    if (reason != null) {
                        AppLogger.log(tag, "CloseSystemDialog with stringExtra ");
                        if (reason.equals("homekey") || reason.equals("recentapps"))
                            dismiss();
                    }
                }
            }
        }
    }

    /**
     * Any broadcast with the "removeadmobinterstitialview" action dismisses the screen, whatever
     * extras it carries.
     */
    private class RemoveViewReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            AppLogger.log(tag, "RemoveAdmobInterstitialView onReceive Call");
            dismiss();
        }
    }
}
