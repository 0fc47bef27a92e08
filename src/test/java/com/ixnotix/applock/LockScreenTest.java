/*
 * Robolectric tests for creating each lock type and unlocking with it, and for how the lock screen
 * follows settings: pattern trail and vibration, theme package, background picture and the forgot
 * path. Most tests store a lock or build one through a create screen, open LockActivity for a
 * package, enter the secret with LockInput.enter, and check toasts, stored preferences, broadcasts
 * and the next started intent. Tests involving other apps create AppLockService, feed
 * UsageStatsManager a foreground event and advance the main looper so the service reacts.
 */
package com.ixnotix.applock;

import static com.ixnotix.applock.LockInput.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.app.fragment.PrivacyFragment;
import com.app.patternlockview.DefaultPatternLockView;
import com.app.patternlockview.ThemePatternLockView;
import com.app.receiver.AppLockService;
import com.app.util.AdConfig;
import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.app.util.PrefValues;
import com.app.views.CellGrid;
import com.fashion.applock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private boolean broadcast(String action) {
        // Robolectric keeps every broadcast sent during the test, so a send from any earlier step
        // also counts.
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    private void toast(int id) {
        assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstRunCreatesThePatternEnteredTwice() {
        // With no lock stored, the splash screen starts pattern creation, and its intent is opened
        // directly.
        Activity create = open(CreatePatternActivity.class, next(open(SplashActivity.class, null)));
        enter(create, "1", "");
        // An empty stroke is refused with lock_empty.
        toast(R.string.lock_empty);
        enter(create, "1", "0124");
        enter(create, "1", "0125");
        // The second pattern differs only in its last cell, which is enough for a mismatch, and
        // nothing is stored.
        toast(R.string.lock_mismatch);
        assertEquals("", AppUtils.getStoredValue(app));

        // After a mismatch the screen starts over, so these two equal strokes are the first entry
        // and its confirmation.
        enter(create, "1", "0124");
        enter(create, "1", "0124");
        assertEquals("0124", AppUtils.getStoredValue(app));
        // Storing a new lock sends both update broadcasts.
        assertTrue(broadcast("updateLockType") && broadcast("updateLockTypeHome"));
        assertEquals(DashboardActivity.class.getName(), next(create).getComponent().getClassName());
        assertTrue(create.isFinishing());
    }

    /**
     * Installs the package in the shadow package manager and returns a context for it, so a
     * broadcast can come from another package's context.
     */
    private Context otherApp(String pkg) throws Exception {
        PackageInfo other = new PackageInfo();
        other.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(other);
        return app.createPackageContext(pkg, 0);
    }

    @Test
    public void laterStartsOpenTheLock() throws Exception {
        store("0", "1234");
        // Once a lock is stored, the launcher forwards to the lock for the app's own package.
        assertEquals(app.getPackageName(), next(open(LauncherActivity.class, null)).getStringExtra("pkg"));
        Activity lock = open(LockActivity.class, next(open(SplashActivity.class, null)));
        enter(lock, "0", "9999");
        toast(R.string.lock_wrong);
        otherApp("com.example.other").sendBroadcast(new Intent("closeactivity"));
        shadowOf(Looper.getMainLooper()).idle();
        // A closeactivity broadcast received while the app's own lock is showing starts nothing
        // and leaves the lock open.
        assertNull(next(lock));
        assertFalse(lock.isFinishing());
        enter(lock, "0", "1234");
        // Unlocking the app itself goes on to the dashboard.
        assertEquals(DashboardActivity.class.getName(), next(lock).getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void eachTypeIsCreatedThenUnlocks() {
        // Both arrays are indexed by type number, so index 0 is type "0" (PIN) and index 4 is type
        // "4" (paint).
        Class<?>[] creates = {CreatePinActivity.class, CreatePatternActivity.class, CreatePasswordActivity.class,
                CreatePictureLockActivity.class, CreatePaintLockActivity.class};
        // Pattern and paint entries are cell digits of one stroke, while the picture entry "8080"
        // is four taps on cells 8, 0, 8, 0.
        String[] entries = {"2580", "03678", "sesame", "8080", "01258"};
        for (int type = 0; type < 5; type++) {
            Activity create = open(creates[type].asSubclass(Activity.class), null);
            enter(create, "" + type, entries[type]);
            // Every create screen needs the entry a second time to confirm it.
            enter(create, "" + type, entries[type]);
            assertEquals(entries[type], AppUtils.getStoredValue(app));
            assertEquals("" + type, AppUtils.getStringPref(app, PrefKeys.LOCK_TYPE, ""));
            Activity lock = lock();
            enter(lock, "" + type, entries[type]);
            // The lock screen follows the stored type, since the same entry that created the lock
            // unlocks it.
            assertTrue(lock.isFinishing());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void patternPathAndVibrationFollowTheSettings() {
        // Re-stored on every pass, because the unlock test above leaves other values behind when
        // run in the same process.
        store("1", "0124");
        for (String setting : new String[]{PrefValues.OFF, PrefValues.ON}) {
            AppUtils.putStringPref(app, PrefKeys.PATTERN_VISIBLE, setting);
            AppUtils.putStringPref(app, PrefKeys.PATTERN_VIBRATE, setting);
            CellGrid grid = find(lockView(lock()), CellGrid.class);
            touch(grid, MotionEvent.ACTION_DOWN, 0);
            // The finger goes down on cell 0 and moves to cell 1 without lifting, so a trail
            // between the two should be drawn.
            touch(grid, MotionEvent.ACTION_MOVE, 1);
            Bitmap picture = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
            grid.draw(new Canvas(picture));
            boolean on = setting.equals(PrefValues.ON);
            // Samples x = width/3, y = width/6, the midpoint between the centres of cells 0 and 1;
            // a width of 300 gives (100, 50). It is opaque only when the trail is drawn.
            assertEquals(on, Color.alpha(picture.getPixel(grid.getWidth() / 3, grid.getWidth() / 6)) > 0);
            // Vibration follows the same setting as the trail.
            assertEquals(on, shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        }
    }

    @Test
    public void themePatternOnlyForAnInstalledTheme() {
        PackageInfo theme = new PackageInfo();
        theme.packageName = "com.fashion.applock.theme.blue";
        AppUtils.putStringPref(app, PrefKeys.THEME_PACKAGE, theme.packageName);
        shadowOf(app.getPackageManager()).installPackage(theme);
        // A theme package that is both stored and installed gives the themed pattern view.
        assertTrue(lockView(lock()) instanceof ThemePatternLockView);

        shadowOf(app.getPackageManager()).deletePackage(theme.packageName);
        // Compares the exact class rather than using instanceof, so after the theme is uninstalled
        // a subclass of the default view would also fail.
        assertEquals(DefaultPatternLockView.class, lockView(lock()).getClass());
    }

    /** Brings a package to the front and lets the service look; returns what it started. */
    private Intent front(String pkg) {
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(pkg, System.currentTimeMillis(),
                UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Gives the service 600 ms of simulated time, then returns the screen it started, or null
        // when it started nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anotherAppIsUnlockedWithoutTheDashboardAndStaysOpen() {
        store("2", "secret");
        PrivacyFragment.setLocked(app, "com.example.mail", true);
        ServiceController<AppLockService> service = Robolectric.buildService(AppLockService.class).create();
        // The service covers the locked app with the lock screen.
        LockActivity lock = open(LockActivity.class, front("com.example.mail"));
        // The app's own package coming to the front starts nothing.
        assertNull(front(app.getPackageName()));
        enter(lock, "2", "secret");
        // Unlocking another app broadcasts closeactivity and finishes the lock.
        assertTrue(broadcast("closeactivity") && lock.isFinishing());
        // Unlike the app's own lock, this one does not go on to the dashboard.
        assertNull(next(lock));
        // The same app coming to the front again right after unlocking gets no new lock.
        assertNull(front("com.example.mail"));
        service.destroy();
    }

    @Test
    public void forgotLeadsToTheCreateScreenOfTheType() {
        store("3", "012");
        LockActivity lock = lock();
        text(lockView(lock), app.getString(R.string.lock_forgot)).performClick();
        ForgotPasswordActivity reset = open(ForgotPasswordActivity.class, next(lock));
        // Calls openCreateLockScreen directly, which is the step that runs once the user has been
        // verified.
        reset.openCreateLockScreen();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lock.isFinishing());
        // The stored type 3 leads to the picture lock create screen, and the lock behind it has
        // finished.
        assertEquals(CreatePictureLockActivity.class.getName(), next(reset).getComponent().getClassName());
    }

    @Test
    public void theLockShowsTheChosenOrARandomBackground() throws Exception {
        // A real 8×8 PNG, since the lock decodes the file for its background.
        File picture = new File(Environment.getExternalStorageDirectory(), AdConfig.BACKGROUND_FOLDER + "/sky.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppUtils.putStringPref(app, PrefKeys.BACKGROUND_IMAGE_PATH, picture.getPath());
        // A chosen picture path gives a bitmap background.
        assertTrue(lockView(lock()).getBackground() instanceof BitmapDrawable);
        AppUtils.putStringPref(app, PrefKeys.BACKGROUND_IMAGE_PATH, "");
        // With no chosen path, random modes "0" and "1" still give a bitmap background; mode "1"
        // is checked on two fresh locks in a row.
        AppUtils.putStringPref(app, PrefKeys.RANDOM_BACKGROUND_MODE, "0");
        assertTrue(lockView(lock()).getBackground() instanceof BitmapDrawable);
        AppUtils.putStringPref(app, PrefKeys.RANDOM_BACKGROUND_MODE, "1");
        assertTrue(lockView(lock()).getBackground() instanceof BitmapDrawable);
        assertTrue(lockView(lock()).getBackground() instanceof BitmapDrawable);
    }
}
