/*
 * Base activity that runs shared setup and all ad handling for its subclasses. onCreate stores
 * default start and end times and the screen size, creates the image loader and, outside the
 * splash, lock and install-dialog screens, may start an interstitial through
 * maybeShowInterstitial. A subclass such as BackgroundThemeActivity calls refreshBannerAd; it
 * checks preferences and the network, then loadBannerAd puts a new AdView into the lnradview
 * container. The container's shared listener retries once at a smaller size before hiding it. The
 * lifecycle overrides pause, resume and destroy the banner, and onDestroy also dismisses the
 * progress dialog and drops pending callbacks.
 */
package com.ixnotix.applock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.app.util.AdConfig;
import com.app.util.AppLogger;
import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fashion.applock.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;

/**
 * all activity extends it.
 */
public class BaseActivity
        extends AppCompatActivity {
    boolean adsEnabled = true;
    /**
     * Shared by every AdView that loadBannerAd creates. A successful load swaps the container's
     * children for the current bannerAdView and shows the container. The first failure destroys
     * that view, sets bannerRetried and calls loadBannerAd(true) for the smaller BANNER size; a
     * failure after that clears and hides the container. Errors inside each callback are printed,
     * not thrown.
     */
    AdListener bannerAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            try {
                bannerLoaded = true;
                AppUtils.sendDeviceReport(getActivity(), "Banner Add Displayed");
                if (bannerContainer != null) {
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(bannerAdView);
                    if (bannerContainer.getVisibility() == View.GONE) {
                        bannerContainer.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception loaderException) {
                loaderException.printStackTrace();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            try {
                AppUtils.sendDeviceReport(getActivity(), "Banner Failed To ReceiveAd");
                bannerLoaded = false;
                if (bannerAdView != null) {
                    bannerAdView.destroy();
                    bannerAdView = null;
                }
                if (!bannerRetried) {
                    AppUtils.sendDeviceReport(getActivity(), "Banner Add Retry");
                    bannerRetried = true;
                    loadBannerAd(true);
                    return;
                }
                if (bannerContainer != null) {
                    bannerContainer.removeAllViews();
                    if (bannerContainer.getVisibility() == View.VISIBLE) {
                        bannerContainer.setVisibility(View.GONE);
                    }
                }
            } catch (Exception loaderException) {
                loaderException.printStackTrace();
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            try {
                AppUtils.sendDeviceReport(getActivity(), "Banner Add Clicked");
            } catch (Exception loaderException) {
                loaderException.printStackTrace();
            }
        }
    };
    boolean bannerLoaded = false;
    /**
     * Starts false. Once a failed load sets it, nothing in this class clears it, so the size
     * fallback happens once per activity instance.
     */
    boolean bannerRetried = false;
    private AdView bannerAdView;
    private LinearLayout bannerContainer;
    /**
     * True while the rotation logic counts the container as hidden; it starts true.
     */
    private boolean bannerHidden = true;
    public ImageLoader imageLoader;
    private InterstitialAd interstitialAd;
    private Handler handler = new Handler();
    private ProgressDialog progressDialog;
    private boolean rotationEnabled = true;


    /**
     * With rotation enabled, each run just shows the container. With it disabled, a run while the
     * banner counts as shown hides it and reposts itself in 3000 ms; that next run finds it
     * hidden, shows it again and stops. One post therefore gives a 3-second gap and then the
     * banner back.
     */
    protected Runnable rotationRunnable = new Runnable() {
        @Override
        public void run() {
            if (rotationEnabled) {
                bannerHidden = false;
                if ((bannerContainer != null)
                        && (bannerContainer.getVisibility() == View.GONE)) {
                    bannerContainer.setVisibility(View.VISIBLE);
                }
            } else if (!bannerHidden) {
                bannerHidden = true;
                if ((bannerContainer != null)
                        && (bannerContainer.getVisibility() == View.VISIBLE)) {
                    bannerContainer.setVisibility(View.GONE);
                }
                handler.postDelayed(rotationRunnable, 3000L);
            } else {
                bannerHidden = false;
                if ((bannerContainer != null)
                        && (bannerContainer.getVisibility() == View.GONE)) {
                    bannerContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    };


    /**
     * Passing true shows an indeterminate "please wait" dialog unless the show_progress preference
     * is false; the dialog is created once and reused, and the rotate_data preference (default
     * true) makes it non-cancelable. Passing false dismisses and discards it only while it is
     * showing, so a dialog that exists but is hidden is kept. Exceptions are printed and
     * swallowed.
     */
    private void updateProgressDialog(boolean show) {
        if (show) {
            try {
                if (AppUtils.getBooleanPref(getActivity(), "show_progress", true)) {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(AppUtils.getThemeWrapper(getActivity()));
                        progressDialog.setMessage(getString(R.string.please_wait));
                        progressDialog.setTitle("");
                        progressDialog.setIndeterminate(true);
                        if (AppUtils.getBooleanPref(getActivity(), "rotate_data", true)) {
                            progressDialog.setCancelable(false);
                        } else {
                            progressDialog.setCancelable(true);
                        }
                    }
                    progressDialog.show();
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        try {
            if ((progressDialog != null) && (progressDialog.isShowing())) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAdsEnabled(boolean enabled) {
        this.adsEnabled = enabled;
    }

    /**
     * Builds a new AdView on every call. The container R.id.lnradview is looked up while the field
     * is null; if the layout has none, it stays null, which the listener checks for. On API 21, or
     * when Build.MODEL contains the checked substring, the container is switched to a software
     * layer.
     */
    public void loadBannerAd(boolean retry) {
        this.bannerLoaded = false;
        if (this.bannerContainer == null) {
            this.bannerContainer = ((LinearLayout) findViewById(R.id.lnradview));
            try {
                if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) || (Build.MODEL.toLowerCase().contains("nexus"))) {
                    this.bannerContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.bannerAdView = new AdView(getActivity());
        this.bannerAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        // true selects size BANNER, used by the retry after a failure; false selects SMART_BANNER.
        if (retry) {
            this.bannerAdView.setAdSize(AdSize.BANNER);
        } else {
            this.bannerAdView.setAdSize(AdSize.SMART_BANNER);
        }
        // The listener is attached before loadAd, so the outcome of this load reaches
        // bannerAdListener.
        this.bannerAdView.setAdListener(this.bannerAdListener);
        AdRequest adRequest = new AdRequest.Builder()
                .addKeyword(AdConfig.AD_KEYWORD_FIRST)
                .addKeyword(AdConfig.AD_KEYWORD_SECOND)
                .addKeyword(AdConfig.AD_KEYWORD_THIRD)
                .build();
        this.bannerAdView.loadAd(adRequest);
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    /**
     * Runs four gates in order: shouldShowAd must be true, isAdFeatureOn must be false,
     * isAdOptionOn must be true, and a network must be available. Only then is the direct-ad
     * counter incremented, and canShowDirectAd decides whether showInterstitialAd runs; failing an
     * earlier gate leaves the counter unchanged.
     */
    public void maybeShowInterstitial() {
        if (!AppUtils.shouldShowAd(getActivity())) {
            return;
        }

        if (AppUtils.isAdFeatureOn(getActivity())) {
            return;
        }
        if (AppUtils.isAdOptionOn(getActivity())) {
            if (!AppUtils.isNetworkAvailable(getActivity())) {
                return;
            }
            AppUtils.incrementDirectAdCounter(getActivity());
            if (AppUtils.canShowDirectAd(getActivity())) {
                showInterstitialAd();
            }
        }
    }

    /**
     * Returns this activity, which lets the anonymous listeners and callbacks pass it as the
     * Context.
     */
    public Activity getActivity() {
        return this;
    }

    /**
     * Shows an interstitial at once if one is already loaded. Otherwise it opens the progress
     * dialog, creates and requests a new ad, and relies on the listener to close the dialog on any
     * outcome (loaded, failed or opened) and to show the ad as soon as it loads.
     */
    public void showInterstitialAd() {


        if ((this.interstitialAd != null) && (this.interstitialAd.isLoaded())) {
            AppLogger.log("loadGoogleInterstitialAd", "interstitialAd Loaded");
            try {
                AppUtils.sendDeviceReport(getActivity(), "Interstitial Add Loaded Displayed");
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.interstitialAd.show();
            return;
        }
        AppLogger.log("loadGoogleInterstitialAd", "interstitialAd Load");
        updateProgressDialog(true);
        this.interstitialAd = new InterstitialAd(getActivity());
        this.interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder()
                .addKeyword(AdConfig.AD_KEYWORD_FIRST)
                .addKeyword(AdConfig.AD_KEYWORD_SECOND)
                .addKeyword(AdConfig.AD_KEYWORD_THIRD)
                .build();
        this.interstitialAd.loadAd(adRequest);
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AppLogger.log("loadGoogleInterstitialAd", "onAdLoaded");
                // If onDestroy has already set interstitialAd to null, the resulting exception is
                // caught here rather than thrown.
                try {
                    updateProgressDialog(false);
                    if (interstitialAd.isLoaded()) {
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
                AppLogger.log("loadGoogleInterstitialAd", "onAdFailedToLoad");
                try {
                    updateProgressDialog(false);
                    AppUtils.sendDeviceReport(getActivity(), "Interstitial Failed To ReceiveAd");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AppLogger.log("loadGoogleInterstitialAd", "onAdOpened");
                try {
                    updateProgressDialog(false);
                    AppUtils.sendDeviceReport(getActivity(), "Interstitial Add Clicked");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AppLogger.log("loadGoogleInterstitialAd", "onAdClosed");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AppLogger.log("loadGoogleInterstitialAd", "onAdLeftApplication");
            }
        });
    }

    /**
     * Applies the rotate_data preference (default true) to rotationEnabled before any gate, so the
     * setting updates even when no banner loads. The gates match maybeShowInterstitial without the
     * counter; passing them requests a SMART_BANNER through loadBannerAd(false).
     */
    public void refreshBannerAd() {
        try {
            setRotationEnabled(AppUtils.getBooleanPref(getActivity(), "rotate_data", true));
            AppLogger.log("loadBannerAdd", "isRotateDataStop:" + AppUtils.getBooleanPref(getActivity(), "rotate_data", true));
            if (!AppUtils.shouldShowAd(getActivity())) {
                return;
            }
            if (AppUtils.isAdFeatureOn(getActivity())) {
                return;
            }
            if (!AppUtils.isAdOptionOn(getActivity())) {
                return;
            }
            if (!AppUtils.isNetworkAvailable(getActivity())) {
                return;
            }
            loadBannerAd(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing or empty start and end times get the defaults "00:01" and "06:00"; saved values
        // are left alone.
        if (AppUtils.getStringPref(getActivity(), PrefKeys.START_TIME, "").equals("")) {
            AppUtils.putStringPref(getActivity(), PrefKeys.START_TIME, "00:01");
        }
        if (AppUtils.getStringPref(getActivity(), PrefKeys.END_TIME, "").equals("")) {
            AppUtils.putStringPref(getActivity(), PrefKeys.END_TIME, "06:00");
        }
        // Screen height and width in pixels are rewritten on every create, so the stored values
        // follow the current display, for example after a rotation.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        AppUtils.putIntPref(getActivity(), PrefKeys.SCREEN_HEIGHT, displayMetrics.heightPixels);
        AppUtils.putIntPref(getActivity(), PrefKeys.SCREEN_WIDTH, displayMetrics.widthPixels);
        this.imageLoader = AppUtils.initImageLoader(getActivity());
        try {
            // Interstitials are skipped for SplashActivity, LockActivity and
            // NewInstallAppLockDialogActivity; every other subclass tries one as it is created.
            if ((!(getActivity() instanceof SplashActivity)) && (!(getActivity() instanceof LockActivity)) && (!(getActivity() instanceof NewInstallAppLockDialogActivity))) {
                maybeShowInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy: it dismisses the dialog, removes the pending
        // rotation callback so it cannot touch the container later, and detaches and destroys the
        // banner. An exception skips the rest of the cleanup but is caught, so super.onDestroy
        // still runs.
        try {
            updateProgressDialog(false);
            this.interstitialAd = null;
            this.handler.removeCallbacks(this.rotationRunnable);
            if (this.bannerContainer != null) {
                this.bannerContainer.removeAllViews();
            }
            if (this.bannerAdView != null) {
                this.bannerAdView.destroyDrawingCache();
                this.bannerAdView.destroy();
                this.bannerAdView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        try {
            // Requests a garbage collection after destruction; failures are only printed.
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause, and onResume resumes it only after
        // super.onResume, so the two orders mirror each other.
        try {
            if (this.bannerAdView != null) {
                this.bannerAdView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (this.bannerAdView != null) {
                this.bannerAdView.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
