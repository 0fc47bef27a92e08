/*
 * Lets the user pick the start and end of sleep mode and then switch it on. Each row opens a
 * 24-hour TimePickerDialog seeded from the time its TextView shows. The chosen time is saved as
 * "HH:mm" under that row's pref key and written back to the same view, so the next pick starts
 * from it. The on button stores SLEEP_MODE as ON, schedules the sleep alarms and finishes with
 * RESULT_OK.
 */
package com.ixnotix.applock;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.app.receiver.SleepModeAlarmService;
import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.app.util.PrefValues;
import com.fashion.applock.R;

import java.util.Locale;

/** Chooses the sleep-mode times (START_TIME, END_TIME as "HH:mm") and switches sleep mode on. */
public class SleepModeActivity extends BaseActivity {
    private TextView startTimeText;
    private TextView endTimeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sleepmode);
        startTimeText = (TextView) findViewById(R.id.txtstarttime);
        endTimeText = (TextView) findViewById(R.id.txtendtime);
        // The defaults 00:01 and 06:00 apply until a time is picked, and they are in the same
        // "HH:mm" form that pickTime splits and parses.
        startTimeText.setText(AppUtils.getStringPref(getActivity(), PrefKeys.START_TIME, "00:01"));
        endTimeText.setText(AppUtils.getStringPref(getActivity(), PrefKeys.END_TIME, "06:00"));
        findViewById(R.id.lnrstarttime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(PrefKeys.START_TIME, startTimeText);
            }
        });
        findViewById(R.id.lnrendtime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(PrefKeys.END_TIME, endTimeText);
            }
        });
        findViewById(R.id.txtsleepon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.putStringPref(getActivity(), PrefKeys.SLEEP_MODE, PrefValues.ON);
                new SleepModeAlarmService().scheduleAlarm(getActivity(), true);
                // RESULT_OK lets a caller that started this screen for a result know that sleep
                // mode was switched on.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * key and timeText are final so the listener can keep them; each row passes its own pair, so a
     * pick only changes that row.
     */
    private void pickTime(final String key, final TextView timeText) {
        // For example, "22:30" splits into hour 22 and minute 30; parseInt below throws on text
        // that is not two numbers around a colon.
        String[] time = timeText.getText().toString().split(":");
        new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Locale.US keeps the digits ASCII so the stored value parses back; for example, 7
                // and 5 become "07:05".
                String value = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
                AppUtils.putStringPref(getActivity(), key, value);
                timeText.setText(value);
            }
        }, Integer.parseInt(time[0]), Integer.parseInt(time[1]), true).show();
    }
}
