package com.lornelia.gamestream.core.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops a click coming sooner than {@link #MIN_CLICK_DELAY_TIME} ms after the
 * last one it passed on.
 */
public abstract class OnNoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime == 0 || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
