/*
 * Holds key_num as a String, so a caller wanting a number must parse it; it is null until set.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * How many keyboards the user has.
 */
public class KeyboardNum implements java.io.Serializable {
    private String key_num;

    public String getKey_num() {
        return key_num;
    }

    public void setKey_num(String key_num) {
        this.key_num = key_num;
    }

    public KeyboardNum() {
    }


}
