/*
 * Builds a settings screen for an app locker, where each row or toggle image flips its selected
 * state and stores a matching value through the AppUtils preference helpers. Some toggles also
 * notify AppLockService, schedule alarms, edit the locked-app database or log an analytics event
 * under the dashboard name. The selected state of every toggle image mirrors a stored preference:
 * refreshSettings reads them all when the view is built, and onResume re-reads the ones that other
 * screens may change. Four broadcast receivers are registered on the host activity in initViews
 * and unregistered in onDestroyView, and they keep labels and images current when other components
 * broadcast changes. Dialog results for the email and brief-exit options come back through the
 * EmailListener and BriefExitListener callbacks handed to LockOptionDialog.
 */
package com.app.fragment;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.database.LockAppColumns;
import com.app.database.LockAppDatabase;
import com.app.dialog.LockOptionDialog;
import com.app.intrudersphoto.FoolSnooperActivity;
import com.app.intrudersphoto.PhotoCaputreShowActivity;
import com.app.magic.MagicScreenLockActivity;
import com.app.receiver.AppLockService;
import com.app.receiver.DeviceAdmin;
import com.app.receiver.SleepModeAlarmService;
import com.app.receiver.StepWindowService;
import com.app.util.AppLogger;
import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.app.util.PrefValues;
import com.fashion.applock.R;
import com.ixnotix.applock.DashboardActivity;
import com.ixnotix.applock.HideAppIconHelpActivity;
import com.ixnotix.applock.LockTypeActivity;
import com.ixnotix.applock.SecurityQuestionActivity;
import com.ixnotix.applock.SleepModeActivity;

import java.util.HashMap;

public class GeneralFragment extends Fragment {

    /**
     * Selected exactly when a nonzero BRIEF_EXIT_TIME is stored; briefExitClick, briefExitListener
     * and updateBriefDesc keep it that way.
     */
    private ImageView allowBriefImage;
    private LinearLayout nonRemovableLayout, relockAppLayout, lockNewAppsLayout, hideAppLayout, easyReturnLayout, preventInstallLayout, sleepModeLayout, powerSaveLayout, wrongLoginLayout, maskLayout, photoCaptureLayout, foolSnooperLayout, lockTypeLayout;
    private TextView wrongAttemptText, currentLockTypeText, briefDescText, securityQuestionText, securityEmailText;
    private ImageView maskImage, patternVisibleImage, patternVibrateImage, preventUninstallImage, lockNewAppImage, hideAppImage, relockAppImage, nonRemovableImage, sleepImage, fingerprintImage, decreaseImage;
    /**
     * The receivers are kept in fields so onDestroyView can unregister the same instances that
     * initViews registered.
     */
    private LockTypeReceiver lockTypeReceiver;
    private HideAppReceiver hideAppReceiver;
    private NonRemovableAppReceiver nonRemovableReceiver;
    private UpdateBatteryOptimize batteryOptimizeReceiver;
    /**
     * Created at the start of initViews; the email and brief-exit listeners assume it already
     * exists when they are clicked.
     */
    private LockOptionDialog lockOptionDialog;
    private LinearLayout securityQuestionLayout, securityEmailLayout;
    private ImageView photoCaptureImage, foolSnooperImage;

    /**
     * Only opens the dialog; the entered text is handled by emailListener, which is passed in as
     * the callback.
     */
    View.OnClickListener securityEmailClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            lockOptionDialog.showEmailDialog(getActivity(), emailListener);
        }
    };

    private EmailListener emailListener = new EmailListener() {
        @Override
        public void onEmailEntered(String email) {
            AppLogger.log("email", "email " + email);
            // An invalid address is neither stored nor shown, so the label keeps whatever it
            // showed before and only a toast appears.
            if (AppUtils.isValidEmail(email)) {
                AppUtils.putStringPref(getActivity(), PrefKeys.EMAIL, email);
                securityEmailText.setText(email);
            } else {
                AppUtils.showToast(getActivity(), R.string.enter_valid_email);
            }
        }
    };

    /**
     * The activity is launched through the host activity, so the 101 result reaches the activity's
     * onActivityResult. This fragment's own onActivityResult, which refreshes on 101, sees it only
     * if the activity passes it on. onResume re-reads SECURITY_QUESTION in any case.
     */
    View.OnClickListener securityQuestionClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), SecurityQuestionActivity.class);
            getActivity().startActivityForResult(intent, 101);
        }
    };

    /**
     * Turning the option off clears both the flag and the mode, with "0" as the mode. Turning it
     * on does not select the image here: it opens the same screen as the row, and onResume later
     * sets the image from FOOL_SNOOPER.
     */
    View.OnClickListener foolSnooperImageClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (foolSnooperImage.isSelected()) {
                foolSnooperImage.setSelected(false);
                AppUtils.putStringPref(getActivity(), PrefKeys.FOOL_SNOOPER, PrefValues.OFF);
                AppUtils.putStringPref(getActivity(), PrefKeys.FOOL_SNOOPER_MODE, "0");
            } else {
                // Runs foolSnooperLayoutClick, which opens FoolSnooperActivity.
                foolSnooperLayout.performClick();
            }
        }
    };

    View.OnClickListener foolSnooperLayoutClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), FoolSnooperActivity.class);
            startActivity(intent);
        }
    };

    View.OnClickListener photoCaptureImageClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without a front camera the toggle stays as it is and only a toast is shown, so the
            // option can never be switched on.
            if (AppUtils.hasFrontCamera(getActivity())) {
                if (photoCaptureImage.isSelected()) {
                    AppUtils.putStringPref(getActivity(), PrefKeys.PHOTO_CAPTURE, PrefValues.OFF);
                    photoCaptureImage.setSelected(false);
                }
                else {
                    AppUtils.putStringPref(getActivity(), PrefKeys.PHOTO_CAPTURE, PrefValues.ON);
                    photoCaptureImage.setSelected(true);
                }
            }
            else {
                AppUtils.showToast(getActivity(), R.string.not_Front_CAmera);
            }
        }
    };

    View.OnClickListener photoCaptureLayoutClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppUtils.hasFrontCamera(getActivity())) {
                ((DashboardActivity) getActivity()).beforeOpenPhotoCapture();
                Intent intent = new Intent(getActivity(), PhotoCaputreShowActivity.class);
                startActivity(intent);
            }
            else {
                AppUtils.showToast(getActivity(), R.string.not_Front_CAmera);
            }
        }
    };

    View.OnClickListener wrongLoginClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The chosen item's text, not its index, is both shown and stored as
            // WRONG_LOGIN_COUNT. refreshSettings later puts that same string back in the label,
            // with "3" as the default.
            new MaterialDialog.Builder(getActivity()).title(R.string.count_wrong_attemp).items(R.array.wrong_login_items).itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View view, int index, CharSequence text) {
                    wrongAttemptText.setText(text.toString());
                    AppUtils.putStringPref(getActivity(), PrefKeys.WRONG_LOGIN_COUNT, text.toString());
                }
            }).build().show();
        }
    };

    View.OnClickListener sleepImageClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Turning sleep mode off also stores LOCK_SERVICE_ENABLED as false. When
            // AppUtils.isOptionEnabled holds, it starts AppLockService if it is not running, and
            // otherwise asks the running service to refresh its lock state.
            if (sleepImage.isSelected()) {
                sleepImage.setSelected(false);
                AppUtils.putStringPref(getActivity(), PrefKeys.SLEEP_MODE, PrefValues.OFF);
                AppUtils.putBooleanPref(getActivity(), PrefKeys.LOCK_SERVICE_ENABLED, false);
                if (AppUtils.isOptionEnabled(getActivity())) {
                    if (!AppUtils.isServiceRunning(getActivity(), AppLockService.class))
                        getActivity().startService(new Intent(getActivity(), AppLockService.class));
                    else
                        AppLockService.refreshLockState();
                }
            } else {
                sleepImage.setSelected(true);
                AppUtils.putStringPref(getActivity(), PrefKeys.SLEEP_MODE, PrefValues.ON);
                // Turning sleep mode on schedules the sleep alarm; the true flag is passed to
                // scheduleAlarm as given.
                new SleepModeAlarmService().scheduleAlarm(getActivity(), true);
            }
            ((DashboardActivity) getActivity()).updateSleepModeStatus();
        }
    };

    View.OnClickListener lockTypeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), LockTypeActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Shared by the easy-return row and allowBriefImage. Switching off stores 0 ms straight away,
     * while switching on only opens the dialog, and briefExitListener then does the storing and
     * selecting.
     */
    View.OnClickListener briefExitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (allowBriefImage.isSelected()) {
                AppUtils.putLongPref(getActivity(), PrefKeys.BRIEF_EXIT_TIME, 0);
                allowBriefImage.setSelected(false);
                briefDescText.setText(getString(R.string.brief_exit_desc_0_sec));
                // Tells the running lock service to drop any brief-exit state, so the 0 ms setting
                // takes effect at once.
                AppLockService.clearBriefExit();
            } else {
                lockOptionDialog.showBriefExitDialog(getActivity(), briefExitListener);
            }
        }
    };

    /**
     * Maps the dialog index to milliseconds: 0→15000, 1→30000, 2→60000, 3→180000, 4→300000. These
     * must stay equal to the values updateBriefDesc checks, or the label will not be restored
     * after a reload. For any other index, only the label text changes, nothing is stored, and an
     * empty map is logged.
     */
    private BriefExitListener briefExitListener = new BriefExitListener() {
        @Override
        public void onBriefExitSelected(String briefDesc, int which) {
            briefDescText.setText(briefDesc);
            HashMap<String, String> map = new HashMap<>();
            if (which == 0) {
                AppUtils.putLongPref(getActivity(), PrefKeys.BRIEF_EXIT_TIME, 15 * 1000);
                allowBriefImage.setSelected(true);
                map.put(getString(R.string.brief_exit_title), "15 Sec");
            } else if (which == 1) {
                AppUtils.putLongPref(getActivity(), PrefKeys.BRIEF_EXIT_TIME, 30 * 1000);
                allowBriefImage.setSelected(true);
                map.put(getString(R.string.brief_exit_title), "30 Sec");
            } else if (which == 2) {
                AppUtils.putLongPref(getActivity(), PrefKeys.BRIEF_EXIT_TIME, 1 * 60 * 1000);
                allowBriefImage.setSelected(true);
                map.put(getString(R.string.brief_exit_title), "1 Minute");
            } else if (which == 3) {
                AppUtils.putLongPref(getActivity(), PrefKeys.BRIEF_EXIT_TIME, 3 * 60 * 1000);
                allowBriefImage.setSelected(true);
                map.put(getString(R.string.brief_exit_title), "3 Minute");
            } else if (which == 4) {
                AppUtils.putLongPref(getActivity(), PrefKeys.BRIEF_EXIT_TIME, 5 * 60 * 1000);
                allowBriefImage.setSelected(true);
                map.put(getString(R.string.brief_exit_title), "5 Minute");
            }
            // Logs one event named after the dashboard string, holding a single
            // option-name/duration entry for indices 0 to 4.
            AppUtils.logEvent(getString(R.string.dashboard), map);
        }
    };

    View.OnClickListener nonRemovableClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Names this app's DeviceAdmin receiver as the admin component for the system settings
            // screen to activate.
            final ComponentName deviceAdmin = new ComponentName(getActivity(), DeviceAdmin.class);
            try {
                Intent intent = new Intent();
                // Opens the system device-admin activation screen directly by component name. The
                // NON_REMOVABLE_APP preference and image are not changed here;
                // NonRemovableAppReceiver updates them when an "OnOrOff" broadcast arrives. Any
                // exception, such as that screen being missing, is caught and printed, and the
                // click does nothing.
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.DeviceAdminAdd"));
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceAdmin);
                startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    View.OnClickListener relockAppClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HashMap<String, String> map = new HashMap<>();
            // The selection flips first, and the branch below stores and logs the new state.
            relockAppImage.setSelected(!relockAppImage.isSelected());
            if (relockAppImage.isSelected()) {
                AppUtils.putStringPref(getActivity(), PrefKeys.RELOCK_APP, PrefValues.ON);
                map.put(getString(R.string.relock_app), "ON");
            } else {
                AppUtils.putStringPref(getActivity(), PrefKeys.RELOCK_APP, PrefValues.OFF);
                map.put(getString(R.string.relock_app), "OFF");
            }
            AppUtils.logEvent(getString(R.string.dashboard), map);
        }
    };

    View.OnClickListener preventUninstallClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Must flip before togglePreventUninstall, which reads the image's new selected state
            // to decide whether to add or remove the installer locks.
            preventUninstallImage.setSelected(!preventUninstallImage.isSelected());
            togglePreventUninstall();
        }
    };

    View.OnClickListener patternVibrateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flips, then stores ON or OFF to match; refreshSettings treats a missing value as ON.
            patternVibrateImage.setSelected(!patternVibrateImage.isSelected());
            if (patternVibrateImage.isSelected()) {
                AppUtils.putStringPref(getActivity(), PrefKeys.PATTERN_VIBRATE, PrefValues.ON);
            } else {
                AppUtils.putStringPref(getActivity(), PrefKeys.PATTERN_VIBRATE, PrefValues.OFF);
            }
        }
    };

    View.OnClickListener patternVisibleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same flip-then-store pattern as vibrate; a missing PATTERN_VISIBLE also counts as ON
            // on reload.
            patternVisibleImage.setSelected(!patternVisibleImage.isSelected());
            if (patternVisibleImage.isSelected()) {
                AppUtils.putStringPref(getActivity(), PrefKeys.PATTERN_VISIBLE, PrefValues.ON);
            } else {
                AppUtils.putStringPref(getActivity(), PrefKeys.PATTERN_VISIBLE, PrefValues.OFF);
            }
        }
    };

    View.OnClickListener lockNewAppClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stores LOCK_NEW_APPS. On reload, though, refreshSettings sets this image from
            // AppUtils.hasDefaultSetting rather than from this preference.
            lockNewAppImage.setSelected(!lockNewAppImage.isSelected());
            HashMap<String, String> map = new HashMap<>();
            if (lockNewAppImage.isSelected()) {
                map.put(getString(R.string.lock_new_app), "ON");
                AppUtils.putStringPref(getActivity(), PrefKeys.LOCK_NEW_APPS, PrefValues.ON);
            } else {
                map.put(getString(R.string.lock_new_app), "OFF");
                AppUtils.putStringPref(getActivity(), PrefKeys.LOCK_NEW_APPS, PrefValues.OFF);
            }
            AppUtils.logEvent(getString(R.string.dashboard), map);
        }
    };

    View.OnClickListener hideAppClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(),
                    HideAppIconHelpActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing help-screen instance instead of
            // stacking a new one. hideAppImage is updated later by HideAppReceiver, not here.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    };

    /**
     * LOCK_TYPE is stored as a string code: "1" pattern (also used when unset), "0" PIN, "2"
     * password, "3" picture and "4" paint. Any other value leaves the label as it was. For
     * example, "2" reads the preference three times and then shows password_Selected.
     */
    private void updateLockTypeText() {
        if (AppUtils.getStringPref(getActivity(), PrefKeys.LOCK_TYPE, "1").equals("1")) {
            currentLockTypeText.setText(getString(R.string.pattern_selected));
        } else if (AppUtils.getStringPref(getActivity(), PrefKeys.LOCK_TYPE, "1").equals("0")) {
            currentLockTypeText.setText(getString(R.string.pin_Selected));
        } else if (AppUtils.getStringPref(getActivity(), PrefKeys.LOCK_TYPE, "1").equals("2")) {
            currentLockTypeText.setText(getString(R.string.password_Selected));
        } else if (AppUtils.getStringPref(getActivity(), PrefKeys.LOCK_TYPE, "1").equals("3")) {
            currentLockTypeText.setText(getString(R.string.picture_Selected));
        } else if (AppUtils.getStringPref(getActivity(), PrefKeys.LOCK_TYPE, "1").equals("4")) {
            currentLockTypeText.setText(getString(R.string.paint_Selected));
        }
    }

    /**
     * Finds every view and attaches its listener, registers the four receivers, and ends with
     * refreshSettings. Order matters: lockOptionDialog must exist before its listeners can fire,
     * and every view that refreshSettings touches must be assigned before it runs.
     */
    private void initViews(View rootView) {
        lockOptionDialog = new LockOptionDialog();

        fingerprintImage = (ImageView) rootView.findViewById(R.id.imgfingerprint);
        fingerprintImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning fingerprint unlock off is always allowed. Turning it on requires at
                // least one enrolled fingerprint; otherwise the image stays unselected and
                // showFingerprintError explains why.
                if (fingerprintImage.isSelected()) {
                    fingerprintImage.setSelected(false);
                    AppUtils.putBooleanPref(getActivity(), PrefKeys.FINGERPRINT_ENABLED, fingerprintImage.isSelected());
                } else {
                    if (FingerprintManagerCompat.from(getActivity()).hasEnrolledFingerprints()) {
                        fingerprintImage.setSelected(!fingerprintImage.isSelected());
                        AppUtils.putBooleanPref(getActivity(), PrefKeys.FINGERPRINT_ENABLED, fingerprintImage.isSelected());
                    } else {
                        showFingerprintError();
                    }
                }
            }
        });

        maskLayout = (LinearLayout) rootView.findViewById(R.id.lnrmask);
        // The mask row always opens MagicScreenLockActivity, whatever the current state; onResume
        // then re-reads MASK_ENABLED for the image.
        maskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MagicScreenLockActivity.class);
                startActivity(intent);
            }
        });

        maskImage = (ImageView) rootView.findViewById(R.id.imgmask);
        maskImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the mask is on, clicking clears the enabled flag and the image path, and
                // sets MASK_CHANGED so other code can see the mask was reset. When it is off,
                // clicking opens the setup screen instead of switching on directly.
                if (maskImage.isSelected()) {
                    maskImage.setSelected(false);
                    AppUtils.putStringPref(getActivity(), PrefKeys.MASK_ENABLED, PrefValues.OFF);
                    AppUtils.putStringPref(getActivity(), PrefKeys.MASK_IMAGE_PATH, "");
                    AppUtils.putBooleanPref(getActivity(), PrefKeys.MASK_CHANGED, true);
                } else {
                    Intent intent = new Intent(getActivity(), MagicScreenLockActivity.class);
                    startActivity(intent);
                }
            }
        });

        foolSnooperLayout = (LinearLayout) rootView.findViewById(R.id.lnrfoolsnooper);
        foolSnooperLayout.setOnClickListener(foolSnooperLayoutClick);

        foolSnooperImage = (ImageView) rootView.findViewById(R.id.imgfoolsnooper);
        foolSnooperImage.setOnClickListener(foolSnooperImageClick);

        photoCaptureImage = (ImageView) rootView.findViewById(R.id.imgphotocapture);
        photoCaptureImage.setOnClickListener(photoCaptureImageClick);

        wrongAttemptText = (TextView) rootView.findViewById(R.id.txtwrongattemptcount);

        photoCaptureLayout = (LinearLayout) rootView.findViewById(R.id.lnrphotocapture);
        photoCaptureLayout.setOnClickListener(photoCaptureLayoutClick);

        wrongLoginLayout = (LinearLayout) rootView.findViewById(R.id.lnrcountwrongloginattempt);
        wrongLoginLayout.setOnClickListener(wrongLoginClick);

        nonRemovableLayout = (LinearLayout) rootView.findViewById(R.id.lnruninstallableapplock);
        nonRemovableLayout.setOnClickListener(nonRemovableClick);
        hideAppLayout = (LinearLayout) rootView.findViewById(R.id.lnrhideapp);
        hideAppLayout.setOnClickListener(hideAppClick);
        preventInstallLayout = (LinearLayout) rootView.findViewById(R.id.lnrpreventinstall);
        preventInstallLayout.setOnClickListener(preventUninstallClick);
        easyReturnLayout = (LinearLayout) rootView.findViewById(R.id.lnreasyreturn);
        easyReturnLayout.setOnClickListener(briefExitClick);
        relockAppLayout = (LinearLayout) rootView.findViewById(R.id.lnrrelockapp);
        relockAppLayout.setOnClickListener(relockAppClick);
        lockNewAppsLayout = (LinearLayout) rootView.findViewById(R.id.lnrlocknewapps);
        lockNewAppsLayout.setOnClickListener(lockNewAppClick);

        sleepModeLayout = (LinearLayout) rootView.findViewById(R.id.lnrsleepmode);
        sleepModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SleepModeActivity.class);
                // Started from the activity with request code 1010, so the result goes to the
                // activity. onResume re-reads SLEEP_MODE for the image when the user returns.
                getActivity().startActivityForResult(intent, 1010);
            }
        });

        powerSaveLayout = (LinearLayout) rootView.findViewById(R.id.lnrpowersavemode);
        powerSaveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system accessibility settings and starts StepWindowService at the same
                // time. This row and decreaseImage do the same thing; decreaseImage's selection is
                // updated only by the "batteryoptimize" broadcast and refreshSettings.
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                startActivityForResult(intent, 0);
                getActivity().startService(new Intent(getActivity(), StepWindowService.class));
            }
        });

        final LinearLayout fingerLayout = (LinearLayout) rootView.findViewById(R.id.lnrfinger);
        // Same rules as the fingerprintImage listener: switching off is always allowed, and
        // switching on needs an enrolled fingerprint.
        fingerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fingerprintImage.isSelected()) {
                    fingerprintImage.setSelected(false);
                    AppUtils.putBooleanPref(getActivity(), PrefKeys.FINGERPRINT_ENABLED, fingerprintImage.isSelected());
                } else {
                    if (FingerprintManagerCompat.from(getActivity()).hasEnrolledFingerprints()) {
                        fingerprintImage.setSelected(!fingerprintImage.isSelected());
                        AppUtils.putBooleanPref(getActivity(), PrefKeys.FINGERPRINT_ENABLED, fingerprintImage.isSelected());
                    } else {
                        showFingerprintError();
                    }
                }
            }
        });
        // The whole fingerprint row is hidden unless FINGERPRINT_VISIBLE was stored as true; when
        // the preference is unset, the row is hidden.
        if (!AppUtils.getBooleanPref(getActivity(), PrefKeys.FINGERPRINT_VISIBLE, false)) {
            fingerLayout.setVisibility(View.GONE);
        }

        lockTypeLayout = (LinearLayout) rootView.findViewById(R.id.lnrlocktype);
        lockTypeLayout.setOnClickListener(lockTypeClick);

        decreaseImage = (ImageView) rootView.findViewById(R.id.imgdescrease);
        decreaseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                startActivityForResult(intent, 0);
                getActivity().startService(new Intent(getActivity(), StepWindowService.class));
            }
        });

        currentLockTypeText = (TextView) rootView.findViewById(R.id.txtcurrentlocktype);
        updateLockTypeText();

        // Each receiver is registered on the host activity for a custom action string. Senders
        // elsewhere must broadcast exactly "updateHideApp", "updateLockType", "batteryoptimize" or
        // "non_remo_app_receiver".
        hideAppReceiver = new HideAppReceiver();
        getActivity().registerReceiver(hideAppReceiver, new IntentFilter("updateHideApp"));
        lockTypeReceiver = new LockTypeReceiver();
        getActivity().registerReceiver(lockTypeReceiver, new IntentFilter("updateLockType"));
        batteryOptimizeReceiver = new UpdateBatteryOptimize();
        getActivity().registerReceiver(batteryOptimizeReceiver, new IntentFilter("batteryoptimize"));
        nonRemovableReceiver = new NonRemovableAppReceiver();
        getActivity().registerReceiver(nonRemovableReceiver, new IntentFilter("non_remo_app_receiver"));

        briefDescText = (TextView) rootView.findViewById(R.id.txtbriefdesc);
        allowBriefImage = (ImageView) rootView.findViewById(R.id.imgallowbrief);
        allowBriefImage.setOnClickListener(briefExitClick);
        securityQuestionText = (TextView) rootView.findViewById(R.id.txtsecurityquestion);

        securityQuestionLayout = (LinearLayout) rootView.findViewById(R.id.lnrsecurityquestion);
        securityQuestionLayout.setOnClickListener(securityQuestionClick);

        securityEmailLayout = (LinearLayout) rootView.findViewById(R.id.lnrsecurityemail);
        securityEmailLayout.setOnClickListener(securityEmailClick);

        securityEmailText = (TextView) rootView.findViewById(R.id.txtsecurityemail);

        nonRemovableImage = (ImageView) rootView.findViewById(R.id.imgnonremovableapp);
        nonRemovableImage.setOnClickListener(nonRemovableClick);
        relockAppImage = (ImageView) rootView.findViewById(R.id.imgrelockapp);
        relockAppImage.setOnClickListener(relockAppClick);
        patternVisibleImage = (ImageView) rootView.findViewById(R.id.imgpatternvisible);
        patternVisibleImage.setOnClickListener(patternVisibleClick);
        patternVibrateImage = (ImageView) rootView.findViewById(R.id.imgpatternvibrate);
        patternVibrateImage.setOnClickListener(patternVibrateClick);
        preventUninstallImage = (ImageView) rootView.findViewById(R.id.imgpreuninstall);
        preventUninstallImage.setOnClickListener(preventUninstallClick);
        lockNewAppImage = (ImageView) rootView.findViewById(R.id.imglocknewapp);
        lockNewAppImage.setOnClickListener(lockNewAppClick);
        hideAppImage = (ImageView) rootView.findViewById(R.id.imghideapp);
        hideAppImage.setOnClickListener(hideAppClick);
        sleepImage = (ImageView) rootView.findViewById(R.id.imgsleep);
        sleepImage.setOnClickListener(sleepImageClick);
        // Must stay the last step, because it sets the state of nearly every view found above.
        refreshSettings();
    }

    /**
     * An information-only dialog with a single OK button; it changes no state.
     */
    private void showFingerprintError() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.finger_print_lock_not_set)
                .content(R.string.no_finger_added)
                .positiveText(R.string.ok)
                .build().show();
    }

    /**
     * Turns the stored BRIEF_EXIT_TIME back into its label and selection; for example, 60000 shows
     * brief_exit_desc_1_min and selects the image. 0 or an unset value clears the selection. Any
     * value outside the six known ones leaves both the text and the image unchanged.
     */
    private void updateBriefDesc() {
        long briefLockTime = AppUtils.getLongPref(getActivity(), PrefKeys.BRIEF_EXIT_TIME, 0);
        if (briefLockTime == 0) {
            briefDescText.setText(getString(R.string.brief_exit_desc_0_sec));
            allowBriefImage.setSelected(false);
        } else if (briefLockTime == 15 * 1000) {
            briefDescText.setText(getString(R.string.brief_exit_desc_15_sec));
            allowBriefImage.setSelected(true);
        } else if (briefLockTime == 30 * 1000) {
            briefDescText.setText(getString(R.string.brief_exit_desc_30_sec));
            allowBriefImage.setSelected(true);
        } else if (briefLockTime == 1 * 60 * 1000) {
            briefDescText.setText(getString(R.string.brief_exit_desc_1_min));
            allowBriefImage.setSelected(true);
        } else if (briefLockTime == 3 * 60 * 1000) {
            briefDescText.setText(getString(R.string.brief_exit_desc_3_min));
            allowBriefImage.setSelected(true);
        } else if (briefLockTime == 5 * 60 * 1000) {
            briefDescText.setText(getString(R.string.brief_exit_desc_5_min));
            allowBriefImage.setSelected(true);
        }
    }

    private void refreshSettings() {
        // The number of wrong attempts is shown as the stored string itself, with "3" when unset.
        wrongAttemptText.setText(AppUtils.getStringPref(getActivity(), PrefKeys.WRONG_LOGIN_COUNT, "3"));
        if (AppUtils.getStringPref(getActivity(), PrefKeys.PHOTO_CAPTURE, PrefValues.OFF).equals(PrefValues.OFF)) {
            photoCaptureImage.setSelected(false);
        }
        else {
            photoCaptureImage.setSelected(true);
        }

        if (AppUtils.getStringPref(getActivity(), PrefKeys.MASK_ENABLED, PrefValues.OFF).equals(PrefValues.OFF)) {
            maskImage.setSelected(false);
        } else {
            maskImage.setSelected(true);
        }

        if (AppUtils.getStringPref(getActivity(), PrefKeys.SLEEP_MODE, PrefValues.OFF).equals(PrefValues.OFF)) {
            sleepImage.setSelected(false);
        } else {
            sleepImage.setSelected(true);
        }
        // An empty string counts as no question set, so the placeholder text is shown; the same
        // test is repeated for EMAIL below.
        if (!AppUtils.getStringPref(getActivity(), PrefKeys.SECURITY_QUESTION, "").equals("")) {
            securityQuestionText.setText(AppUtils.getStringPref(getActivity(), PrefKeys.SECURITY_QUESTION, ""));
        } else {
            securityQuestionText.setText(getResources().getString(R.string.set_question_desc));
        }

        // Defaults to false, matching the fingerprint listeners, which store the image's selected
        // state.
        fingerprintImage.setSelected(AppUtils.getBooleanPref(getActivity(), PrefKeys.FINGERPRINT_ENABLED, false));

        if (AppUtils.getBooleanPref(getActivity(), PrefKeys.BATTERY_OPTIMIZE, false)) {
            decreaseImage.setSelected(true);
        } else {
            decreaseImage.setSelected(false);
        }

        if (!AppUtils.getStringPref(getActivity(), PrefKeys.EMAIL, "").equals("")) {
            securityEmailText.setText(AppUtils.getStringPref(getActivity(), PrefKeys.EMAIL, ""));
        } else {
            securityEmailText.setText(getResources().getString(R.string.set_email));
        }

        // The lock-new-apps image follows AppUtils.hasDefaultSetting rather than the LOCK_NEW_APPS
        // value that lockNewAppClick writes.
        if (AppUtils.hasDefaultSetting(getActivity())) {
            lockNewAppImage.setSelected(true);
        } else {
            lockNewAppImage.setSelected(false);
        }
        if (AppUtils.getStringPref(getActivity(), PrefKeys.NON_REMOVABLE_APP, PrefValues.OFF).equals(PrefValues.ON)) {
            nonRemovableImage.setSelected(true);
        } else {
            nonRemovableImage.setSelected(false);
        }
        // RELOCK_APP, PATTERN_VISIBLE and PATTERN_VIBRATE count as ON when unset;
        // NON_REMOVABLE_APP, PREVENT_UNINSTALL and HIDE_APP count as OFF.
        if (AppUtils.getStringPref(getActivity(), PrefKeys.RELOCK_APP, PrefValues.ON).equals(PrefValues.ON)) {
            relockAppImage.setSelected(true);
        } else {
            relockAppImage.setSelected(false);
        }
        if (AppUtils.getStringPref(getActivity(), PrefKeys.PATTERN_VISIBLE, PrefValues.ON).equals(PrefValues.ON)) {
            patternVisibleImage.setSelected(true);
        } else {
            patternVisibleImage.setSelected(false);
        }
        if (AppUtils.getStringPref(getActivity(), PrefKeys.PATTERN_VIBRATE, PrefValues.ON).equals(PrefValues.ON)) {
            patternVibrateImage.setSelected(true);
        } else {
            patternVibrateImage.setSelected(false);
        }
        if (AppUtils.getStringPref(getActivity(), PrefKeys.PREVENT_UNINSTALL, PrefValues.OFF).equals(PrefValues.ON)) {
            preventUninstallImage.setSelected(true);
        } else {
            preventUninstallImage.setSelected(false);
        }
        if (AppUtils.getStringPref(getActivity(), PrefKeys.HIDE_APP, PrefValues.OFF).equals(PrefValues.ON)) {
            hideAppImage.setSelected(true);
        } else {
            hideAppImage.setSelected(false);
        }
        // The fool-snooper image is not set in this method; onResume sets it.
        updateBriefDesc();
    }

    /**
     * Ignores the intent's contents and re-reads HIDE_APP, so the sender must store the new value
     * before broadcasting.
     */
    private class HideAppReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (AppUtils.getStringPref(getActivity(), PrefKeys.HIDE_APP, PrefValues.OFF).equals(PrefValues.ON)) {
                hideAppImage.setSelected(true);
            } else {
                hideAppImage.setSelected(false);
            }
        }
    }

    /**
     * Also carries no data: the new code must already be in LOCK_TYPE when "updateLockType" is
     * sent.
     */
    private class LockTypeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            updateLockTypeText();
        }
    }

    /**
     * Stores PREVENT_UNINSTALL from the image's current selection and logs it. It then adds or
     * removes lock rows for both package-installer package names in local_lock_app_list, tells
     * AppLockService about each package, and finally has the service reload its locked apps.
     * Callers must flip preventUninstallImage before calling.
     */
    private void togglePreventUninstall() {
        HashMap<String, String> map = new HashMap<>();
        if (preventUninstallImage.isSelected()) {
            AppUtils.putStringPref(getActivity(), PrefKeys.PREVENT_UNINSTALL, PrefValues.ON);
            map.put(getString(R.string.prevent_uninstall), "ON");
        } else {
            AppUtils.putStringPref(getActivity(), PrefKeys.PREVENT_UNINSTALL, PrefValues.OFF);
            map.put(getString(R.string.prevent_uninstall), "OFF");
        }
        AppUtils.logEvent(getString(R.string.dashboard), map);
        // A new database object is opened on each call and closed at the end, after the service
        // reload.
        LockAppDatabase lockAppDatabase = new LockAppDatabase(getActivity());
        lockAppDatabase.open();
        // When switching on, each installer package gets its own row. The same ContentValues
        // object is not reused; a fresh one is built for the second insert.
        if (preventUninstallImage.isSelected()) {

            // google package installer
            ContentValues values = new ContentValues();
            values.put(LockAppColumns.PACKAGE_NAME, "com.google.android.packageinstaller");
            lockAppDatabase.insert("local_lock_app_list", values);
            // Passes false when a package is being added to the locked list and true when it is
            // being removed, as the two branches show.
            AppLockService.updateLockedPackage("com.google.android.packageinstaller", false);

            // android package installer
            values = new ContentValues();
            values.put(LockAppColumns.PACKAGE_NAME, "com.android.packageinstaller");
            lockAppDatabase.insert("local_lock_app_list", values);
            AppLockService.updateLockedPackage("com.android.packageinstaller", false);
        } else {
            // google package installer
            String whereClause = LockAppColumns.PACKAGE_NAME + " == 'com.google.android.packageinstaller'";
            lockAppDatabase.delete("local_lock_app_list", whereClause);
            AppLockService.updateLockedPackage("com.google.android.packageinstaller", true);

            // android package installer
            whereClause = LockAppColumns.PACKAGE_NAME + " == 'com.android.packageinstaller'";
            lockAppDatabase.delete("local_lock_app_list", whereClause);
            AppLockService.updateLockedPackage("com.android.packageinstaller", true);
        }
        // Runs after both branches so the service picks up the rows just inserted or deleted.
        AppLockService.reloadLockedApps();
        lockAppDatabase.close();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.log("requestCode", "requestCode " + requestCode);
        AppLogger.log("resultCode", "resultCode " + resultCode);
        // Only a successful result for request code 101, the security-question screen, triggers a
        // full refresh; other results are only logged.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            refreshSettings();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflating with a null parent means the root's layout_* attributes are not resolved
        // against the container; the fragment system attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_general, null);
        // initViews also registers the receivers, so every call here is paired with the
        // unregistering in onDestroyView.
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Unregistering happens on the same activity the receivers were registered on. Any
        // exception is caught and printed, so leaving this view never crashes here.
        try {
            getActivity().unregisterReceiver(nonRemovableReceiver);
            getActivity().unregisterReceiver(lockTypeReceiver);
            getActivity().unregisterReceiver(batteryOptimizeReceiver);
            getActivity().unregisterReceiver(hideAppReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by emailListener and handed to LockOptionDialog.showEmailDialog, which reports
     * the text the user typed.
     */
    public interface EmailListener {
        void onEmailEntered(String email);
    }

    /**
     * Receives the "batteryoptimize" broadcast, ignores its extras, and sets decreaseImage from
     * the stored BATTERY_OPTIMIZE flag.
     */
    public class UpdateBatteryOptimize extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if (AppUtils.getBooleanPref(getActivity(), PrefKeys.BATTERY_OPTIMIZE, false)) {
                decreaseImage.setSelected(true);
            } else {
                decreaseImage.setSelected(false);
            }
        }
    }

    /**
     * Re-reads the settings that activities started from this screen may change: sleep mode, photo
     * capture, fool snooper, mask and security question. FOOL_SNOOPER is read only here, so this
     * is what shows the result of FoolSnooperActivity.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (AppUtils.getStringPref(getActivity(), PrefKeys.SLEEP_MODE, PrefValues.OFF).equals(PrefValues.OFF)) {
            sleepImage.setSelected(false);
        } else {
            sleepImage.setSelected(true);
        }
        if (AppUtils.getStringPref(getActivity(), PrefKeys.PHOTO_CAPTURE, PrefValues.OFF).equals(PrefValues.ON)) {
            photoCaptureImage.setSelected(true);
        } else {
            photoCaptureImage.setSelected(false);
        }
        if (AppUtils.getStringPref(getActivity(), PrefKeys.FOOL_SNOOPER, PrefValues.OFF).equals(PrefValues.ON)) {
            foolSnooperImage.setSelected(true);
        } else {
            foolSnooperImage.setSelected(false);
        }
        if (AppUtils.getStringPref(getActivity(), PrefKeys.MASK_ENABLED, PrefValues.OFF).equals(PrefValues.OFF)) {
            maskImage.setSelected(false);
        } else {
            maskImage.setSelected(true);
        }
        if (!AppUtils.getStringPref(getActivity(), PrefKeys.SECURITY_QUESTION, "").equals("")) {
            securityQuestionText.setText(AppUtils.getStringPref(getActivity(), PrefKeys.SECURITY_QUESTION, ""));
        } else {
            securityQuestionText.setText(getResources().getString(R.string.set_question_desc));
        }
    }

    /**
     * Implemented by briefExitListener. which is the dialog's chosen index, and briefDesc is the
     * label to show; only indices 0 to 4 store a duration.
     */
    public interface BriefExitListener {
        void onBriefExitSelected(String briefDesc, int which);
    }

    /**
     * Does something only when the "OnOrOff" extra is present. An extra equal to PrefValues.ON
     * switches the option on, and any other value switches it off; both store NON_REMOVABLE_APP
     * through the receiver's context, update the image, and log the change.
     */
    public class NonRemovableAppReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.log("OnOrOff", "OnOrOff" + intent.hasExtra("OnOrOff"));
            if (intent.hasExtra("OnOrOff")) {
                HashMap<String, String> map = new HashMap<>();
                if (intent.getStringExtra("OnOrOff").equals(PrefValues.ON)) {
                    AppUtils.putStringPref(context, PrefKeys.NON_REMOVABLE_APP, PrefValues.ON);
                    nonRemovableImage.setSelected(true);
                    map.put(getString(R.string.non_removable_app), "ON");
                } else {
                    AppUtils.putStringPref(context, PrefKeys.NON_REMOVABLE_APP, PrefValues.OFF);
                    map.put(getString(R.string.non_removable_app), "OFF");
                    nonRemovableImage.setSelected(false);
                }
                AppUtils.logEvent(getString(R.string.dashboard), map);
            }
        }
    }
}
