/*
 * Builds the PIN lock screen: a bullet display above a 4x3 keypad, with the typed digits kept in a
 * private buffer. Each key's listener either appends its digit, deletes the last digit, or on OK
 * passes the buffer to onEntry and empties it. After every key press the display is redrawn with
 * one bullet per digit.
 */
package com.app.pinlockview;

import android.applock.data.LockRequest;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.receiver.AppLockService;
import com.app.views.LockView;
import com.fashion.applock.R;

/** The PIN lock: a keypad; OK hands on the digits typed. */
public class PinLockView extends LockView {
    /**
     * The typed digits. Only this view's key listeners change them, and they are never shown as
     * text.
     */
    private final StringBuilder digits = new StringBuilder();
    private final TextView display;

    public PinLockView(AppLockService service, String packageName, Context context,
            boolean checkLock, LockRequest request) {
        super(context, packageName, checkLock, "0", R.string.lock_name_pin);
        LinearLayout pad = new LinearLayout(context);
        pad.setOrientation(LinearLayout.VERTICAL);
        display = text(context, 28);
        pad.addView(display);
        // Twelve characters read row by row into the keypad: '<' becomes the delete key and '>'
        // the OK key, so the last row is delete, 0, OK.
        String keys = "123456789<0>";
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                // Zero width with weight 1 splits each row into three equal keys.
                line.addView(key(keys.charAt(row * 3 + col)), new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            pad.addView(line);
        }
        setInput(pad);
    }

    private Button key(final char key) {
        Button button = new Button(getContext());
        if (key == '<') {
            button.setText(R.string.lock_delete);
        } else if (key == '>') {
            button.setText(R.string.ok);
        } else {
            button.setText(String.valueOf(key));
        }
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (key == '>') {
                    String entry = digits.toString();
                    // Emptied before onEntry, so the next attempt starts with no digits whatever
                    // the result.
                    digits.setLength(0);
                    onEntry(entry);
                } else if (key == '<') {
                    // Math.max keeps delete on an empty buffer at length 0; a negative length
                    // would make setLength throw.
                    digits.setLength(Math.max(0, digits.length() - 1));
                } else {
                    digits.append(key);
                }
                // Shows only the digit count: three typed digits give three bullets, and after OK
                // the display is empty.
                display.setText("\u2022".repeat(digits.length()));
            }
        });
        return button;
    }
}
