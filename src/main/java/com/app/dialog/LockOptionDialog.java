package com.app.dialog;

import android.app.Activity;

import com.app.fragment.GeneralFragment;

public class LockOptionDialog {
    public void show(Activity activity, String appName, String packageName) {
    }

    public void showEmailDialog(Activity activity, GeneralFragment.EmailListener listener) {
    }

    public void showBriefExitDialog(Activity activity, GeneralFragment.BriefExitListener listener) {
    }
}
