package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/** Reply of getKeyboardNum: how many keyboards the user has. */
public class KeyboardNum {

    private String key_num;

    public String getKey_num() {
        return key_num;
    }
}
