/*
 * Robolectric tests for the lock type chooser, a ViewPager of five pages with matching tabs, one
 * page per lock type. Pages are reached through the fragment tags the pager adapter gives them,
 * and each page states in txtlockstate whether its type is in use. The tests check which page
 * opens first, that choosing a type starts its create screen, and that the pages and the dashboard
 * refresh after the updateLockTypeHome broadcast. They also check that the pattern page lists
 * installed theme packages and stores the one picked.
 */
package com.ixnotix.applock;

import static com.ixnotix.applock.DashboardTest.dashboard;
import static com.ixnotix.applock.DashboardTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.patternlockview.ThemePatternLockView;
import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.fashion.applock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LockTypeTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static LockTypeActivity open(Intent intent) {
        // Unlike the shared helper, this does not idle the looper after setup.
        return Robolectric.buildActivity(LockTypeActivity.class, intent).setup().get();
    }

    private static View page(Activity types, int position) {
        // Uses the "android:switcher:" + pager id + ":" + position tag of FragmentPagerAdapter;
        // getView is null when the page's fragment has no view yet.
        return types.getFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    private static String state(Activity types, int position) {
        return ((TextView) page(types, position).findViewById(R.id.txtlockstate)).getText().toString();
    }

    @Test
    public void opensOnTheChosenTabAndTheTabsTurnThePages() {
        // With type "0" (PIN) stored, the row the chooser is opened from decides its first page.
        AppUtils.putStringPref(app, PrefKeys.LOCK_TYPE, "0");
        DashboardActivity d = dashboard();
        d.findViewById(R.id.lnrpicture).performClick();
        // From the picture row the chooser opens on page 3.
        assertEquals(3, ((ViewPager) open(shadowOf(d).getNextStartedActivity())
                .findViewById(R.id.viewpager)).getCurrentItem());

        d.findViewById(R.id.lnrlocktype).performClick();
        LockTypeActivity types = open(shadowOf(d).getNextStartedActivity());
        ViewPager pager = types.findViewById(R.id.viewpager);
        // From the lock type row it opens on page 1.
        assertEquals(1, pager.getCurrentItem());
        TabLayout tabs = types.findViewById(R.id.tablayout);
        assertEquals(5, tabs.getTabCount());
        assertEquals(app.getString(R.string.password), tabs.getTabAt(2).getText());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(4).performClick();
        // The fifth tab view in the strip, the TabLayout's first child, turns the pager to page 4
        // when clicked.
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void switchingOpensTheCreateScreenAndEveryPageFollows() {
        DashboardActivity d = dashboard();
        ActivityController<LockTypeActivity> controller =
                Robolectric.buildActivity(LockTypeActivity.class).setup();
        LockTypeActivity types = controller.get();
        // With no type stored, the pattern page reports itself in use.
        assertEquals("Pattern lock is in use", state(types, 0));
        assertEquals("PIN lock is not in use", state(types, 1));
        page(types, 1).findViewById(R.id.btnuselock).performClick();
        assertEquals(CreatePinActivity.class.getName(), DashboardTest.started(types));
        // Pausing and stopping stands in for the create screen covering the chooser.
        controller.pause().stop();
        // what CreatePinActivity does once the new lock is stored
        AppUtils.putStringPref(app, PrefKeys.LOCK_TYPE, "0");
        app.sendBroadcast(new Intent("updateLockTypeHome"));
        // Coming back to the front makes each page re-read the stored type and update its state
        // text and button label.
        controller.restart().start().resume();
        idle();
        assertEquals("Pattern lock is not in use", state(types, 0));
        assertEquals("PIN lock is in use", state(types, 1));
        assertEquals("Set a new PIN lock", ((TextView) page(types, 1).findViewById(R.id.btnuselock)).getText());

        // Destroying the chooser leaves the dashboard showing the PIN type and its selected icon.
        controller.pause().stop().destroy();
        idle();
        assertEquals(app.getString(R.string.pin_Selected), DashboardTest.text(d, R.id.txtcurrentlocktype));
        assertTrue(d.findViewById(R.id.imgpin).isSelected());
    }

    @Test
    public void patternPageListsInstalledThemesAndPicksOne() {
        PackageInfo theme = new PackageInfo();
        theme.packageName = "com.fashion.applock.theme.neon";
        shadowOf(app.getPackageManager()).installPackage(theme);
        ListView themes = page(open(null), 0).findViewById(R.id.lstthemes);
        // The list is the default theme entry plus the one installed theme package.
        assertEquals(2, themes.getCount());
        assertEquals(app.getString(R.string.default_theme), themes.getItemAtPosition(0));

        // Picking position 1 stores that package as the theme.
        themes.performItemClick(null, 1, 1);
        assertEquals(theme.packageName, AppUtils.getThemePackage(app));
        Intent lock = new Intent(app, LockActivity.class).putExtra("pkg", "com.example.chess");
        LockActivity lockScreen = Robolectric.buildActivity(LockActivity.class, lock).setup().get();
        View content = ((ViewGroup) lockScreen.findViewById(android.R.id.content)).getChildAt(0);
        // A lock for another app then uses the themed pattern view.
        assertTrue(content instanceof ThemePatternLockView);

        themes.performItemClick(null, 0, 0);
        // Picking the default entry stores an empty theme package.
        assertEquals("", AppUtils.getThemePackage(app));
    }
}
