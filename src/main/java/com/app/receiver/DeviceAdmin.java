package com.app.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.util.PrefValues;

/** Being a device admin keeps the app from being uninstalled; GeneralFragment shows the state. */
public class DeviceAdmin extends DeviceAdminReceiver {
    @Override
    public void onEnabled(Context context, Intent intent) {
        // Sends ON when enabled and OFF when disabled under "OnOrOff", for whatever shows the
        // admin state.
        context.sendBroadcast(new Intent("non_remo_app_receiver").putExtra("OnOrOff", PrefValues.ON));
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        context.sendBroadcast(new Intent("non_remo_app_receiver").putExtra("OnOrOff", PrefValues.OFF));
    }
}
