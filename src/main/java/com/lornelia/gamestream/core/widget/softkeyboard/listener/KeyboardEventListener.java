/*
 * Soft keyboard callbacks: press and release by key code, typed text, clear, close, show and a
 * selected type.
 */
package com.lornelia.gamestream.core.widget.softkeyboard.listener;

public interface KeyboardEventListener {

    void onPress(int primaryCode);

    void onRelease(int primaryCode);

    void onInput(String text);

    void onClear();

    void onClose();

    void onShow();

    void onSelect(int type);
}
