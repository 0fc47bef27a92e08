package com.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheelWithText extends View {
    public ProgressWheelWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBarColor(int color) {
    }

    public void setRimColor(int color) {
    }

    public void setTextColor(int color) {
    }

    public void setProgress(int degrees) {
    }

    public void setText(String text) {
    }
}
