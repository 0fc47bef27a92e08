/*
 * Broadcast receiver that runs sleep mode on two daily exact alarms, one at START_TIME and one at
 * END_TIME. When an alarm fires, it writes LOCK_SERVICE_ENABLED (true at start, false at end),
 * asks AppLockService to recheck the front app, and sets that same alarm for its next occurrence.
 * scheduleAlarm either cancels both alarms or sets both and writes the flag for the current time.
 */
package com.app.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.app.util.PrefValues;

import java.util.Calendar;

/** Alarms at START_TIME and END_TIME ("HH:mm") switch locking off and on again for sleep mode. */
public class SleepModeAlarmService extends BroadcastReceiver {
    private static final String EXTRA_START = "sleep_start";

    @Override
    public void onReceive(Context context, Intent intent) {
        // With sleep mode off, a firing alarm changes nothing and is not set again.
        if (!AppUtils.getStringPref(context, PrefKeys.SLEEP_MODE, PrefValues.OFF).equals(PrefValues.ON)) {
            return;
        }
        boolean start = intent.getBooleanExtra(EXTRA_START, false);
        AppUtils.putBooleanPref(context, PrefKeys.LOCK_SERVICE_ENABLED, start);
        AppLockService.refreshLockState();
        // Rearms only the alarm that fired; setAlarm moves it to tomorrow because today's time has
        // passed.
        setAlarm(context, start);
    }

    /** Sets (or with enable false cancels) both alarms; switching on inside the window holds locking off at once. */
    public void scheduleAlarm(Context context, boolean enable) {
        if (!enable) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent(context, true));
            alarmManager.cancel(pendingIntent(context, false));
            return;
        }
        setAlarm(context, true);
        setAlarm(context, false);
        int start = minutes(time(context, true));
        int end = minutes(time(context, false));
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // A window that crosses midnight is tested with OR. For example, 22:00 to 06:00 is 1320 to
        // 360, and 02:00 (120) is inside because 120 < 360. Equal start and end times give an
        // empty window.
        boolean inside = start <= end ? current >= start && current < end : current >= start || current < end;
        AppUtils.putBooleanPref(context, PrefKeys.LOCK_SERVICE_ENABLED, inside);
        AppLockService.refreshLockState();
    }

    private void setAlarm(Context context, boolean start) {
        int minutes = minutes(time(context, start));
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, minutes / 60);
        calendar.set(Calendar.MINUTE, minutes % 60);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time that has already passed today, or is exactly now, moves to tomorrow so the alarm
        // isn't set in the past.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent(context, start));
    }

    private static String time(Context context, boolean start) {
        // The defaults are 00:01 for the start and 06:00 for the end.
        return start ? AppUtils.getStringPref(context, PrefKeys.START_TIME, "00:01")
                : AppUtils.getStringPref(context, PrefKeys.END_TIME, "06:00");
    }

    private static int minutes(String time) {
        String[] parts = time.split(":");
        // Expects "HH:mm": "06:00" gives 360. Text without a colon, or with non-digits, throws.
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static PendingIntent pendingIntent(Context context, boolean start) {
        Intent intent = new Intent(context, SleepModeAlarmService.class).putExtra(EXTRA_START, start);
        // Request codes 1 and 2 keep the two alarms separate, so cancelling one leaves the other.
        // FLAG_UPDATE_CURRENT refreshes the extra on an existing one.
        return PendingIntent.getBroadcast(context, start ? 1 : 2, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
