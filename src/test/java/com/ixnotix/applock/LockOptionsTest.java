/*
 * Robolectric tests for the optional protections reached from the dashboard's general tab:
 * intruder photos after wrong tries, a fake crash screen, a picture mask over the lock, and
 * fingerprint unlocking. Each test turns an option on through dashboard clicks, checks the
 * preferences it writes, then opens the lock screen through LockInput and checks what it shows or
 * does. For the fake crash and the mask, turning the option off again is checked by the lock view
 * going back to a single child. The PhotoCamera shadow makes the camera deliver a small real JPEG,
 * so saved photos are non-empty.
 */
package com.ixnotix.applock;

import static com.ixnotix.applock.LockInput.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.fragment.PrivacyFragment;
import com.app.intrudersphoto.FoolSnooperActivity;
import com.app.intrudersphoto.PhotoCaputreShowActivity;
import com.app.magic.MagicScreenLockActivity;
import com.app.receiver.AppLockService;
import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.app.util.PrefValues;
import com.fashion.applock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LockOptionsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Robolectric's camera takes empty pictures. */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * Replaces Camera.takePicture: the shutter and raw callbacks are ignored, and only the
         * jpeg callback fires, synchronously, with a 4×4 image compressed at quality 90.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream photo = new ByteArrayOutputStream();
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
            // The Camera argument is null, so the code receiving the picture gets no camera
            // reference from this call.
            jpeg.onPictureTaken(photo.toByteArray(), null);
        }
    }

    /**
     * Opens the dashboard and switches to its general tab by clicking txtgeneral; the dashboard is
     * returned so tests can click the option rows on that tab.
     */
    private Activity general() {
        Activity dashboard = open(DashboardActivity.class, null);
        dashboard.findViewById(R.id.txtgeneral).performClick();
        idle();
        return dashboard;
    }

    @Test
    @Config(shadows = PhotoCamera.class)
    public void intruderPhotoAfterTheChosenWrongTries() throws Exception {
        Activity dashboard = general();
        // With no front camera registered, tapping the switch only shows the not_Front_CAmera
        // toast.
        dashboard.findViewById(R.id.imgphotocapture).performClick();
        assertEquals(app.getString(R.string.not_Front_CAmera), ShadowToast.getTextOfLatestToast());

        // Registers camera 0 as front-facing and declares the camera feature, so the next tap can
        // turn the option on.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        dashboard.findViewById(R.id.imgphotocapture).performClick();
        dashboard.findViewById(R.id.lnrcountwrongloginattempt).performClick();
        // Picks item 1 of the wrong-attempt chooser; the steps below show the photo is taken on
        // the second wrong PIN and not the first.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Before any photo exists, the gallery shows its empty message.
        assertTrue(open(PhotoCaputreShowActivity.class, null).findViewById(R.id.txt_no_photos).isShown());

        store("0", "1234");
        Activity lock = lock();
        // Photos are saved to the hidden .Applock folder under external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), ".Applock");
        enter(lock, "0", "1111");
        // One wrong PIN is not yet enough, so the folder has not even been created.
        assertFalse(folder.exists());
        enter(lock, "0", "2222");
        String name = folder.list()[0];
        // The single file is named after the locked app's package, an underscore, digits and .jpg;
        // the digits are read back as a time further down.
        assertTrue(name.matches("com\\.fashion\\.applock_\\d+\\.jpg") && new File(folder, name).length() > 0);

        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.my_notes";
        shadowOf(app.getPackageManager()).installPackage(notes);
        // A second app's lock also saves a photo after two wrong tries, so the gallery gets an
        // entry labelled with that app.
        lock = lock(notes.packageName);
        enter(lock, "0", "1111");
        enter(lock, "0", "2222");
        Calendar lateYesterday = Calendar.getInstance();
        lateYesterday.set(Calendar.HOUR_OF_DAY, 0);
        // Calendar is lenient by default, so hour 0 with minute -1 rolls back to 23:59 on the
        // previous day; a file stamped with that time should read as Yesterday 11:59 PM.
        lateYesterday.set(Calendar.MINUTE, -1);
        // Copying gives a third photo whose name carries that time without another camera call.
        Files.copy(new File(folder, name).toPath(),
                new File(folder, "com.fashion.applock_" + lateYesterday.getTimeInMillis() + ".jpg").toPath());

        dashboard.findViewById(R.id.lnrphotocapture).performClick();
        View list = open(PhotoCaputreShowActivity.class, next(dashboard)).findViewById(R.id.list_photos);
        // Each text call throws when the label is not in the list, so these lines act as
        // assertions.
        text(list, "App Lock");
        text(list, AppUtils.getAppLabel(app, notes.packageName));
        // Removing every non-digit from the name leaves only the millisecond stamp, since the
        // package part has no digits; "x_1000.jpg" would give 1000.
        text(list, AppUtils.formatRelativeTime(app, Long.parseLong(name.replaceAll("\\D", ""))));
        text(list, app.getString(R.string.Yesterday) + " 11:59 PM");
    }

    @Test
    public void foolSnooperShowsAFakeCrashUntilALongPress() {
        Activity dashboard = general();
        dashboard.findViewById(R.id.lnrfoolsnooper).performClick();
        open(FoolSnooperActivity.class, next(dashboard)).findViewById(R.id.btn_snooper_on).performClick();
        // The two preferences are joined so one assert checks both that the switch is ON and that
        // the mode is "1".
        assertEquals(PrefValues.ON + "1", AppUtils.getStringPref(app, PrefKeys.FOOL_SNOOPER, "")
                + AppUtils.getStringPref(app, PrefKeys.FOOL_SNOOPER_MODE, ""));

        store("0", "1234");
        LockActivity lock = lock();
        // The fake crash is laid over the lock as the second child of the lock view.
        View fake = lockView(lock).getChildAt(1);
        text(fake, "App Lock has stopped");
        text(fake, "OK").performClick();
        // OK on the fake crash sends the user to the home screen and closes the lock.
        assertTrue(next(lock).hasCategory(Intent.CATEGORY_HOME) && lock.isFinishing());

        lock = lock();
        // A long press on the overlay gets past it to the real lock, which the right PIN then
        // unlocks.
        lockView(lock).getChildAt(1).performLongClick();
        enter(lock, "0", "1234");
        assertTrue(lock.isFinishing());

        general().findViewById(R.id.imgfoolsnooper).performClick();
        // Clicking the switch again turns the option off, and a fresh lock then has no overlay
        // child.
        assertEquals(1, lockView(lock()).getChildCount());
    }

    @Test
    public void magicScreenCoversTheLock() throws Exception {
        Activity dashboard = general();
        dashboard.findViewById(R.id.lnrmask).performClick();
        Activity magic = open(MagicScreenLockActivity.class, next(dashboard));
        // The mask screen asks for a picture with GET_CONTENT as soon as it opens; the test
        // answers that request with a file URI.
        Intent pick = next(magic);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(app.getFilesDir(), "mask.jpg");
        // An empty file is enough, because only its path and the stored flags are checked.
        picture.createNewFile();
        shadowOf(magic).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(PrefValues.ON, AppUtils.getStringPref(app, PrefKeys.MASK_ENABLED, ""));
        assertEquals(picture.getPath(), AppUtils.getStringPref(app, PrefKeys.MASK_IMAGE_PATH, ""));
        // Accepting the picture also sets MASK_CHANGED and closes the mask screen.
        assertTrue(AppUtils.getBooleanPref(app, PrefKeys.MASK_CHANGED, false) && magic.isFinishing());

        ViewGroup view = lockView(lock());
        // The mask is an ImageView laid over the lock; the long press removes it, leaving only the
        // lock.
        assertTrue(view.getChildAt(1) instanceof ImageView);
        view.getChildAt(1).performLongClick();
        assertEquals(1, view.getChildCount());

        general().findViewById(R.id.imgmask).performClick();
        assertEquals(1, lockView(lock()).getChildCount());
    }

    @Test
    public void fingerprintUnlocksOnlyWithARecognisedFinger() {
        ShadowFingerprintManager finger = Shadow.extract(app.getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        general().findViewById(R.id.lnrfinger).performClick();
        // With hardware present but no enrolled fingerprint, tapping the row leaves the option
        // off.
        assertFalse(AppUtils.getBooleanPref(app, PrefKeys.FINGERPRINT_ENABLED, false));
        finger.setDefaultFingerprints(1);
        general().findViewById(R.id.lnrfinger).performClick();
        assertTrue(AppUtils.getBooleanPref(app, PrefKeys.FINGERPRINT_ENABLED, false));

        LockActivity lock = lock("com.example.mail");
        finger.authenticationFails();
        idle();
        // A failed match leaves the lock open; only the accepted finger below closes it.
        assertFalse(lock.isFinishing());
        finger.authenticationSucceeds();
        idle();
        assertTrue(lock.isFinishing());

        // with the fingerprint on, the service puts the fingerprint lock over a locked app
        PrivacyFragment.setLocked(app, "com.example.mail", true);
        // The service is only created, not started with an intent.
        ServiceController<AppLockService> service = Robolectric.buildService(AppLockService.class).create();
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent("com.example.mail",
                System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Gives the service's posted work 600 ms of simulated time to notice the foreground event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The intent is read from the application, because the service, not an activity, started
        // it.
        Activity screen = open(FingerPrintLockActivity.class, shadowOf(app).getNextStartedActivity());
        // Destroying the service now keeps its posted work from starting more screens during the
        // rest of the test.
        service.destroy();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The dialog's negative button falls back to the regular lock screen for the same package.
        assertEquals("com.example.mail", next(screen).getStringExtra("pkg"));
    }
}
