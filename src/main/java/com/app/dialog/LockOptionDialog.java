/*
 * Builds three one-off alert dialogs on the given activity and reports the user's choice in one of
 * two ways. The lock-new-app dialog writes the lock itself and then closes the activity whatever
 * the answer. The e-mail and brief-exit dialogs only pass back what was typed or picked, through
 * listeners defined in GeneralFragment.
 */
package com.app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.app.fragment.GeneralFragment;
import com.app.fragment.PrivacyFragment;
import com.fashion.applock.R;

/** The small questions of the app: lock a new app, the security e-mail, the brief exit time. */
public class LockOptionDialog {
    /**
     * appName is used only in the question text; packageName is what gets locked.
     */
    public void show(final Activity activity, String appName, final String packageName) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.lock_new_app)
                .setMessage(activity.getString(R.string.lock_new_app_question, appName))
                .setPositiveButton(R.string.lock_it, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PrivacyFragment.setLocked(activity, packageName, true);
                    }
                })
                .setNegativeButton(R.string.not_now, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on every dismissal, including Not now and the back key, so the host
                        // activity always finishes once the dialog goes away.
                        activity.finish();
                    }
                })
                .show();
    }

    public void showEmailDialog(Activity activity, final GeneralFragment.EmailListener listener) {
        // The input field is built in code and kept final so that the OK handler can read it.
        final EditText emailEdit = new EditText(activity);
        emailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.email)
                .setView(emailEdit)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text goes to the listener exactly as typed; an empty field yields an
                        // empty string.
                        listener.onEmailEntered(emailEdit.getText().toString());
                    }
                })
                .show();
    }

    public void showBriefExitDialog(Activity activity, final GeneralFragment.BriefExitListener listener) {
        // The choices run from shortest to longest, so the reported index is 0 for 15 seconds up
        // to 4 for 5 minutes.
        final String[] choices = {
                activity.getString(R.string.brief_exit_desc_15_sec),
                activity.getString(R.string.brief_exit_desc_30_sec),
                activity.getString(R.string.brief_exit_desc_1_min),
                activity.getString(R.string.brief_exit_desc_3_min),
                activity.getString(R.string.brief_exit_desc_5_min)};
        new AlertDialog.Builder(activity)
                .setTitle(R.string.brief_exit_title)
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both the label and its index are passed back. Tapping the second item,
                        // for example, passes the 30-second label and index 1.
                        listener.onBriefExitSelected(choices[which], which);
                    }
                })
                .show();
    }
}
