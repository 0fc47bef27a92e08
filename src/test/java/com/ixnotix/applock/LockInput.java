/*
 * Drives screens under Robolectric the way a user would: open builds an activity through its full
 * start-up and then drains the main looper, store writes the lock type and secret to preferences,
 * and enter types a lock through the screen's own views. enter finds its targets under the first
 * child of the content frame, using text lookups for buttons and a depth-first search for the cell
 * grid or text field. touch turns a cell index into a motion event at that cell's centre. Each
 * entry ends by idling, so work the screen posted runs before the test checks results.
 */
package com.ixnotix.applock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.app.views.CellGrid;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Test helper: opens screens and enters a lock on them as a finger would. */
class LockInput {
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs create, start, post-create, resume and visible; the idle that follows runs
        // anything those callbacks posted to the main looper.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity screen) {
        // Returns the next intent this activity started, or null if there is none; each call
        // consumes one, so tests read it once.
        return shadowOf(screen).getNextStartedActivity();
    }

    static LockActivity lock() {
        // With no package given, the lock is shown for the app's own package.
        return lock(RuntimeEnvironment.getApplication().getPackageName());
    }

    static LockActivity lock(String pkg) {
        Context app = RuntimeEnvironment.getApplication();
        return open(LockActivity.class, new Intent(app, LockActivity.class).putExtra("pkg", pkg));
    }

    static void store(String type, String entry) {
        Context app = RuntimeEnvironment.getApplication();
        AppUtils.putStringPref(app, PrefKeys.LOCK_TYPE, type);
        AppUtils.putStringPref(app, PrefKeys.STORED_VALUE, entry);
    }

    static ViewGroup lockView(Activity screen) {
        // Assumes the screen's layout is the first child of the content frame; the option tests
        // read further children of it, such as index 1, as overlays on the lock.
        return (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    static View text(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Matches are case-insensitive substring matches and the first in tree order wins; when
        // nothing matches, get(0) throws, so a missing label fails the test right here.
        return found.get(0);
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Pre-order depth-first search that stops at the first match; returns null when no view in
        // the tree is of the type.
        T found = type.isInstance(view) ? type.cast(view) : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), type);
        }
        return found;
    }

    /** Enters a lock of type "0" (PIN) ... "4" (paint); grid entries are cell digits. */
    static void enter(Activity screen, String type, String entry) {
        View root = lockView(screen);
        CellGrid grid = find(root, CellGrid.class);
        for (char key : entry.toCharArray()) {
            if (type.equals("0")) {
                // A PIN is typed by clicking the key whose label is each digit.
                text(root, "" + key).performClick();
            } else if (type.equals("3")) {
                // A picture lock gets one ACTION_DOWN per digit on that cell; for example '8' is
                // row 2, column 2 of the 3×3 grid.
                touch(grid, MotionEvent.ACTION_DOWN, key - '0');
            }
        }
        if (type.equals("2")) {
            // A password goes straight into the first EditText found, not key by key.
            find(root, EditText.class).setText(entry);
        }
        // Types 0, 2 and 3 confirm with the OK button; the other types are drawn as one stroke:
        // down on the first cell, a move through every cell (the first included), then up at the
        // corner.
        if ("023".contains(type)) {
            text(root, "OK").performClick();
        } else {
            // An empty entry starts the stroke at the corner point instead of a cell, which is how
            // the first-run test submits a blank pattern.
            touch(grid, MotionEvent.ACTION_DOWN, entry.isEmpty() ? -1 : entry.charAt(0) - '0');
            for (char cell : entry.toCharArray()) {
                touch(grid, MotionEvent.ACTION_MOVE, cell - '0');
            }
            touch(grid, MotionEvent.ACTION_UP, -1);
        }
        idle();
    }

    /** A touch at a cell's centre, or at the corner for -1. */
    static void touch(CellGrid grid, int action, int cell) {
        // Assumes a square 3×3 grid: with a width of 300, size is 100 and cell 5 lands at x = (2 +
        // 0.5) × 100 = 250, y = (1 + 0.5) × 100 = 150, while -1 gives (1, 1).
        float size = grid.getWidth() / 3f;
        float x = cell < 0 ? 1 : (cell % 3 + 0.5f) * size;
        float y = cell < 0 ? 1 : (cell / 3 + 0.5f) * size;
        // Down time, event time and meta state are all 0; only the action and position matter to
        // the grid.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
