/*
 * Robolectric tests of the lock service and of the dashboard rows that steer it. Each test starts
 * AppLockService with LOCKED in the locked-app table. It brings packages to the front by adding
 * usage events, idles the main looper, and reads the next started activity to see whether
 * LockActivity opened, and for which package. Rows are clicked on a DashboardActivity built on
 * first use, and the service is destroyed after each test. The tests cover unlock and relock,
 * brief exit, sleep alarms, new installs, device admin, accessibility, the hidden icon and
 * prevent-uninstall.
 */
package com.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.app.database.LockAppColumns;
import com.app.database.LockAppDatabase;
import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.app.util.PrefValues;
import com.fashion.applock.R;
import com.ixnotix.applock.DashboardActivity;
import com.ixnotix.applock.HideAppIconHelpActivity;
import com.ixnotix.applock.LauncherActivity;
import com.ixnotix.applock.LockActivity;
import com.ixnotix.applock.NewInstallAppLockDialogActivity;
import com.ixnotix.applock.SleepModeActivity;
import com.ixnotix.applock.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLockServiceTest {
    /**
     * LOCKED is the only package put in the table; OTHER is never locked and is used to move
     * LOCKED out of the front.
     */
    private static final String LOCKED = "com.example.mail", OTHER = "com.example.clock";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Field initializers run for each test instance, so every test gets its own table row and a
     * newly created service before its body runs.
     */
    private final ServiceController<AppLockService> service = startWithLockedApp();
    private ActivityController<DashboardActivity> dashboard;

    /** The service with LOCKED in the locked-app table. */
    private ServiceController<AppLockService> startWithLockedApp() {
        LockAppDatabase db = new LockAppDatabase(app).open();
        ContentValues values = new ContentValues();
        values.put(LockAppColumns.PACKAGE_NAME, LOCKED);
        db.insert("local_lock_app_list", values);
        db.close();
        // The row is written and the database closed before create, so the table already holds
        // LOCKED when the service starts.
        return Robolectric.buildService(AppLockService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    private View view(int id) {
        // Built only when a test first touches a row; later calls reuse the same dashboard, so its
        // state carries through the test.
        if (dashboard == null) dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        return dashboard.get().findViewById(id);
    }

    private Intent click(int id) {
        // Clearing both queues first means started(0) returns what this click started, not
        // something queued earlier.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();
        view(id).performClick();
        return started(0);
    }

    /** Brings a package to the front; returns the package of the lock then started, or null. */
    private String front(String pkg, long ms) {
        // A MOVE_TO_FOREGROUND event stamped now is how the shadow UsageStatsManager reports pkg
        // as the app in front.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        return lockStarted(ms);
    }

    private String front(String pkg) {
        // 600 ms is the wait used for an ordinary switch of apps.
        return front(pkg, 600);
    }

    private Intent started(long ms) {
        // idleFor advances the main looper's clock so that tasks due within ms run; with 0, only
        // tasks already due run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return shadowOf(app).getNextStartedActivity();
    }

    private String lockStarted(long ms) {
        Intent started = started(ms);
        if (started == null) return null;
        // Any activity started here must be LockActivity with exactly FLAG_ACTIVITY_NEW_TASK, or
        // the test fails instead of returning a package.
        assertEquals(LockActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        return started.getStringExtra("pkg");
    }

    @Test
    public void lockedAppIsLockedAndStaysOpenAfterTheRightEntry() {
        // OTHER starts nothing, LOCKED starts the lock, this app's own package does not, and after
        // unlockPackage LOCKED stays open.
        assertNull(front(OTHER));
        assertEquals(LOCKED, front(LOCKED));
        assertNull(front(app.getPackageName()));
        AppLockService.unlockPackage(LOCKED);
        assertNull(front(LOCKED));
        // the accessibility service hands the app in front over as well
        assertNull(front(OTHER));
        // A window-state event for LOCKED from AppAccessibilityService starts the lock at once,
        // with no usage event and no wait.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(LOCKED);
        new AppAccessibilityService().onAccessibilityEvent(event);
        assertEquals(LOCKED, lockStarted(0));
    }

    @Test
    public void relockOnLocksOnReturnOffKeepsItOpenUntilScreenOff() {
        // With relock at its default, leaving LOCKED for OTHER and coming back locks it again.
        assertEquals(LOCKED, front(LOCKED));
        AppLockService.unlockPackage(LOCKED);
        assertNull(front(OTHER));
        assertEquals(LOCKED, front(LOCKED));
        AppLockService.unlockPackage(LOCKED);
        // With RELOCK_APP off, LOCKED stays open after a return, and only ACTION_SCREEN_OFF starts
        // the lock again, at once.
        AppUtils.putStringPref(app, PrefKeys.RELOCK_APP, PrefValues.OFF);
        assertNull(front(OTHER));
        assertNull(front(LOCKED));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(LOCKED, lockStarted(0));
    }

    @Test
    public void briefExitKeepsItOpenOnlyWithinItsTime() {
        // With a 15000 ms brief exit, an absence of 10000 ms keeps LOCKED open and one of 16000 ms
        // locks it again.
        AppUtils.putLongPref(app, PrefKeys.BRIEF_EXIT_TIME, 15000);
        assertEquals(LOCKED, front(LOCKED));
        AppLockService.unlockPackage(LOCKED);
        assertNull(front(OTHER, 10000));
        assertNull(front(LOCKED));
        assertNull(front(OTHER, 16000));
        assertEquals(LOCKED, front(LOCKED));
        AppLockService.unlockPackage(LOCKED);
        assertNull(front(OTHER));
        // clearBriefExit drops the grace period even after a short absence, so the next return
        // locks.
        AppLockService.clearBriefExit();
        assertEquals(LOCKED, front(LOCKED));
    }

    @Test
    public void sleepWindowAndItsAlarmsHoldLockingOff() {
        AppUtils.putStringPref(app, PrefKeys.SLEEP_MODE, PrefValues.ON);
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
        long now = System.currentTimeMillis(), hour = 3600000;
        // The window runs from an hour ago to an hour ahead, so now falls inside it and LOCKED is
        // not locked.
        AppUtils.putStringPref(app, PrefKeys.START_TIME, hhmm.format(new Date(now - hour)));
        AppUtils.putStringPref(app, PrefKeys.END_TIME, hhmm.format(new Date(now + hour)));
        new SleepModeAlarmService().scheduleAlarm(app, true);
        assertNull(front(LOCKED));
        ShadowAlarmManager manager = shadowOf(app.getSystemService(AlarmManager.class));
        List<ScheduledAlarm> alarms = new ArrayList<>(manager.getScheduledAlarms());
        Collections.sort(alarms); // the end alarm (in an hour) first, then the start (tomorrow)
        // Comparing whole minutes absorbs the seconds lost by storing HH:mm. The end alarm is now
        // plus 3600000 ms, and the next start is now minus one hour plus a day, which is now plus
        // 23 hours.
        assertEquals((now + hour) / 60000, alarms.get(0).getTriggerAtMs() / 60000);
        assertEquals((now + 23 * hour) / 60000, alarms.get(1).getTriggerAtMs() / 60000);
        // Firing the end alarm closes the window, so LOCKED, still in front, is locked with no new
        // event.
        manager.fireAlarm(alarms.get(0));
        assertEquals(LOCKED, lockStarted(0));
        // Firing the start alarm opens the window again, so nothing locks, and two alarms are
        // scheduled once more.
        manager.fireAlarm(alarms.get(1));
        assertNull(front(OTHER));
        assertNull(front(LOCKED));
        assertEquals(2, manager.getScheduledAlarms().size());
    }

    @Test
    public void installedAppIsOfferedForLockingAndThemesAreRefreshed() {
        // Installing the package first gives the broadcast a real app whose label can be read for
        // "aname".
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(game);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        app.sendBroadcast(added);
        Intent ask = started(0);
        assertEquals(NewInstallAppLockDialogActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(AppUtils.getAppLabel(app, game.packageName), ask.getStringExtra("aname"));
        assertEquals(game.packageName, ask.getStringExtra("pname"));
        // A replacing update, an install with LOCK_NEW_APPS off, and removing a theme package all
        // start nothing. The removal instead ends the broadcasts with Refresh_Theme.
        app.sendBroadcast(new Intent(added).putExtra(Intent.EXTRA_REPLACING, true));
        AppUtils.putStringPref(app, PrefKeys.LOCK_NEW_APPS, PrefValues.OFF);
        app.sendBroadcast(added);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.fashion.applock.theme.blue")));
        assertNull(started(0));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("Refresh_Theme", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void sleepModeRowSetsTheTimesAndSwitchesSleepModeOnAndOff() {
        // The intent the dashboard row started is used to build SleepModeActivity, so the screen
        // opens exactly as the row opened it.
        Activity sleep = Robolectric.buildActivity(SleepModeActivity.class, click(R.id.lnrsleepmode)).setup().get();
        TextView start = sleep.findViewById(R.id.txtstarttime);
        assertEquals("00:01", start.getText().toString());
        sleep.findViewById(R.id.lnrstarttime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Setting 22:30 and pressing the positive button stores "22:30" under START_TIME.
        picker.updateTime(22, 30);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        assertEquals("22:30", AppUtils.getStringPref(app, PrefKeys.START_TIME, ""));
        sleep.findViewById(R.id.txtsleepon).performClick();
        // Switching on leaves two alarms scheduled: one for the start and one for the end.
        assertEquals(2, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
        assertEquals(Activity.RESULT_OK, shadowOf(sleep).getResultCode());
        assertTrue(sleep.isFinishing());
        // The sleep status and the selected icon are checked only after a pause and resume of the
        // dashboard.
        dashboard.pause().resume();
        assertEquals(View.VISIBLE, view(R.id.txtsleepstatus).getVisibility());
        assertTrue(view(R.id.imgsleep).isSelected());

        // switched off inside the sleep window: the locked app in front is locked at once
        AppUtils.putBooleanPref(app, PrefKeys.LOCK_SERVICE_ENABLED, true);
        assertNull(front(LOCKED));
        click(R.id.imgsleep);
        assertEquals(View.GONE, view(R.id.txtsleepstatus).getVisibility());
        // The imgsleep click started the service with an intent. Delivering that intent through
        // startCommand switches sleep off inside the window, and the lock for LOCKED starts at
        // once.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertEquals(LOCKED, lockStarted(0));
    }

    @Test
    public void nonRemovableRowOpensDeviceAdminAndFollowsIt() {
        Intent open = click(R.id.lnruninstallableapplock);
        // The row opens the system DeviceAdminAdd screen naming this app's DeviceAdmin component.
        assertEquals("com.android.settings.DeviceAdminAdd", open.getComponent().getClassName());
        assertEquals(new ComponentName(app, DeviceAdmin.class), open.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        new DeviceAdmin().onEnabled(app, new Intent());
        // started(0) idles the looper so the dashboard's update runs before imgnonremovableapp is
        // checked.
        started(0);
        assertTrue(view(R.id.imgnonremovableapp).isSelected());
        new DeviceAdmin().onDisabled(app, new Intent());
        started(0);
        assertFalse(view(R.id.imgnonremovableapp).isSelected());
    }

    @Test
    public void powerSaveRowGuidesToTheAccessibilityServiceAndFollowsIt() {
        // The row sends the user to accessibility settings and starts StepWindowService, which
        // adds a window of steps.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, click(R.id.lnrpowersavemode).getAction());
        StepWindowService step = Robolectric.buildService(StepWindowService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        ShadowWindowManagerImpl windows = Shadow.extract(step.getSystemService(WindowManager.class));
        int shown = windows.getViews().size();
        // Pressing OK on the newest window removes that window and makes the service stop itself.
        windows.getViews().get(shown - 1).findViewById(R.id.txtstepok).performClick();
        assertEquals(shown - 1, windows.getViews().size());
        assertTrue(shadowOf(step).isStoppedBySelf());

        AppAccessibilityService access = Robolectric.buildService(AppAccessibilityService.class).create().get();
        access.onServiceConnected();
        // Connecting and unbinding the accessibility service turn imgdescrease on and then off
        // once the looper has run.
        started(0);
        assertTrue(view(R.id.imgdescrease).isSelected());
        access.onUnbind(new Intent());
        started(0);
        assertFalse(view(R.id.imgdescrease).isSelected());
    }

    @Test
    public void hiddenIconLeavesTheBrowserLinkAndTheSecretCode() {
        Activity help = Robolectric.buildActivity(HideAppIconHelpActivity.class, click(R.id.lnrhideapp)).setup().get();
        help.findViewById(R.id.txtwebhide).performClick();
        started(0);
        PackageManager pm = app.getPackageManager();
        // Hiding through the help screen disables the SplashActivity component and selects
        // imghideapp.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, SplashActivity.class)));
        assertTrue(view(R.id.imghideapp).isSelected());
        // checkActivities(true) makes starting an activity that cannot be resolved throw, so the
        // dialer button must start a declared one.
        shadowOf(app).checkActivities(true);
        help.findViewById(R.id.txtdialertry).performClick();

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.using_browser_url)));
        // With the icon hidden, LauncherActivity still answers the browser link.
        assertEquals(LauncherActivity.class.getName(), pm.resolveActivity(link, 0).activityInfo.name);
        Intent code = new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://1122"));
        // SecretCodeReceiver answers the dialer secret code and opens LauncherActivity.
        assertEquals(SecretCodeReceiver.class.getName(), pm.queryBroadcastReceivers(code, 0).get(0).activityInfo.name);
        new SecretCodeReceiver().onReceive(app, code);
        assertEquals(LauncherActivity.class.getName(), started(0).getComponent().getClassName());
    }

    @Test
    public void preventUninstallLocksThePackageInstaller() {
        click(R.id.lnrpreventinstall);
        // Switching prevent-uninstall on locks the package installer like any locked app; a second
        // click switches it off.
        assertEquals("com.android.packageinstaller", front("com.android.packageinstaller"));
        click(R.id.lnrpreventinstall);
        assertNull(front(OTHER));
        assertNull(front("com.android.packageinstaller"));
    }
}
