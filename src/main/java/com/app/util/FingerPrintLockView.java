/*
 * Shows a dialog that cannot be cancelled and asks for a fingerprint, and starts fingerprint
 * authentication with the same CancellationSignal that the dialog's button uses. A recognised
 * finger dismisses the dialog, calls LockView.unlock for the request's package and finishes the
 * hosting activity. A failed read only changes the message, so the user can try again. The "use
 * your lock" button cancels the listening and, unless the context is already a LockActivity, opens
 * LockActivity for the package and finishes the current activity. Both paths cast the context to
 * Activity.
 */
package com.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.applock.data.LockRequest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CancellationSignal;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

import com.app.views.LockView;
import com.fashion.applock.R;
import com.ixnotix.applock.LockActivity;

/**
 * The fingerprint prompt, shown over the screen: a recognised finger unlocks as the lock views do;
 * "Use your lock" leaves the prompt for the normal lock (beneath it on LockActivity, else opened).
 */
public class FingerPrintLockView {

    /**
     * All the work happens here: the instance keeps no fields, so the dialog and the listening
     * live on only through the listeners that capture them.
     */
    public FingerPrintLockView(final Context context, final LockRequest request) {
        // Shared by the button and authenticate(); cancelling it stops the authentication that the
        // sensor is running.
        final CancellationSignal cancel = new CancellationSignal();
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.fingerprint)
                .setMessage(R.string.fingerprint_touch)
                .setCancelable(false)
                .setNegativeButton(R.string.fingerprint_use_lock, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        cancel.cancel();
                        // On LockActivity the normal lock already lies beneath the dialog, which
                        // the button click dismisses, so nothing more is needed; anywhere else the
                        // lock screen is opened for the same package.
                        if (!(context instanceof LockActivity)) {
                            context.startActivity(new Intent(context, LockActivity.class)
                                    .putExtra("pkg", request.packageName));
                            ((Activity) context).finish();
                        }
                    }
                })
                .show();
        // Authentication starts right after the dialog is shown, with no crypto object, flags 0
        // and no handler; the dialog reference is captured so that a success can dismiss it.
        FingerprintManagerCompat.from(context).authenticate(null, 0, cancel,
                new FingerprintManagerCompat.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                        dialog.dismiss();
                        LockView.unlock(context, request.packageName);
                        ((Activity) context).finish();
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        // Only the message changes: the sensor keeps listening, so a later finger
                        // can still succeed.
                        dialog.setMessage(context.getString(R.string.fingerprint_failed));
                    }
                }, null);
    }
}
