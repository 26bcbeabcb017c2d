package com.lornelia.gamestream.core.utils.helper;

import android.text.TextUtils;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyCodeUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.KeyLabelChecker;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyEventListener;

/**
 * Sends keys given by their label (the text on a key, a skill-circle slot or a combo step) through
 * the session's KeyEventListener, the way ComboManager sends combo steps: KeyCodeUtil maps the label to
 * its code and KeyLabelChecker gives the type (1 keyboard key, 2 mouse button, 3 wheel step).
 * The mode says who sends (1 key, 2 sensor/menu, 5 combo); it does not change what is sent.
 */
public class AnalogSendKeyHelper {

    private static final AnalogSendKeyHelper INSTANCE = new AnalogSendKeyHelper();

    private KeyEventListener listener;

    public static AnalogSendKeyHelper getInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        return listener != null;
    }

    public void init(KeyEventListener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
    }

    /** Presses and releases the key. */
    public void sendKey(String keyLabel, int mode) {
        sendKey(keyLabel, mode, true);
        sendKey(keyLabel, mode, false);
    }

    public void sendKey(String keyLabel, int mode, boolean pressed) {
        if (listener == null || TextUtils.isEmpty(keyLabel)) {
            return;
        }
        String code = KeyCodeUtil.getKeyCode(keyLabel);
        if (TextUtils.isEmpty(code)) {
            return;
        }
        int type = KeyLabelChecker.instance.isMouseKey(keyLabel) ? 2 : KeyLabelChecker.instance.isScrollKey(keyLabel) ? 3 : 1;
        listener.onKeyEvent(keyLabel, Integer.parseInt(code), pressed, type);
    }
}
