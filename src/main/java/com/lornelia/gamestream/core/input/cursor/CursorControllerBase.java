/*
 * Base cursor controller: show and hide only toggle a hidden flag, relative-motion queries report
 * zero or false, and reset does nothing. Subclasses override whichever parts their platform
 * supports.
 */
package com.lornelia.gamestream.core.input.cursor;

import android.view.MotionEvent;

public abstract class CursorControllerBase {
    protected boolean hidden;

    public void showCursor() {
        hidden = false;
    }

    public void hideCursor() {
        hidden = true;
    }

    public boolean isCursorHidden() {
        return hidden;
    }

    public boolean isCursorHiddenFlag() {
        return hidden;
    }

    public float getRelativeX(MotionEvent event) {
        return 0;
    }

    public float getRelativeY(MotionEvent event) {
        return 0;
    }

    public boolean isRelativeMotion(MotionEvent event) {
        return false;
    }

    public void reset(){}
}
