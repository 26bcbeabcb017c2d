/*
 * Sits as a full-size layer above the stream, with the WordKeyboard pinned to the bottom. Key
 * presses pass through KeyCodeReverseMapper and go to the WordKeyboardListener as press or
 * release. openKeyboard and hideKeyboard show or hide the layer and notify the listener. The last
 * mapped key is remembered across calls and reported on each hide. onTouchEvent closes the layer
 * on a blank-area tap and swallows touches while it is open.
 */
package com.lornelia.gamestream.core.widget.textkeyboard.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.lornelia.base.widget.CustomKeyboard;
import com.lornelia.base.widget.WordKeyboard;
import com.lornelia.gamestream.core.input.KeyCodeReverseMapper;
import com.lornelia.gamestream.core.widget.dialog.bean.StringPair;

import org.greenrobot.eventbus.EventBus;

import listener.WordKeyboardListener;

/**
 * The stream screen's word keyboard: a WordKeyboard at the bottom of a full-size layer. Its keys
 * (Android key codes) go to the listener as remote key codes (press and release); a tap on the
 * blank part of the layer closes it when auto-hide is on. Its game keyboard button opens the
 * game keyboard panel. openStatus is 0 while closed, 1 while open.
 */
public class DLKeyboardScrollView extends FrameLayout {
    private final WordKeyboard wordKeyboard;
    private WordKeyboardListener listener;
    private boolean autoClickBlankHide;
    private int openStatus;
    private int lastKeyCode;

    public DLKeyboardScrollView(Context context) {
        this(context, null);
    }

    public DLKeyboardScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wordKeyboard = new WordKeyboard(context, null);
        // MATCH_PARENT width and bottom gravity keep the keyboard across the foot of the layer;
        // the rest of the layer is the blank area.
        addView(wordKeyboard, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        wordKeyboard.setSingleKeyCallback(new CustomKeyboard.SingleKeyCallback() {
            @Override
            public void onKey(boolean isDown, String label, int keyCode, int meta) {
                if (listener == null) return;
                // A result of 0 means no mapping exists; that key is dropped and lastKeyCode keeps
                // its old value.
                short remote = KeyCodeReverseMapper.toKeyCode(keyCode);
                if (remote == 0) return;
                lastKeyCode = remote;
                if (isDown) {
                    listener.onPress(remote);
                } else {
                    listener.onRelease(remote);
                }
            }

            @Override
            public void onHide() {
                hideKeyboard();
            }

            @Override
            public void switchToGameKeyboard() {
                // The listener hears of the switch before the keyboard closes. The StringPair
                // event then goes to whichever EventBus subscriber handles "gameKeyboard".
                if (listener != null) listener.onEventCode("switch_game_keyboard");
                hideKeyboard();
                EventBus.getDefault().post(new StringPair("gameKeyboard", ""));
            }
        });
        // Starts hidden, matching openStatus's default of 0.
        setVisibility(GONE);
    }

    public void setListener(WordKeyboardListener listener) {
        this.listener = listener;
    }

    public void setAutoClickBlankHide(boolean autoClickBlankHide) {
        this.autoClickBlankHide = autoClickBlankHide;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void openKeyboard() {
        openStatus = 1;
        setVisibility(VISIBLE);
        wordKeyboard.show(true);
        // onTrack fires on every open, even if the keyboard is already open.
        if (listener != null) listener.onTrack();
    }

    public void hideKeyboard() {
        // The guard makes a repeated hide a no-op, so onTextInput fires once per opening.
        if (openStatus == 0) return;
        openStatus = 0;
        wordKeyboard.hide();
        setVisibility(GONE);
        // lastKeyCode is never cleared, so it can be a key from an earlier opening; it is 0 only
        // before any mapped key.
        if (listener != null) listener.onTextInput(lastKeyCode);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (autoClickBlankHide && openStatus == 1 && event.getAction() == MotionEvent.ACTION_UP) {
            Rect keyboard = new Rect();
            // The hit rect is in this layer's coordinates, the same frame as the event's x and y,
            // so the two compare directly.
            wordKeyboard.getHitRect(keyboard);
            if (!keyboard.contains((int) event.getX(), (int) event.getY())) {
                hideKeyboard();
                return true;
            }
        }
        // While open, the layer consumes every touch so nothing under it gets one; while closed it
        // passes them on.
        return openStatus == 1;
    }
}
