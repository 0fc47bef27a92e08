/*
 * Builds the paint lock screen: a LockView whose input is a CellGrid with one thick, rounded,
 * translucent amber stroke drawn over it. The constructor only styles the brush and overrides the
 * grid's drawing. Tracking which cells the stroke crosses is left to CellGrid.
 */
package com.app.paintlockview;

import android.applock.data.LockRequest;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.app.receiver.AppLockService;
import com.app.util.AppUtils;
import com.app.views.CellGrid;
import com.app.views.LockView;
import com.fashion.applock.R;

/** The paint lock: one stroke painted on a canvas; the entry is the grid cells it crossed, in order. */
public class PaintLockView extends LockView {

    public PaintLockView(AppLockService service, String packageName, Context context,
            boolean checkLock, LockRequest request) {
        super(context, packageName, checkLock, "4", R.string.lock_name_paint);
        // Final so the anonymous grid below can capture it for every redraw.
        final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
        brush.setColor(0xE0FFB300);
        brush.setStyle(Paint.Style.STROKE);
        // Width is given in dp and converted to pixels, so the stroke looks the same on screens of
        // any density.
        brush.setStrokeWidth(AppUtils.dpToPx(16));
        brush.setStrokeCap(Paint.Cap.ROUND);
        brush.setStrokeJoin(Paint.Join.ROUND);
        setInput(new CellGrid(context, this, true, false) {
            @Override
            protected void onDraw(Canvas canvas) {
                // Tints the whole canvas first, so the grid and the stroke are drawn over the
                // tint.
                canvas.drawColor(0x30FFFFFF);
                super.onDraw(canvas);
                // Drawn after super.onDraw, so the brush path covers whatever the grid paints.
                canvas.drawPath(stroke, brush);
            }
        });
    }
}
