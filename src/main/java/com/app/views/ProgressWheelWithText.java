/*
 * A custom view drawn entirely in onDraw: a full circle in the rim colour, an arc in the bar
 * colour that starts at the top and runs clockwise for the progress in degrees, and a centred
 * text. Each setter stores its value and invalidates, so the next draw uses it. Values are not
 * clamped, so a progress outside 0..360 goes to drawArc as given.
 */
package com.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring with a bar of 0..360 degrees drawn over its rim, and a text in the middle. */
public class ProgressWheelWithText extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private String text = "";

    public ProgressWheelWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(6 * density);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(6 * density);
        textPaint.setTextSize(18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setRimColor(int color) {
        rimPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setProgress(int degrees) {
        progress = degrees;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the oval by the full stroke width keeps the stroke, which is centred on the
        // oval, inside the view.
        float inset = barPaint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, 0, 360, false, rimPaint);
        // -90 degrees is twelve o'clock; for example, a progress of 90 draws a quarter ring from
        // the top round to three o'clock.
        canvas.drawArc(oval, -90, progress, false, barPaint);
        // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the glyphs sit centred vertically.
        canvas.drawText(text, getWidth() / 2f,
                getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
