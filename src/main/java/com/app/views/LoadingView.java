package com.app.views;

import android.content.Context;

/** The busy indicator of the theme list: run() shows it, hide() takes it away. */
public class LoadingView extends ProgressView {
    public LoadingView(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    /**
     * Same as stop(): it only dismisses a showing dialog, so calling it twice does no harm.
     */
    public void hide() {
        stop();
    }
}
