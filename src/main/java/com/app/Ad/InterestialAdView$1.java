package com.app.Ad;

import com.app.util.AppLogger;
import com.app.util.AppUtils;
import com.google.android.gms.ads.AdListener;

/**
 * Ad callbacks for InterestialAdView that act through its activity field. Each callback hides the
 * progress dialog or finishes the activity, so the screen never stays open once the ad ends.
 */
class InterestialAdView$1 extends AdListener {
    InterestialAdView activity;

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AppLogger.log("loadGoogleInterstitialAd", "onAdLoaded");
        // If the ad reports loaded but isLoaded is false, the screen finishes instead of staying
        // blank. Exceptions are only logged, which can leave the screen open.
        try {
            this.activity.setProgressVisible(false);
            if (this.activity.interstitialAd.isLoaded()) {
                try {
                    AppUtils.sendDeviceReport(this.activity.getActivity(), "Interstitial Add Displayed");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.activity.interstitialAd.show();
                return;
            }
            this.activity.finish();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorno) {
        super.onAdFailedToLoad(errorno);
        AppLogger.log("loadGoogleInterstitialAd", "onAdFailedToLoad");
        try {
            this.activity.setProgressVisible(false);
            // The failure report is sent before finish so it still has the activity as context.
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

    /**
     * Closing the ad or leaving the app both end the host screen.
     */
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        try {
            AppLogger.log("loadGoogleInterstitialAd", "onAdClosed");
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
