/*
 * Robolectric tests for ads, analytics and the crash handler, judged by what reaches the
 * FlurryAgent log tag, the dialogs shown and the activities finished. Ads are requested only once
 * AD_OPTION_ON is true. When no ad fills, the banner retries once and then hides, the interstitial
 * shows a progress dialog until the failure, and ad screens close. The crash test posts a crash to
 * the shared test server and checks that the handler then passes the error on to the default
 * handler that was set.
 */
package com.ixnotix.applock;

import static com.ixnotix.applock.ThemeAndForgotScreensTest.server;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.view.View;

import appserver.AppServer;

import com.app.Ad.*;
import com.app.util.*;
import com.fashion.applock.R;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsCrashTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static long events(String name) {
        // Counts lines under the FlurryAgent tag whose message starts with name; for example,
        // "Banner" also matches "Banner Failed To ReceiveAd".
        return ShadowLog.getLogsForTag("FlurryAgent").stream().filter(l -> l.msg.startsWith(name)).count();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BaseActivity screen() {
        // SecurityQuestionActivity serves here as a BaseActivity that carries the banner and
        // interstitial.
        return Robolectric.buildActivity(SecurityQuestionActivity.class).setup().get();
    }

    @Test
    public void bannerIsRetriedThenHiddenOrNotAsked() {
        screen();
        idle();
        // With AD_OPTION_ON unset, not a single banner event is logged.
        assertEquals(0, events("Banner"));
        AppUtils.putBooleanPref(app, PrefKeys.AD_OPTION_ON, true);
        View container = screen().findViewById(R.id.lnradview);
        idle();
        // Two failures and one retry: the first failure leads to the retry, and the second hides
        // the container.
        assertEquals(2, events("Banner Failed To ReceiveAd"));
        assertEquals(1, events("Banner Add Retry"));
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void interstitialProgressUntilItFails() {
        BaseActivity screen = screen();
        AppUtils.putBooleanPref(app, PrefKeys.AD_OPTION_ON, true);
        // The first four calls show nothing; only the fifth shows the progress dialog.
        for (int i = 0; i < 4; i++) {
            screen.maybeShowInterstitial();
        }
        assertNull(ShadowDialog.getLatestDialog());
        screen.maybeShowInterstitial();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        idle();
        // The idle delivers the failed ad, which closes the progress dialog.
        assertFalse(progress.isShowing());
        assertEquals(1, events("Interstitial Failed To ReceiveAd"));
    }

    @Test
    public void adScreensCloseWhenTheAdFails() {
        Activity admob = Robolectric.buildActivity(AdmobInterstitialActivity.class).create().get();
        Activity adView = Robolectric.buildActivity(InterestialAdView.class).create().get();
        // Both ad screens share the latest dialog check, and one idle makes both fail, finish and
        // close their progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        idle();
        assertTrue(admob.isFinishing() && adView.isFinishing());
        assertFalse(progress.isShowing());
    }

    @Test
    public void adScreensCloseOnBroadcastsAndHome() {
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        assertClosedBy(AdmobInterstitialActivity.class, new Intent("removeadmobinterstitialview"));
        assertClosedBy(AdmobInterstitialActivity.class, home);
        assertClosedBy(InterestialAdView.class, new Intent("removeview"));
        // home is reused with its reason changed to "recentapps", so both home and recent apps are
        // shown to close the screen.
        assertClosedBy(InterestialAdView.class, home.putExtra("reason", "recentapps"));
    }

    private void assertClosedBy(Class<? extends Activity> type, Intent intent) {
        Activity screen = Robolectric.buildActivity(type).create().get();
        // At once: queued, it would run after the no-fill answer, which closes it too.
        for (BroadcastReceiver receiver : shadowOf((Application) app).getReceiversForIntent(intent)) {
            receiver.onReceive(screen, intent);
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void analyticsReachTheFlurryLog() {
        Robolectric.buildActivity(ForgotPasswordActivity.class).setup();
        // The screen's setup logs init once and its own name once.
        assertEquals(1, events("init"));
        assertEquals(1, events(app.getString(R.string.Forgot_Password)));
    }

    @Test
    public void crashIsPostedThenHandedOn() throws Exception {
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installed instanceof CrashHandler);
        AppServer server = server();
        // Deleting the crash file first means its length later counts only this crash.
        server.crashes().delete();
        StringBuilder handedOn = new StringBuilder();
        // The replacement default handler records the message and the crash file's length at that
        // moment, so a non-zero length shows the crash was posted before it was handed on.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.append(error.getMessage())
                .append(server.crashes().length()));
        new CrashHandler(app).uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // Restoring the installed handler before any assertion keeps a failure from leaving the
        // replacement in place.
        Thread.setDefaultUncaughtExceptionHandler(installed);
        server.stop();
        // The message "boom" followed by a positive length shows the error was handed on after the
        // file was written.
        assertTrue(handedOn.toString().matches("boom[1-9]\\d*"));
        assertTrue(new String(Files.readAllBytes(server.crashes().toPath()))
                .contains("stacktrace=java.lang.IllegalStateException: boom"));
    }
}
