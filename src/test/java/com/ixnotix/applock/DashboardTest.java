/*
 * Robolectric tests of the dashboard and the screens it opens. They drive views by click and read
 * results from prefs, the locked-app database, dialogs and started intents. Static helpers build a
 * fresh DashboardActivity, read view text and the locked packages, and fetch the latest dialog.
 * Building a new dashboard after a change checks that the change was saved and shown again, not
 * only drawn once.
 */
package com.ixnotix.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.database.LockAppDatabase;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private final Context app = RuntimeEnvironment.getApplication();

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static DashboardActivity dashboard() {
        // setup runs create, start and resume, so each call gives a new dashboard that reads the
        // current prefs.
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<String> lockedPackages(Context c) {
        // Opening and closing the database on each call means every read sees what was just
        // written.
        LockAppDatabase db = new LockAppDatabase(c).open();
        List<String> packages = db.getLockedPackages();
        db.close();
        return packages;
    }

    static String started(Activity a) {
        // Takes the next started activity off the queue and fails if none was started.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void dashboardShowsHomeAndOpensItsScreens() {
        // With usage access denied, the dashboard first opens the usage access settings, and it
        // also starts AppLockService.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        AppUtils.putStringPref(app, PrefKeys.LOCK_TYPE, "2");
        DashboardActivity d = dashboard();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(d).getNextStartedActivity().getAction());
        assertEquals(AppLockService.class.getName(),
                shadowOf(d).getNextStartedService().getComponent().getClassName());
        // LOCK_TYPE "2" shows as the selected password image.
        assertTrue(d.findViewById(R.id.imgpassword).isSelected());
        d.findViewById(R.id.lnrpaint).performClick();
        // The paint row passes "4" as the lock_type extra.
        assertEquals("4", shadowOf(d).getNextStartedActivity().getStringExtra("lock_type"));

        d.findViewById(R.id.txtgeneral).performClick();
        // idle lets the pager finish the page change before its current item is read.
        idle();
        assertEquals(1, ((ViewPager) d.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(Color.WHITE, ((TextView) d.findViewById(R.id.txtgeneral)).getCurrentTextColor());
        d.findViewById(R.id.txtbackgrounds).performClick();
        assertEquals(BackgroundThemeActivity.class.getName(), started(d));
        d.findViewById(R.id.txtabout).performClick();
        assertEquals(AboutActivity.class.getName(), started(d));
    }

    @Test
    public void privacyListLocksAnAppAndTheStateStays() {
        ComponentName main = new ComponentName("com.example.chess", "com.example.chess.Main");
        // Adding one launcher activity gives the list exactly one entry.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

        ListView list = dashboard().findViewById(R.id.lstapps);
        assertEquals(1, list.getCount()); // this app's own launcher is left out
        list.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("com.example.chess"), lockedPackages(app));
        // A new dashboard shows the lock kept in the database; a second click removes it.
        list = dashboard().findViewById(R.id.lstapps);
        assertTrue(list.getAdapter().getView(0, null, list).findViewById(R.id.imglock).isSelected());
        list.performItemClick(null, 0, 0);
        assertTrue(lockedPackages(app).isEmpty());
        assertFalse(list.getAdapter().getView(0, null, list).findViewById(R.id.imglock).isSelected());
    }

    @Test
    public void newAppDialogLocksOnYesAndClosesEitherWay() {
        Intent intent = new Intent(app, NewInstallAppLockDialogActivity.class)
                .putExtra("aname", "Chess").putExtra("pname", "com.example.chess");
        Activity asked = Robolectric.buildActivity(NewInstallAppLockDialogActivity.class, intent).setup().get();
        // The negative button closes the screen and locks nothing.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(asked.isFinishing());
        assertTrue(lockedPackages(app).isEmpty());
        asked = Robolectric.buildActivity(NewInstallAppLockDialogActivity.class, intent).setup().get();
        // The positive button locks the package named in "pname" and closes the screen.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(asked.isFinishing());
        assertEquals(Arrays.asList("com.example.chess"), lockedPackages(app));
    }

    private void enterEmail(Activity d, String email) {
        d.findViewById(R.id.lnrsecurityemail).performClick();
        ((EditText) shadowOf(dialog()).getView()).setText(email);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void securityEmailIsSavedOnlyWhenValid() {
        DashboardActivity d = dashboard();
        // This address is refused with a toast and nothing is saved; the one ending in ".com" is
        // saved and shown on a new dashboard.
        enterEmail(d, "me@example");
        assertEquals(app.getString(R.string.enter_valid_email), ShadowToast.getTextOfLatestToast());
        assertEquals("", AppUtils.getStringPref(app, PrefKeys.EMAIL, ""));
        enterEmail(d, "me@example.com");
        assertEquals("me@example.com", text(dashboard(), R.id.txtsecurityemail));
    }

    @Test
    public void securityQuestionResultRefreshesTheRow() {
        DashboardActivity d = dashboard();
        d.findViewById(R.id.lnrsecurityquestion).performClick();
        Intent ask = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals(SecurityQuestionActivity.class.getName(), ask.getComponent().getClassName());
        AppUtils.putStringPref(app, PrefKeys.SECURITY_QUESTION, "Who?");
        // The row keeps its old text until the activity result arrives, and then shows the saved
        // question.
        assertEquals(app.getString(R.string.set_question_desc), text(d, R.id.txtsecurityquestion));
        shadowOf(d).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals("Who?", text(d, R.id.txtsecurityquestion));
    }

    @Test
    public void briefExitAndWrongLoginCountFollowTheChoiceAndStay() {
        DashboardActivity d = dashboard();
        d.findViewById(R.id.lnreasyreturn).performClick();
        // Item 3 is the 3-minute choice and stores 3 * 60 * 1000 = 180000 ms, while item 4 of the
        // wrong-login list shows "5".
        shadowOf(dialog()).clickOnItem(3);
        d.findViewById(R.id.lnrcountwrongloginattempt).performClick();
        shadowOf(dialog()).clickOnItem(4);

        d = dashboard();
        assertEquals(3 * 60 * 1000, AppUtils.getLongPref(app, PrefKeys.BRIEF_EXIT_TIME, 0));
        assertEquals(app.getString(R.string.brief_exit_desc_3_min), text(d, R.id.txtbriefdesc));
        assertTrue(d.findViewById(R.id.imgallowbrief).isSelected());
        assertEquals("5", text(d, R.id.txtwrongattemptcount));
        // Clicking the selected switch sets brief exit to 0 and shows the 0-second text.
        d.findViewById(R.id.imgallowbrief).performClick();
        assertEquals(0, AppUtils.getLongPref(app, PrefKeys.BRIEF_EXIT_TIME, -1));
        assertEquals(app.getString(R.string.brief_exit_desc_0_sec), text(d, R.id.txtbriefdesc));
        assertFalse(d.findViewById(R.id.imgallowbrief).isSelected());
    }

    @Test
    public void toggleRowsAreSavedAndShownAgain() {
        DashboardActivity d = dashboard();
        for (int row : new int[]{R.id.lnrrelockapp, R.id.lnrlocknewapps, R.id.imgpatternvisible,
                R.id.imgpatternvibrate, R.id.lnrpreventinstall}) {
            // Each row is clicked once, moving it off its default.
            d.findViewById(row).performClick();
        }
        assertEquals(PrefValues.OFF, AppUtils.getStringPref(app, PrefKeys.RELOCK_APP, ""));
        assertFalse(AppUtils.hasDefaultSetting(app));
        assertEquals(PrefValues.OFF, AppUtils.getStringPref(app, PrefKeys.PATTERN_VISIBLE, ""));
        assertEquals(PrefValues.OFF, AppUtils.getStringPref(app, PrefKeys.PATTERN_VIBRATE, ""));
        // Prevent-uninstall locks both installer packages, in this order; a second click removes
        // them both.
        assertEquals(Arrays.asList("com.google.android.packageinstaller", "com.android.packageinstaller"),
                lockedPackages(app));

        d = dashboard();
        for (int image : new int[]{R.id.imgrelockapp, R.id.imglocknewapp, R.id.imgpatternvisible,
                R.id.imgpatternvibrate}) {
            assertFalse(d.findViewById(image).isSelected());
        }
        assertTrue(d.findViewById(R.id.imgpreuninstall).isSelected());
        d.findViewById(R.id.lnrpreventinstall).performClick();
        assertTrue(lockedPackages(app).isEmpty());
    }
}
