/*
 * Opens the system picker for an image on first launch. When a file comes back, the screen stores
 * its path, turns the mask on and flags it as changed. The activity finishes after any result,
 * whether a picture was chosen or not.
 */
package com.app.magic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.app.util.PrefValues;
import com.app.util.UriUtils;
import com.fashion.applock.R;
import com.ixnotix.applock.BaseActivity;

import java.io.File;

/** Picks the magic-screen picture from the gallery; the lock shows it until a long press. */
public class MagicScreenLockActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the activity is re-created, so a rotation does not open a second picker.
        if (savedInstanceState == null) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, 109);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 109 matches the one used in onCreate.
        if (requestCode == 109 && resultCode == Activity.RESULT_OK && data != null) {
            String path = UriUtils.getPath(getActivity(), data.getData());
            // The resolved path must point to an existing file; otherwise nothing is saved and a
            // toast reports that loading failed.
            if (new File(path).exists()) {
                AppUtils.putStringPref(getActivity(), PrefKeys.MASK_IMAGE_PATH, path);
                AppUtils.putStringPref(getActivity(), PrefKeys.MASK_ENABLED, PrefValues.ON);
                AppUtils.putBooleanPref(getActivity(), PrefKeys.MASK_CHANGED, true);
            } else {
                AppUtils.showToast(getActivity(), R.string.failed_to_load);
            }
        }
        // Also reached on cancel, so backing out of the picker closes this screen.
        finish();
    }
}
