package com.app.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class StepWindowService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
