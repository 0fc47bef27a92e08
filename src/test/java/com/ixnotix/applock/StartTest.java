/*
 * Robolectric tests for the first screens: the launcher entry, the about screen and the security
 * question setup. SecurityQuestionActivity needs a stored email, a question picked from a dialog
 * list and a non-empty answer before txtverify saves both, returns RESULT_OK and closes. Each
 * refusal shows its own toast and leaves the question preference empty.
 */
package com.ixnotix.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.fashion.applock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherOpensTheCreateScreenWhenNoLockIsStored() {
        // The launch intent the package manager builds from the manifest points at the splash
        // screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // With no lock stored, the splash screen goes to pattern creation.
        assertEquals(CreatePatternActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionAndTheAnimatedSplash() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("VERSION 1.0", ((TextView) about.findViewById(R.id.txtversion)).getText().toString());
        // The about screen hides the splash icon and shows the key hole image.
        assertEquals(View.GONE, about.findViewById(R.id.iv_splash_icon).getVisibility());
        assertEquals(View.VISIBLE, about.findViewById(R.id.iv_key_hole).getVisibility());
    }

    @Test
    public void securityQuestionIsSavedWithAnEmailAndAnAnswer() {
        // An email has to be stored before the question can be saved.
        AppUtils.putStringPref(app, PrefKeys.EMAIL, "me@example.com");
        Activity screen = Robolectric.buildActivity(SecurityQuestionActivity.class).setup().get();
        screen.findViewById(R.id.edt_question).performClick();
        // Tapping the question field opens a list dialog; item 1 is picked, and the saved question
        // is entry 1 of security_items.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((EditText) screen.findViewById(R.id.edt_answer)).setText("Paris");
        screen.findViewById(R.id.txtverify).performClick();
        assertEquals(app.getResources().getStringArray(R.array.security_items)[1],
                AppUtils.getStringPref(app, PrefKeys.SECURITY_QUESTION, ""));
        assertEquals("Paris", AppUtils.getStringPref(app, PrefKeys.SECURITY_ANSWER, ""));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        // A fresh screen shows the saved question in its field.
        screen = Robolectric.buildActivity(SecurityQuestionActivity.class).setup().get();
        assertEquals(app.getResources().getStringArray(R.array.security_items)[1],
                ((TextView) screen.findViewById(R.id.edt_question)).getText().toString());
    }

    @Test
    public void securityQuestionIsRefusedWithoutEmailOrAnswer() {
        Activity screen = Robolectric.buildActivity(SecurityQuestionActivity.class).setup().get();
        screen.findViewById(R.id.txtverify).performClick();
        // With no email stored, the first refusal is set_email_first.
        assertEquals(app.getString(R.string.set_email_first), ShadowToast.getTextOfLatestToast());

        AppUtils.putStringPref(app, PrefKeys.EMAIL, "me@example.com");
        ((EditText) screen.findViewById(R.id.edt_answer)).setText("Paris");
        screen.findViewById(R.id.txtverify).performClick();
        // With an email and an answer but no question picked, it refuses with sec_que_error and
        // stays open.
        assertEquals(app.getString(R.string.sec_que_error), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.edt_answer)).setText("");
        screen.findViewById(R.id.edt_question).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // With a question but an empty answer it refuses with sec_ans_error, so the checks run
        // email, then question, then answer.
        screen.findViewById(R.id.txtverify).performClick();
        assertEquals(app.getString(R.string.sec_ans_error), ShadowToast.getTextOfLatestToast());
        // No refusal stored a question.
        assertEquals("", AppUtils.getStringPref(app, PrefKeys.SECURITY_QUESTION, ""));
    }
}
