/*
 * Detects a drag around the superclass's own touch handling: ACTION_DOWN records the view's
 * position, the superclass then handles every event, and ACTION_UP compares the position again.
 */
package com.lornelia.gamestream.core.widget.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drag-or-tap listener of the banner view; see {@link ClickLimitTouchListener}. After a drag the
 * callback gets the view's new position.
 */
public class ClickTouchListener extends ClickLimitTouchListener {

    public interface Callback extends ClickLimitTouchListener.Callback {
        void onMove(float x, float y);
    }

    private final View view;
    private final Callback callback;
    private float downX;
    private float downY;

    public ClickTouchListener(View view, int clickLimit, Callback callback) {
        super(view, clickLimit, callback);
        this.view = view;
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = view.getX();
            downY = view.getY();
        }
        boolean handled = super.onTouch(v, event);
        // onMove fires only when x or y changed since ACTION_DOWN; an unmoved tap, or a null
        // callback, reports nothing, and the handled flag is returned either way.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && callback != null
                && (view.getX() != downX || view.getY() != downY)) {
            callback.onMove(view.getX(), view.getY());
        }
        return handled;
    }
}
