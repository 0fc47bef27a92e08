/*
 * Shows a layout with a progress dialog while one keyword-targeted interstitial loads, shows the
 * ad when it loads, and finishes when the ad fails, closes or leaves the app. The static
 * InterstitialAdListener gets a back-reference to the activity in onCreate. Through it the
 * listener reaches the interstitialAd field and setProgressVisible, and it hides the dialog on
 * every load result. Receivers registered in onCreate and unregistered in onDestroy also close the
 * screen: "removeview" finishes it directly, while home-key and recent-apps dialog closes go
 * through onBackPressed. There is no timeout, so the screen waits for a load callback.
 */
package com.app.Ad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;

import com.app.util.AdConfig;
import com.app.util.AppLogger;
import com.app.util.AppUtils;
import com.fashion.applock.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterestialAdView extends Activity {

    /**
     * Null whenever no dialog is kept; setProgressVisible uses null to decide whether to build a
     * new one.
     */
    private ProgressDialog progressDialog;
    private SystemDialogReceiver systemDialogReceiver;
    private RemoveViewReceiver removeViewReceiver;

    /**
     * With true, a dialog is built and shown only when the "show_progress" preference is true, its
     * default, and no dialog exists yet. The "rotate_data" preference, default true, makes it
     * non-cancelable. With false, a showing dialog is dismissed and dropped so the next true
     * builds a new one.
     */
    void setProgressVisible(boolean visible) {
        if (visible) {
            try {
                try {
                    // Because of the null check, repeated calls with true build the dialog only
                    // once.
                    if (AppUtils.getBooleanPref(getActivity(), "show_progress", true) && this.progressDialog == null) {
                        this.progressDialog = new ProgressDialog(AppUtils.getThemeWrapper(getActivity()));
                        this.progressDialog.setMessage(getString(R.string.please_wait));
                        this.progressDialog.setTitle("");
                        this.progressDialog.setIndeterminate(true);


                        if (AppUtils.getBooleanPref(getActivity(), "rotate_data", true)) {

                            this.progressDialog.setCancelable(false);
                        } else {

                            this.progressDialog.setCancelable(true);
                        }
                        this.progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // A dialog that exists but is not showing, for example one the user cancelled
                // while it was cancelable, is neither dismissed nor nulled, so a later true does
                // not build another.
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                    this.progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Package-private so that InterstitialAdListener can check and show the ad; onDestroy sets it
     * to null.
     */
    InterstitialAd interstitialAd;

    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar must be removed before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A zero enter and exit animation opens this screen without a transition.
        overridePendingTransition(0, 0);
        setContentView(R.layout.adview);

        try {
            removeViewReceiver = new RemoveViewReceiver();
            // Each registration has its own try, so a failure here still lets the other receiver
            // and the ad load run.
            registerReceiver(removeViewReceiver, new IntentFilter("removeview"));
        } catch (Exception e) {

            e.printStackTrace();
        }

        try {
            systemDialogReceiver = new SystemDialogReceiver();
            IntentFilter systemDialogReceiverIntentFilter = new IntentFilter();
            systemDialogReceiverIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(systemDialogReceiver, systemDialogReceiverIntentFilter);
        } catch (Exception e) {

            e.printStackTrace();
        }

        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        InterstitialAdListener adListener = new InterstitialAdListener();
        // The back-reference has to be set before the ad can call back, because every callback
        // dereferences it.
        adListener.activity = this;
        interstitialAd.setAdListener(adListener);
        interstitialAd.loadAd(new AdRequest.Builder().addKeyword(AdConfig.AD_KEYWORD_FIRST)
                .addKeyword(AdConfig.AD_KEYWORD_SECOND).addKeyword(AdConfig.AD_KEYWORD_THIRD).build());
        // The dialog appears after the load starts; onAdLoaded, onAdFailedToLoad and onAdOpened
        // hide it again.
        setProgressVisible(true);
    }

    @Override
    protected void onDestroy() {
        try {
            AppLogger.log("loadGoogleInterstitialAd", "onDestroy Call");

            // Both receivers are unregistered here to match their registration in onCreate.
            if (systemDialogReceiver != null) {
                unregisterReceiver(systemDialogReceiver);
            }
            if (removeViewReceiver != null) {
                unregisterReceiver(removeViewReceiver);
            }

            // Dropping the reference after unregistering means a callback that arrives late and
            // touches interstitialAd hits null and is swallowed by the listener's catch.
            if (interstitialAd != null) {
                interstitialAd = null;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Home-key and recent-apps closes call onBackPressed, which is not overridden, so the default
     * back handling finishes the activity.
     */
    private class SystemDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            AppLogger.log("CloseSystemDialog", "CloseSystemDialog with onReceive ");
            if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                AppLogger.log("CloseSystemDialog", "CloseSystemDialog with intent.getAction() ");
                if (intent.hasExtra("reason")) {
                    String reason = intent.getStringExtra("reason");
                    if (reason != null) {
                        AppLogger.log("CloseSystemDialog", "CloseSystemDialog with stringExtra ");
                        if (reason.equals("homekey") || reason.equals("recentapps")) {
                            onBackPressed();
                        }
                    }
                }
            }
        }
    }

    /**
     * Any "removeview" broadcast finishes the screen at once, whatever extras it carries.
     */
    private class RemoveViewReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            AppLogger.log("loadGoogleInterstitialAd", "RemoveView onReceive Call");
            finish();
        }
    }

    /**
     * Static, so it holds the activity only through the activity field. Each callback catches and
     * prints any exception, including one caused by a null field.
     */
    static class InterstitialAdListener extends AdListener {
        InterestialAdView activity;

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            AppLogger.log("loadGoogleInterstitialAd", "onAdLoaded");
            try {
                this.activity.setProgressVisible(false);
                // If the ad reports loaded but isLoaded is false, the screen finishes instead of
                // staying empty.
                if (this.activity.interstitialAd.isLoaded()) {
                    try {
                        AppUtils.sendDeviceReport(this.activity.getActivity(), "Interstitial Add Displayed");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.activity.interstitialAd.show();
                    // The return skips the finish call below, so the screen stays open behind the
                    // showing ad until onAdClosed or onAdLeftApplication.
                    return;
                }
                this.activity.finish();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            AppLogger.log("loadGoogleInterstitialAd", "onAdFailedToLoad");
            try {
                // The dialog is hidden before finishing, so it does not outlive the activity
                // window.
                this.activity.setProgressVisible(false);
                AppUtils.sendDeviceReport(this.activity.getActivity(), "Interstitial Failed To ReceiveAd");
                this.activity.finish();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            AppLogger.log("loadGoogleInterstitialAd", "onAdOpened");
            try {
                this.activity.setProgressVisible(false);
                AppUtils.sendDeviceReport(this.activity.getActivity(), "Interstitial Add Clicked");
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            try {
                AppLogger.log("loadGoogleInterstitialAd", "onAdClosed");
                // Closing the ad ends the screen; nothing further is loaded.
                this.activity.finish();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            try {
                AppLogger.log("loadGoogleInterstitialAd", "onAdLeftApplication");
                this.activity.finish();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }
}
