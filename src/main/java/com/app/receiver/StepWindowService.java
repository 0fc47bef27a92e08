/*
 * Service that shows the step_window layout as a non-focusable overlay at the bottom of the
 * screen. The window is added at most once while it is showing; later start commands add nothing.
 * Tapping its OK button removes the window and stops the service, and onDestroy also removes it if
 * it is still there.
 */
package com.app.receiver;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.fashion.applock.R;

/** A small guide window over the accessibility settings, until its OK is tapped. */
public class StepWindowService extends Service {
    private WindowManager windowManager;
    private View stepView;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Skips setup while a window is already showing, so repeated starts don't stack windows.
        if (stepView == null) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            stepView = LayoutInflater.from(this).inflate(R.layout.step_window, null);
            stepView.findViewById(R.id.txtstepok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeWindow();
                    stopSelf();
                }
            });
            // Android O and later need TYPE_APPLICATION_OVERLAY for such windows; older versions
            // use TYPE_PHONE.
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.BOTTOM;
            windowManager.addView(stepView, params);
        }
        // A killed service is not recreated, so the guide doesn't come back by itself.
        return START_NOT_STICKY;
    }

    private void removeWindow() {
        if (stepView != null) {
            windowManager.removeView(stepView);
            // Nulling the view lets removeWindow be called from both the OK tap and onDestroy
            // without removing the window twice.
            stepView = null;
        }
    }

    @Override
    public void onDestroy() {
        removeWindow();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
