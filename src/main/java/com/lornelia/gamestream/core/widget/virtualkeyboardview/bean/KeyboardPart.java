package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/** Reply of addKeyboard: the id the server gave the saved keyboard. */
public class KeyboardPart {

    private int key_id;

    public int getKey_id() {
        return key_id;
    }
}
