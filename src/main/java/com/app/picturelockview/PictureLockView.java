/*
 * Builds the picture lock screen. The lock picture is stretched over a CellGrid, and each tapped
 * tile is marked with its position in the tap order. An OK listener takes the grid's entry, clears
 * the grid and passes the entry to onEntry.
 */
package com.app.picturelockview;

import android.applock.data.LockRequest;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.app.receiver.AppLockService;
import com.app.util.AppUtils;
import com.app.views.CellGrid;
import com.app.views.LockView;
import com.fashion.applock.R;

/** The picture lock: a picture cut into 3x3 tiles; the entry is the tiles tapped, in order. */
public class PictureLockView extends LockView {

    public PictureLockView(AppLockService service, String packageName, Context context,
            boolean checkLock, LockRequest request) {
        super(context, packageName, checkLock, "3", R.string.lock_name_picture);
        final Drawable picture = context.getDrawable(R.drawable.lock_picture);
        final Paint number = new Paint(Paint.ANTI_ALIAS_FLAG);
        number.setColor(0xFFFFFFFF);
        number.setTextSize(AppUtils.dpToPx(28));
        number.setTextAlign(Paint.Align.CENTER);
        number.setShadowLayer(4, 0, 0, 0xFF000000);
        final CellGrid grid = new CellGrid(context, this, false, false) {
            @Override
            protected void onDraw(Canvas canvas) {
                // The bounds are set again on every draw, so the picture always fills the view,
                // even after a size change. It is drawn first so the grid and the numbers sit on
                // top.
                picture.setBounds(0, 0, getWidth(), getHeight());
                picture.draw(canvas);
                super.onDraw(canvas);
                for (int i = 0; i < cells.size(); i++) {
                    // Numbering starts at 1 for the first tapped cell. Adding a third of the text
                    // size to the centre's y lowers the baseline so the digit looks centred; for
                    // example, 28 dp text moves down about 9 dp.
                    canvas.drawText(String.valueOf(i + 1), centreX(cells.get(i)),
                            centreY(cells.get(i)) + number.getTextSize() / 3, number);
                }
            }
        };
        setInput(grid, new OnClickListener() {
            @Override
            public void onClick(View v) {
                String entry = grid.entry();
                // Cleared after the entry is taken and before onEntry runs, so the next attempt
                // starts with no tiles chosen.
                grid.clear();
                onEntry(entry);
            }
        });
    }
}
