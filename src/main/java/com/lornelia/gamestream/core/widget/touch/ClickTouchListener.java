package com.lornelia.gamestream.core.widget.touch;

import android.view.View;

/**
 * Drag-or-tap listener of the banner view; see {@link ClickLimitTouchListener}.
 */
public class ClickTouchListener extends ClickLimitTouchListener {

    public interface Callback extends ClickLimitTouchListener.Callback {
    }

    public ClickTouchListener(View view, int clickLimit, Callback callback) {
        super(view, clickLimit, callback);
    }
}
