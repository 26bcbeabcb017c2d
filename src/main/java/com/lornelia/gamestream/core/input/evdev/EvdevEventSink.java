/*
 * Callbacks that EvdevReader fills with decoded key, button, motion and scroll input.
 */
package com.lornelia.gamestream.core.input.evdev;

public interface EvdevEventSink {
    void onKeyEvent(boolean down, short scancode);
    void onMouseButton(int buttonIndex, boolean down);
    void onMouseMove(int deltaX, int deltaY);
    void onScroll(byte clicks);
}
