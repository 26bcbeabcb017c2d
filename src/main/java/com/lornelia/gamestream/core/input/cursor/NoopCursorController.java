/*
 * Cursor controller whose show and hide leave the hidden flag unchanged.
 */
package com.lornelia.gamestream.core.input.cursor;

public class NoopCursorController extends CursorControllerBase {
    @Override
    public void showCursor() {
        // Do nothing
    }

    @Override
    public void hideCursor() {
        // Do nothing
    }
}
