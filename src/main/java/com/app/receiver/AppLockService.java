/*
 * Background service that decides when to show the lock screen. The app in front is reported in
 * two ways: by polling usage-stats events every 500 ms, and by the accessibility service through
 * setForegroundPackage. Each change runs onForeground, which may drop the unlock of the package
 * just left, and then checkFront. checkFront shows the fingerprint lock or LockActivity for a
 * locked package that is not unlocked, unless sleep mode holds locking off or the brief-exit grace
 * applies. The static methods reach the running service through instance and do nothing while
 * there is none.
 */
package com.app.receiver;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.applock.data.LockRequest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import com.app.database.LockAppDatabase;
import com.app.util.AppLogger;
import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.app.util.PrefValues;
import com.ixnotix.applock.LockActivity;

import java.util.HashMap;
import java.util.HashSet;

/** Watches the app in front and puts the lock over the locked ones. */
public class AppLockService extends Service {
    private static final long POLL_INTERVAL = 500;
    /**
     * Set in onCreate and cleared in onDestroy, but only if it still points to this service. Every
     * static entry point checks it for null.
     */
    private static AppLockService instance;

    /**
     * Filled from the lock database; updateLockedPackage also changes it one package at a time.
     */
    private final HashSet<String> lockedPackages = new HashSet<String>();
    /**
     * Packages unlocked by a correct entry. It is emptied on screen off, and a package leaves it
     * when it leaves the front while relock is on.
     */
    private final HashSet<String> unlockedPackages = new HashSet<String>();
    /** When an unlocked package last left the front (elapsed realtime), for the brief exit. */
    private final HashMap<String, Long> leftAt = new HashMap<String, Long>();
    /**
     * Uses the main looper, so polling and the state changes it causes all run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UsageStatsManager usageStatsManager;
    private String frontPackage;

    /**
     * Posts itself again after each poll, so polling continues until onDestroy removes the
     * callback.
     */
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            pollForeground();
            handler.postDelayed(this, POLL_INTERVAL);
        }
    };

    /**
     * Adds a package, or drops it when remove is true, without reloading the database. Does
     * nothing while no service is running.
     */
    public static void updateLockedPackage(String packageName, boolean remove) {
        if (instance == null) {
            return;
        }
        if (remove) {
            instance.lockedPackages.remove(packageName);
        } else {
            instance.lockedPackages.add(packageName);
        }
    }

    public static void reloadLockedApps() {
        if (instance != null) {
            instance.loadLockedApps();
        }
    }

    /** Checks the app in front again (sleep mode or a setting changed). */
    public static void refreshLockState() {
        if (instance != null) {
            instance.checkFront();
        }
    }

    /**
     * Forgets every leave time, so no package can skip the lock through the brief exit.
     */
    public static void clearBriefExit() {
        if (instance != null) {
            instance.leftAt.clear();
        }
    }

    /** A lock screen tells the service that the right entry unlocked this package. */
    public static void unlockPackage(String packageName) {
        if (instance != null) {
            instance.unlockedPackages.add(packageName);
        }
    }

    /** Screen off: every package is locked again, the one in front at once. */
    public static void relockAll() {
        if (instance != null) {
            instance.unlockedPackages.clear();
            instance.leftAt.clear();
            instance.checkFront();
        }
    }

    /** The accessibility service reports the app in front. */
    public static void setForegroundPackage(String packageName) {
        if (instance != null && packageName != null) {
            instance.onForeground(packageName);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so static calls made while the service starts already reach
        // it.
        instance = this;
        usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        loadLockedApps();
        // Both receivers are registered here and unregistered in onDestroy.
        AppUtils.registerScreenReceiver(this);
        AppUtils.registerPackageReceiver(this);
        // Starts the first poll at once; each poll then schedules the next.
        handler.post(pollRunnable);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command checks the app in front again. START_STICKY asks the system to
        // recreate the service if it is killed.
        checkFront();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(pollRunnable);
        AppUtils.unregisterReceivers(this);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void loadLockedApps() {
        // The database is opened for each load and closed once the package list has been copied
        // in.
        LockAppDatabase database = new LockAppDatabase(this);
        database.open();
        lockedPackages.clear();
        lockedPackages.addAll(database.getLockedPackages());
        database.close();
    }

    private void pollForeground() {
        // the last app moved to the front within the last seconds is the one in front
        long now = System.currentTimeMillis();
        // Looks back 10 seconds, and the last MOVE_TO_FOREGROUND in that span wins: events for A
        // then B give B. With no such event, the recorded front app stays as it was.
        UsageEvents events = usageStatsManager.queryEvents(now - 10000, now + 1);
        // One Event object is reused; getNextEvent refills it on each call.
        UsageEvents.Event event = new UsageEvents.Event();
        String front = null;
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                front = event.getPackageName();
            }
        }
        if (front != null) {
            onForeground(front);
        }
    }

    private void onForeground(String packageName) {
        // Repeated reports of the same app return here, so the 500 ms poll doesn't show the lock
        // again for an app already in front.
        if (packageName.equals(frontPackage)) {
            return;
        }
        String previous = frontPackage;
        frontPackage = packageName;
        // Only a package that was unlocked gets a leave time, and the time is stored even when
        // relock is off.
        if (previous != null && unlockedPackages.contains(previous)) {
            leftAt.put(previous, SystemClock.elapsedRealtime());
            // With relock ON (the default), leaving an unlocked app drops its unlock, so returning
            // asks again unless the brief-exit time lets it through.
            if (AppUtils.getStringPref(this, PrefKeys.RELOCK_APP, PrefValues.ON).equals(PrefValues.ON)) {
                unlockedPackages.remove(previous);
            }
        }
        checkFront();
    }

    private boolean isSleeping() {
        // True only when sleep mode is on and LOCK_SERVICE_ENABLED is true. SleepModeAlarmService
        // sets that flag to true at START_TIME, so in this check a true flag holds locking off.
        return AppUtils.getStringPref(this, PrefKeys.SLEEP_MODE, PrefValues.OFF).equals(PrefValues.ON)
                && AppUtils.getBooleanPref(this, PrefKeys.LOCK_SERVICE_ENABLED, false);
    }

    private void checkFront() {
        String packageName = frontPackage;
        // Does nothing when no front app is known, the package is not locked, it is already
        // unlocked, or sleep mode is active.
        if (packageName == null || !lockedPackages.contains(packageName)
                || unlockedPackages.contains(packageName) || isSleeping()) {
            return;
        }
        // Once the early checks pass, the leave time is removed whichever branch follows, so the
        // grace applies at most once per exit.
        Long left = leftAt.remove(packageName);
        long briefExit = AppUtils.getLongPref(this, PrefKeys.BRIEF_EXIT_TIME, 0);
        // Coming back within BRIEF_EXIT_TIME (elapsed-realtime milliseconds) counts as still
        // unlocked. For example, leaving at 10000 and returning at 13000 with 5000 set gives 3000
        // < 5000. The default of 0 never passes, because the difference is never negative.
        if (left != null && SystemClock.elapsedRealtime() - left < briefExit) {
            unlockedPackages.add(packageName);
            return;
        }
        AppLogger.log("AppLockService", "lock " + packageName);
        // With fingerprint enabled the lock goes through AppUtils; otherwise LockActivity starts
        // with the package in the "pkg" extra. NEW_TASK is needed to start an activity from a
        // service.
        if (AppUtils.getBooleanPref(this, PrefKeys.FINGERPRINT_ENABLED, false)) {
            AppUtils.showFingerPrintLock(this, this, new LockRequest(packageName));
        } else {
            startActivity(new Intent(this, LockActivity.class).putExtra("pkg", packageName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
