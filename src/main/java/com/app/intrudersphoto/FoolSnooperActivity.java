/*
 * Shows the fool-snooper explanation. When its button is tapped, the screen switches the feature
 * on, stores mode "1" and closes.
 */
package com.app.intrudersphoto;

import android.os.Bundle;
import android.view.View;

import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.app.util.PrefValues;
import com.fashion.applock.R;
import com.ixnotix.applock.BaseActivity;

/** Explains the fool snooper and switches it on (mode "1": the fake "has stopped" screen). */
public class FoolSnooperActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foolsnooper);
        findViewById(R.id.btn_snooper_on).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.putStringPref(getActivity(), PrefKeys.FOOL_SNOOPER, PrefValues.ON);
                // The mode is saved as a string beside the on flag, and both writes happen before
                // finish.
                AppUtils.putStringPref(getActivity(), PrefKeys.FOOL_SNOOPER_MODE, "1");
                finish();
            }
        });
    }
}
