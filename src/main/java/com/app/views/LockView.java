/*
 * The base view of every lock screen. It builds the background and a vertical column holding the
 * message and, when checking, a forgot link, then lays optional covers over it. Subclasses insert
 * their input into the column just under the message and pass each entry to onEntry. When
 * checking, onEntry compares the entry with the stored lock and either unlocks or counts a wrong
 * try. When setting, the entry must be given twice, and a match stores it with the lock type,
 * broadcasts the change and opens the dashboard. Covers are extra children of the frame, and the
 * fingerprint prompt appears only once none are left.
 */
package com.app.views;

import android.app.Activity;
import android.applock.data.LockRequest;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.receiver.AppLockService;
import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.app.util.PrefValues;
import com.fashion.applock.R;
import com.ixnotix.applock.DashboardActivity;
import com.ixnotix.applock.ForgotPasswordActivity;
import com.ixnotix.applock.LockActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What the lock views share: the background, the message, the check of an entry against the stored
 * lock (or the setting of a new one), the wrong-try count with its intruder photo, the forgot
 * action, the fool-snooper and mask covers and the fingerprint prompt. A subclass adds its input
 * with {@link #setInput(View)} and hands each finished entry, reduced to a string, to
 * {@link #onEntry(String)}.
 */
public abstract class LockView extends FrameLayout {
    /** The picture that the "once a day" random background last gave; it stays until the next one. */
    private static Drawable.ConstantState dayBackground;
    /**
     * The package this screen unlocks; it also names intruder photos and fills in the fool-snooper
     * message.
     */
    protected final String packageName;
    /**
     * True to check an entry against the stored lock, false to set a new lock by entering it
     * twice.
     */
    private final boolean checkLock;
    /**
     * Stored under LOCK_TYPE when a new lock is confirmed; not read while checking.
     */
    private final String lockType;
    /**
     * String resource holding the lock's name, passed as the format argument of each message.
     */
    private final int nameId;
    private final LinearLayout content;
    private final TextView messageText;
    /**
     * The first of the two entries while setting a lock; it is null until one is given and goes
     * back to null on a mismatch, so the user starts over.
     */
    private String firstEntry;
    /**
     * Wrong entries since this view was made or since the last photo; the count lives only as long
     * as the view.
     */
    private int wrongTries;

    protected LockView(Context context, String packageName, boolean checkLock, String lockType,
            int nameId) {
        super(context);
        this.packageName = packageName;
        this.checkLock = checkLock;
        this.lockType = lockType;
        this.nameId = nameId;
        Drawable background = AppUtils.getRandomBackground(context);
        // In "once a day" mode (value "1") a fresh random picture is remembered in the static
        // field, and when none comes the remembered one is reused, so later lock screens in the
        // process show it until the next one arrives.
        if (AppUtils.getRandomBackMode(context).equals("1")) {
            if (background != null) {
                dayBackground = background.getConstantState();
            } else if (dayBackground != null) {
                // newDrawable gives this view its own drawable built from the shared state, so
                // separate views do not share a single drawable instance.
                background = dayBackground.newDrawable(context.getResources());
            }
        }
        // Fallback order: the random picture, then the remembered daily picture, then the fixed
        // background picture, then a plain colour.
        if (background == null) {
            background = AppUtils.getBackgroundDrawable(context);
        }
        if (background != null) {
            setBackground(background);
        } else {
            setBackgroundColor(context.getColor(R.color.lock_background));
        }
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = AppUtils.dpToPx(24);
        content.setPadding(padding, padding, padding, padding);
        messageText = text(context, 20);
        // Set only after messageText exists; setMessage formats the text with the lock's name.
        setMessage(checkLock ? R.string.lock_enter : R.string.lock_new);
        content.addView(messageText);
        // The column is child 0 of the frame; the covers added below come after it, which the
        // child count in showFingerprintIfUncovered relies on.
        addView(content);
        if (checkLock) {
            TextView forgot = text(context, 16);
            forgot.setText(R.string.lock_forgot);
            forgot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(new Intent(getContext(), ForgotPasswordActivity.class));
                }
            });
            content.addView(forgot);
            // The mask switch defaults to off; "on" lays the picture at MASK_IMAGE_PATH over the
            // whole lock.
            if (isOn(PrefKeys.MASK_ENABLED, PrefValues.OFF)) {
                ImageView mask = new ImageView(context);
                mask.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mask.setImageDrawable(AppUtils.getDrawableFromPath(context,
                        AppUtils.getStringPref(context, PrefKeys.MASK_IMAGE_PATH, "")));
                cover(mask);
            }
            // Added after the mask, so the fake crash screen lies on top and a long press removes
            // it first.
            if (isOn(PrefKeys.FOOL_SNOOPER, PrefValues.OFF)) {
                cover(fakeCrashScreen());
            }
            // With no cover this shows the fingerprint prompt at once; with covers it waits until
            // the last one is long-pressed away.
            showFingerprintIfUncovered();
        }
    }

    /** The lock screens pass their launch intent; the package to unlock already came with the constructor. */
    public void setLaunchIntent(Intent intent) {
    }

    /** Opens what a right entry (or a recognised finger) unlocks and closes the lock screen. */
    public static void unlock(Context context, String packageName) {
        // Unlocking this app itself opens its dashboard; any other package is released through
        // AppLockService.
        if (packageName.equals(context.getPackageName())) {
            context.startActivity(new Intent(context, DashboardActivity.class));
        } else {
            AppLockService.unlockPackage(packageName);
        }
        // Sent in both cases, and only to receivers that hold LockActivity.CLOSE_PERMISSION.
        context.sendBroadcast(new Intent("closeactivity"), LockActivity.CLOSE_PERMISSION);
    }

    /**
     * Index 1 puts the input between the message at index 0 and the forgot link, which would
     * otherwise sit at index 1.
     */
    protected void setInput(View input) {
        content.addView(input, 1, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** The input with an OK button below it; the button hands on the entry. */
    protected void setInput(View input, OnClickListener ok) {
        Button button = new Button(getContext());
        button.setText(R.string.ok);
        button.setOnClickListener(ok);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(input);
        box.addView(button);
        // The box goes in as a single input, so the button stays directly under the field.
        setInput(box);
    }

    protected void onEntry(String entry) {
        Context context = getContext();
        // An empty entry is refused with a toast and changes no state: it is neither counted as
        // wrong nor kept as the first entry.
        if (entry.length() == 0) {
            AppUtils.showToast(context, R.string.lock_empty);
        } else if (checkLock) {
            // For example, with "1234" stored, the entry "1234" unlocks and "1243" counts as a
            // wrong try.
            if (entry.equals(AppUtils.getStoredValue(context))) {
                unlock(context, packageName);
            } else {
                wrongEntry();
            }
        } else if (firstEntry == null) {
            firstEntry = entry;
            setMessage(R.string.lock_confirm);
        } else if (!firstEntry.equals(entry)) {
            firstEntry = null;
            setMessage(R.string.lock_new);
            AppUtils.showToast(context, R.string.lock_mismatch);
        } else {
            // The entry and the lock type are written one after the other, so the stored entry and
            // its type change together.
            AppUtils.putStringPref(context, PrefKeys.STORED_VALUE, entry);
            AppUtils.putStringPref(context, PrefKeys.LOCK_TYPE, lockType);
            // Both broadcasts are sent with no extras and no permission.
            context.sendBroadcast(new Intent("updateLockType"));
            context.sendBroadcast(new Intent("updateLockTypeHome"));
            context.startActivity(new Intent(context, DashboardActivity.class));
            ((Activity) context).finish();
        }
    }

    /**
     * The common look of the lock texts: white, centred, with 12 dp padding; setTextSize(float)
     * takes the size in sp.
     */
    protected static TextView text(Context context, int sizeSp) {
        TextView text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        text.setTextSize(sizeSp);
        text.setGravity(Gravity.CENTER);
        int padding = AppUtils.dpToPx(12);
        text.setPadding(padding, padding, padding, padding);
        return text;
    }

    /**
     * A setting counts as on only when its string equals "on"; any other value, including a
     * missing one that falls back to "off", counts as off.
     */
    protected boolean isOn(String key, String byDefault) {
        return AppUtils.getStringPref(getContext(), key, byDefault).equals(PrefValues.ON);
    }

    /**
     * Each message resource is formatted with the lock's name as its argument.
     */
    private void setMessage(int id) {
        messageText.setText(getContext().getString(id, getContext().getString(nameId)));
    }

    private void wrongEntry() {
        AppUtils.showToast(getContext(), R.string.lock_wrong);
        wrongTries++;
        // With photo capture on and the default limit "3", the third wrong try takes a photo and
        // resets the count, so the sixth takes the next one; with capture off, the count just
        // keeps rising.
        int limit = Integer.parseInt(AppUtils.getStringPref(getContext(), PrefKeys.WRONG_LOGIN_COUNT, "3"));
        if (wrongTries >= limit && isOn(PrefKeys.PHOTO_CAPTURE, PrefValues.OFF)) {
            wrongTries = 0;
            takeIntruderPhoto();
        }
    }

    /** A front-camera photo saved as "<package>_<time>.jpg" in the folder of intruder photos. */
    private void takeIntruderPhoto() {
        // -1 means there is no front camera, and then no photo is taken.
        int cameraId = AppUtils.findFrontCameraId();
        if (cameraId == -1) {
            return;
        }
        try {
            final Camera camera = Camera.open(cameraId);
            // startPreview must run before takePicture; the throwaway texture gives the preview a
            // target without showing it on screen.
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera taken) {
                    // The camera is released as soon as the picture arrives, before saving, so it
                    // is freed even when writing fails.
                    camera.release();
                    if (data == null || data.length == 0) {
                        return;
                    }
                    File folder = new File(Environment.getExternalStorageDirectory(), ".Applock");
                    // The result of mkdirs is not checked; if the folder is missing, opening the
                    // file throws and the IOException is printed.
                    folder.mkdirs();
                    // The time in milliseconds keeps photos of the same package apart.
                    File photo = new File(folder, packageName + "_" + System.currentTimeMillis() + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(photo)) {
                        out.write(data);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // If the camera can't be opened or started, the error is printed and no photo is
            // taken; the wrong try has already been counted.
            e.printStackTrace();
        }
    }

    /** Lays a view over the lock; a long press on it takes it away. */
    private void cover(View view) {
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Removing the pressed view and checking again lets the fingerprint prompt appear
                // once the last cover is gone.
                removeView(v);
                showFingerprintIfUncovered();
                return true;
            }
        });
        addView(view);
    }

    private void showFingerprintIfUncovered() {
        // A child count of 1 means only the content column remains, with no mask or snooper cover
        // left.
        if (getChildCount() == 1
                && AppUtils.getBooleanPref(getContext(), PrefKeys.FINGERPRINT_ENABLED, false)) {
            // The request carries only the package name, which the prompt uses to unlock the
            // package or reopen its lock.
            AppUtils.showFingerPrintLock(null, getContext(), new LockRequest(packageName));
        }
    }

    /** The fool-snooper screen: "<app> has stopped", with a button that leaves for the home screen. */
    private View fakeCrashScreen() {
        final Context context = getContext();
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(0xFFFAFAFA);
        TextView message = text(context, 18);
        message.setTextColor(0xFF212121);
        message.setGravity(Gravity.START);
        // The message names the locked app by its label, so the screen reads like that app's own
        // crash dialog.
        message.setText(context.getString(R.string.snooper_stopped,
                AppUtils.getAppLabel(context, packageName)));
        box.addView(message);
        Button close = new Button(context);
        close.setText(R.string.ok);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to the home screen and finishes the lock screen without unlocking anything.
                context.startActivity(new Intent(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                ((Activity) context).finish();
            }
        });
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.END;
        box.addView(close, closeParams);
        // A dark full-screen backdrop with the light box centred on it, 32 dp from each side.
        FrameLayout screen = new FrameLayout(context);
        screen.setBackgroundColor(0xFF424242);
        int margin = AppUtils.dpToPx(32);
        LayoutParams boxParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        boxParams.setMargins(margin, 0, margin, 0);
        screen.addView(box, boxParams);
        return screen;
    }
}
