/*
 * Wraps a Dialog with no title, a transparent background and a lone ProgressBar; run() shows it
 * and stop() dismisses it.
 */
package com.app.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/** A busy indicator shown over the screen between run() and stop(). */
public class ProgressView {
    private final Dialog dialog;

    public ProgressView(Context context, boolean cancelable) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(cancelable);
    }

    public void run() {
        try {
            // Errors from show are printed and ignored, so run never throws.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
            // Dismissing only while the dialog is showing makes a repeated stop do nothing.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
