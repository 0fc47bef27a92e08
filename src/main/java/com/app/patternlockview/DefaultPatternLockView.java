/*
 * Builds the pattern lock screen on a CellGrid: nine dot pictures, lines joining the chosen cells,
 * and an optional short vibration for each added cell. Dot pictures come from a theme package when
 * one is named and provides them, otherwise from the app's own drawables; ThemePatternLockView
 * passes its theme through the protected constructor. The visibility and vibration settings are
 * read once, when the view is built, so later changes only take effect in a new view.
 */
package com.app.patternlockview;

import android.applock.data.LockRequest;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;

import com.app.receiver.AppLockService;
import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.app.util.PrefValues;
import com.app.views.CellGrid;
import com.app.views.LockView;
import com.fashion.applock.R;

/** The pattern lock: a path drawn across a 3x3 grid of dots; the entry is the cells in order. */
public class DefaultPatternLockView extends LockView {

    public DefaultPatternLockView(AppLockService service, String packageName, Context context,
            boolean checkLock, LockRequest request) {
        // An empty theme name makes picture() skip the theme lookup and use the built-in dots.
        this(packageName, "", context, checkLock);
    }

    /** The dots are the theme package's pictures "pattern_dot" and "pattern_dot_on" where it has them. */
    protected DefaultPatternLockView(String packageName, String themePackage, final Context context,
            boolean checkLock) {
        super(context, packageName, checkLock, "1", R.string.lock_name_pattern);
        final Drawable dot = picture(themePackage, "pattern_dot", R.drawable.pattern_dot);
        final Drawable dotOn = picture(themePackage, "pattern_dot_on", R.drawable.pattern_dot_on);
        final boolean visible = isOn(PrefKeys.PATTERN_VISIBLE, PrefValues.ON);
        final boolean vibrate = isOn(PrefKeys.PATTERN_VIBRATE, PrefValues.ON);
        final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setColor(0xB0FFFFFF);
        line.setStrokeWidth(AppUtils.dpToPx(6));
        setInput(new CellGrid(context, this, true, true) {
            @Override
            protected void onCellAdded(int cell) {
                // Vibrates for 30 ms on each cell the grid reports as added, but only if the
                // vibrate setting was on when the view was built.
                if (vibrate) {
                    ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
                }
            }

            @Override
            protected void onDraw(Canvas canvas) {
                // The radius is a fifth of a cell, so each dot spans two fifths of it. For
                // example, a 150 px cell gives radius 30 and a 60 px box around the centre.
                int radius = (int) (cellSize() / 5);
                // Draws indices 0 to 8, one dot per cell of the 3x3 grid.
                for (int i = 0; i < 9; i++) {
                    // When the pattern is hidden, every dot uses the plain picture, so the chosen
                    // cells can't be seen.
                    Drawable d = visible && cells.contains(i) ? dotOn : dot;
                    d.setBounds((int) centreX(i) - radius, (int) centreY(i) - radius,
                            (int) centreX(i) + radius, (int) centreY(i) + radius);
                    d.draw(canvas);
                }
                // Joins each chosen cell to the one before it. The visible test in the loop
                // condition skips every line when the pattern is hidden, and a single chosen cell
                // draws no line.
                for (int i = 1; visible && i < cells.size(); i++) {
                    canvas.drawLine(centreX(cells.get(i - 1)), centreY(cells.get(i - 1)),
                            centreX(cells.get(i)), centreY(cells.get(i)), line);
                }
            }
        });
    }

    private Drawable picture(String themePackage, String name, int defaultId) {
        // Asks the theme package only when a theme name is given. If there is no theme, or the
        // lookup returns null, the built-in resource is used.
        Drawable themed = themePackage.length() > 0
                ? AppUtils.getPackageDrawable(getContext(), themePackage, name) : null;
        return themed != null ? themed : getContext().getDrawable(defaultId);
    }
}
