package com.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SleepModeAlarmService extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void scheduleAlarm(Context context, boolean enable) {
    }
}
