/*
 * Robolectric tests for the background and theme screen and for the forgot-lock screen. Online
 * paths use an AppServer started on port 0, whose base URL is published through the applock.server
 * system property; offline paths mark wifi and mobile disconnected before the activity is built.
 * Background pictures are files in the background folder under external storage, and the helpers
 * create them with set modification times. Other helpers wait on the main looper for background
 * work and read toasts and started screens.
 */
package com.ixnotix.applock;

import static com.app.util.AppUtils.*;
import static com.app.util.PrefKeys.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.*;
import android.os.*;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import appserver.AppServer;
import com.app.model.ThemeParser;
import com.app.util.AdConfig;
import com.fashion.applock.R;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ThemeAndForgotScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The folder the screen lists and saves background pictures in.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), AdConfig.BACKGROUND_FOLDER);

    /**
     * Polls the condition, running main-looper tasks and sleeping 20 ms between checks so work on
     * other threads can post its results back; fails with "timed out" after about 10 s of
     * wall-clock time.
     */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int t : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // Each network type is reported as available but DISCONNECTED, so the screens'
            // connectivity checks see no network.
            shadowOf(cm).setNetworkInfo(t, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    t, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    static AppServer server() throws Exception {
        // The code under test finds this server only through the applock.server property, which is
        // set before any screen opens.
        AppServer server = AppServer.start(0);
        System.setProperty("applock.server", server.baseUrl());
        return server;
    }

    private File picture(File dir, String name, long modified) throws Exception {
        dir.mkdirs();
        // One byte is written, not a decodable image; the modification time set next lets tests
        // control the order of pictures.
        File file = Files.write(new File(dir, name).toPath(), new byte[]{1}).toFile();
        file.setLastModified(modified);
        return file;
    }

    private void assertText(int id, CharSequence actual) {
        assertEquals(app.getString(id), actual.toString());
    }

    private void assertToast(int id, View button) {
        button.performClick();
        assertText(id, ShadowToast.getTextOfLatestToast());
    }

    private String started(Activity screen) {
        // Consumes the next started intent and returns the class it targets.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private Activity open(Class<? extends Activity> type, boolean online) {
        if (!online) {
            // Must run before the build, because the screens check connectivity while they are
            // created.
            goOffline();
        }
        return Robolectric.buildActivity(type).setup().get();
    }

    @Test
    public void downloadTabListsNewThemesOfTheLockType() throws Exception {
        AppServer server = server();
        PackageInfo ocean = new PackageInfo();
        ocean.packageName = "com.fashion.applock.theme.ocean";
        shadowOf(app.getPackageManager()).installPackage(ocean);
        Activity screen = open(BackgroundThemeActivity.class, true);
        GridView grid = screen.findViewById(R.id.gridview);
        idleUntil(() -> grid.getCount() > 0);
        // The installed ocean theme is left out, so only Forest is offered for download.
        assertEquals(1, grid.getCount());
        assertEquals("Forest", ((ThemeParser.ThemeItem) grid.getItemAtPosition(0)).name);
        shadowOf(grid).performItemClick(0);
        // Clicking a theme opens its store details page through a market URI.
        assertEquals("market://details?id=com.fashion.applock.theme.forest",
                shadowOf(screen).getNextStartedActivity().getDataString());

        shadowOf(app.getPackageManager()).deletePackage(ocean.packageName);
        app.sendBroadcast(new Intent("Refresh_Theme"));
        // After the uninstall, the Refresh_Theme broadcast makes the grid reload with both themes.
        idleUntil(() -> grid.getCount() == 2);

        putStringPref(app, LOCK_TYPE, "4");
        TextView message = open(BackgroundThemeActivity.class, true).findViewById(R.id.txtnothememsg);
        // For type "4" (paint) the list stays empty and the no-theme message is shown.
        idleUntil(() -> message.length() > 0);
        assertText(R.string.no_theme_msg, message.getText());
        server.stop();
    }

    @Test
    public void offlineItOpensOnDownloadedTab() throws Exception {
        picture(folder, "old.jpg", 1000000);
        // Modification times of 1,000,000 ms and 2,000,000 ms make new.jpg the newer file.
        File newest = picture(folder, "new.jpg", 2000000);
        Activity screen = open(BackgroundThemeActivity.class, false);
        // Offline, the screen opens on the downloaded tab (page 1) and the download tab shows the
        // connection message.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.pager_theme)).getCurrentItem());
        assertText(R.string.check_internet_connection_download_theme,
                ((TextView) screen.findViewById(R.id.txtnothememsg)).getText());
        GridView grid = screen.findViewById(R.id.grid_background);
        assertEquals(2, grid.getCount());
        shadowOf(grid).performItemClick(0);
        // Item 0 is the newer file, so the grid lists pictures newest first, and clicking it
        // stores its path.
        assertEquals(newest.getPath(), getStringPref(app, BACKGROUND_IMAGE_PATH, ""));
        assertNotNull(getBackgroundDrawable(app));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryPickIsSaved() throws Exception {
        File pick = picture(Environment.getExternalStorageDirectory(), "notes.png", 1000000);
        Activity screen = open(BackgroundThemeActivity.class, false);
        screen.findViewById(R.id.imggallery).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pick)));
        // The one-byte file cannot be decoded, so it fails with failed_to_load and nothing is
        // saved.
        assertText(R.string.failed_to_load, ShadowToast.getTextOfLatestToast());
        assertFalse(folder.exists() && folder.list().length > 0);

        try (java.io.FileOutputStream out = new java.io.FileOutputStream(pick)) {
            // Overwriting it with a real PNG makes the same pick decodable.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Reset so the null check below cannot be passed or failed by an earlier toast.
        ShadowToast.reset();
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pick)));
        shadowOf(Looper.getMainLooper()).idle();
        // The copy saved into the folder appears in the grid, with no toast.
        assertEquals(1, ((GridView) screen.findViewById(R.id.grid_background)).getCount());
        assertNull(ShadowToast.getLatestToast());

        for (File saved : folder.listFiles()) saved.delete();
        // A plain file now sits where the folder was, so saving has nowhere to go and fails with
        // failed_to_load.
        assertTrue(folder.delete() && folder.createNewFile());
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pick)));
        assertText(R.string.failed_to_load, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        pick.delete();
        // A picked file that no longer exists also fails with failed_to_load.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pick)));
        assertText(R.string.failed_to_load, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void randomBackgroundChoice() throws Exception {
        picture(folder, "a.jpg", 1000000);
        Activity screen = open(BackgroundThemeActivity.class, false);
        screen.findViewById(R.id.imgmore).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With one picture present, item 2 starts checked.
        assertEquals(2, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(1);
        screen.findViewById(R.id.imgmore).performClick();
        // Reopening the chooser shows the choice made above, item 1.
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
        assertNotNull(getRandomBackground(app));
        // Called twice in a row with the single picture, the first call returns a drawable and the
        // second returns null.
        assertNull(getRandomBackground(app));

        putStringPref(app, LOCK_TYPE, "3");
        screen.findViewById(R.id.imgmore).performClick();
        // For type "3" (picture) the dialog shows not_applied_to_picture instead of the choices.
        assertText(R.string.not_applied_to_picture, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void mailedCodeOpensTheCreateScreen() throws Exception {
        AppServer server = server();
        // Clearing the mailbox file first makes the read below see only this test's mail.
        server.mailbox().delete();
        putStringPref(app, EMAIL, "a@b.c");
        Activity screen = open(ForgotPasswordActivity.class, true);
        View send = screen.findViewById(R.id.txtsend_code);
        send.performClick();
        // Waits until the spinner shows, and only then stops the server and reads the mailbox.
        idleUntil(() -> screen.findViewById(R.id.pw_spinner).isShown());
        server.stop();
        String code = getStringPref(app, RESET_TOKEN, "");
        // The mailbox line is the email, a space, the code and a newline, and the code is the one
        // stored as RESET_TOKEN.
        assertEquals("a@b.c " + code + "\n", new String(Files.readAllBytes(server.mailbox().toPath())));
        // The send button stays disabled after a code is sent.
        assertFalse(send.isEnabled());

        EditText input = screen.findViewById(R.id.edt_resetcode);
        View reset = screen.findViewById(R.id.txt_reset_password);
        // An empty code is refused with insert_reset_code, and a code with an extra character with
        // invalid_reset_code.
        assertToast(R.string.insert_reset_code, reset);
        input.setText(code + "x");
        assertToast(R.string.invalid_reset_code, reset);
        input.setText(code);
        reset.performClick();
        // The right code opens the pattern create screen, since no lock type is stored.
        assertEquals(CreatePatternActivity.class.getName(), started(screen));
    }

    @Test
    public void noCodeOffline() {
        // Offline, sending a code only shows check_internet_connection.
        assertToast(R.string.check_internet_connection,
                open(ForgotPasswordActivity.class, false).findViewById(R.id.txtsend_code));
    }

    @Test
    public void securityQuestionPage() {
        TextView question = open(ForgotPasswordActivity.class, true).findViewById(R.id.txtquestion);
        // With no question saved, the question text says there is none.
        assertText(R.string.no_security_question, question.getText());

        putStringPref(app, LOCK_TYPE, "0");
        putStringPref(app, SECURITY_QUESTION, "Where were you born?");
        putStringPref(app, SECURITY_ANSWER, "Paris");
        Activity screen = open(ForgotPasswordActivity.class, true);
        // Type "0" gives the PIN title.
        assertText(R.string.forgot_pin, ((TextView) screen.findViewById(R.id.txttitle)).getText());
        TextView tab = screen.findViewById(R.id.txtsec_ques);
        tab.performClick();
        // Tapping the question tab turns its text white and shows the saved question.
        assertEquals(Color.WHITE, tab.getCurrentTextColor());
        question = screen.findViewById(R.id.txtquestion);
        assertTrue(question.isShown());
        assertEquals("Where were you born?", question.getText().toString());
        EditText answer = screen.findViewById(R.id.edt_answer);
        answer.setText("Rome");
        assertToast(R.string.wrong_security_answer, screen.findViewById(R.id.txtverify));
        answer.setText("Paris");
        screen.findViewById(R.id.txtverify).performClick();
        // The right answer opens the create screen for the stored PIN type.
        assertEquals(CreatePinActivity.class.getName(), started(screen));
    }
}
