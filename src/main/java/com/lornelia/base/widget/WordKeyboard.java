/*
 * Hosts an on-screen text keyboard inside a FrameLayout: a CustomKeyboard plus a function bar with
 * buttons to switch to the game keyboard, toggle caps lock and switch input language. Key presses
 * go to a shared SingleKeyCallback that is handed to both this view and the CustomKeyboard.
 * Visibility is reflected in the static isShowing flag. A touch that reaches this frame outside
 * the keys closes it and records an analytics event, unless keepOpen was set by
 * showForCombination.
 */
package com.lornelia.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.ClickThrottle;

import java.util.HashMap;
import java.util.Map;

/**
 * 文字键盘
 **/
public class WordKeyboard extends FrameLayout implements View.OnClickListener, View.OnTouchListener, CustomKeyboard.OnHideFinishListener {
    private View rootView;
    private LinearLayout funBar;
    private TextView switchGameButton;
    private FrameLayout languageSwitch;
    private FrameLayout capsLockButton;
    private CustomKeyboard customKeyboard;
    private CustomKeyboard.SingleKeyCallback keyCallback;
    public static boolean enabled;
    /** Whether the word keyboard pops up by itself when the game asks for text (a user setting). */
    public static boolean autoShowEnabled = true;
    /** True while a word keyboard is on screen. */
    public static boolean isShowing;
    /** While true (a combination key is being typed in), a touch beside the keys does not close the keyboard. */
    private boolean keepOpen;

    public WordKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the parent attaches the inflated layout as children of this frame, so
        // the returned root is this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.dl_widget_word_keyboard, this);
        initViews();
    }

    private void initViews() {
        funBar = rootView.findViewById(R.id.dl_word_keyboard_fun_bar);
        switchGameButton = rootView.findViewById(R.id.dl_switch_game_keyboard);
        languageSwitch = rootView.findViewById(R.id.dl_language_switch);
        capsLockButton = rootView.findViewById(R.id.dl_caps_lock);
        customKeyboard = rootView.findViewById(R.id.dl_word_custom_keyboard);

        switchGameButton.setOnClickListener(this);
        capsLockButton.setOnClickListener(this);
        // CustomKeyboard reports the end of its hide through hideFinish, which then hides this
        // frame.
        customKeyboard.setOnHideFinishListener(this);
        languageSwitch.setOnTouchListener(this);
    }

    public void show(boolean isShowToggleKeyboard) {
        setVisibility(VISIBLE);
        isShowing = true;
        // The function bar, including the game-keyboard switch, is shown only when the caller asks
        // for it.
        funBar.setVisibility(isShowToggleKeyboard ? VISIBLE : GONE);
        customKeyboard.show();
    }

    /**
     * Shows the keyboard for typing the keys of a combination; with keepOpen it stays up until hide() is
     * called, so a touch beside the keys does not end the edit.
     */
    public void showForCombination(boolean isShowToggleKeyboard, boolean keepOpen) {
        show(isShowToggleKeyboard);
        // Set after show because show leaves keepOpen unchanged; hide is the only shown path that
        // clears it.
        this.keepOpen = keepOpen;
    }

    public void hide() {
        setVisibility(GONE);
        // isShowing is static, so it reflects the last show or hide across all instances.
        isShowing = false;
        keepOpen = false;
        if (customKeyboard != null) {
            customKeyboard.hide();
        }
    }

    public boolean isKeyboardShowing() {
        return customKeyboard.isKeyboardShown();
    }

    /**
     * Called by CustomKeyboard when it finishes hiding; it sets visibility only and leaves
     * isShowing unchanged.
     */
    @Override
    public void hideFinish() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickThrottle reports as too fast are dropped.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.dl_switch_game_keyboard) {
            if (keyCallback != null) {
                keyCallback.switchToGameKeyboard();
            }
            // The callback runs before the keyboard hides itself.
            hide();
        } else if (id == R.id.dl_caps_lock) {
            // Caps lock is sent as a press and release of code -1 to the CustomKeyboard.
            customKeyboard.onPress(-1);
            customKeyboard.onRelease(-1);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (id == R.id.dl_language_switch) {
                languageSwitch.setPressed(true);
                if (keyCallback != null) {
                    // On press, ctrl goes down before space, giving a ctrl+space chord to the
                    // callback.
                    keyCallback.onKey(true, "ctrl", 113, -1);
                    keyCallback.onKey(true, "space", 62, -1);
                }
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (id == R.id.dl_language_switch) {
                languageSwitch.setPressed(false);
                if (keyCallback != null) {
                    keyCallback.onKey(false, "ctrl", 113, -1);
                    keyCallback.onKey(false, "space", 62, -1);
                }
                return true;
            }
        }
        // Other views and actions are not consumed here.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches not taken by a child reach this frame; without keepOpen each one closes the
        // keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !keepOpen) {
            hide();
            // Records the close as the virturl_keyboard_txt event with value "0".
            Map<String, Object> eventAttributes = new HashMap<String, Object>(1);
            eventAttributes.put("virturl_keyboard_txt_close", "0");
            DLAnalysisAgent.getInstance().ObtarenTrack(getContext(), "virturl_keyboard_txt", eventAttributes);
        }
        return super.onTouchEvent(event);
    }

    public void setSingleKeyCallback(CustomKeyboard.SingleKeyCallback callback) {
        keyCallback = callback;
        customKeyboard.setSingleKeyCallback(callback);
    }
}
