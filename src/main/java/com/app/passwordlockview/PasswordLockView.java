/*
 * Builds the password lock screen: a LockView whose input is a masked text field. Its click
 * listener reads the typed text, clears the field and passes the text to onEntry.
 */
package com.app.passwordlockview;

import android.applock.data.LockRequest;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.app.receiver.AppLockService;
import com.app.views.LockView;
import com.fashion.applock.R;

/** The password lock: a text field; OK hands on the text typed. */
public class PasswordLockView extends LockView {

    public PasswordLockView(AppLockService service, String packageName, Context context,
            boolean checkLock, LockRequest request) {
        super(context, packageName, checkLock, "2", R.string.lock_name_password);
        final EditText field = new EditText(context);
        // The text class combined with the password variation masks each character as it is typed.
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        field.setTextColor(0xFFFFFFFF);
        field.setBackgroundColor(0x30FFFFFF);
        setInput(field, new OnClickListener() {
            @Override
            public void onClick(View v) {
                String entry = field.getText().toString();
                // The text is already copied into entry, so the field is emptied before onEntry
                // runs and no attempt stays on screen.
                field.setText("");
                onEntry(entry);
            }
        });
    }
}
