package com.lornelia.gamestream.core.widget.touch;

import android.view.View;

/**
 * Drag-or-tap listener of the left/right mouse switch view; see {@link ClickLimitTouchListener}.
 */
public class MouseTouchListener extends ClickLimitTouchListener {

    public interface Callback extends ClickLimitTouchListener.Callback {
    }

    public MouseTouchListener(View view, int clickLimit, Callback callback) {
        super(view, clickLimit, callback);
    }
}
