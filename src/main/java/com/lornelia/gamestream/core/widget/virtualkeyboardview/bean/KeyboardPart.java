package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * Reply data of a keyboard upload: the id it got.
 */
public class KeyboardPart implements java.io.Serializable {
    private int key_id;

    public int getKey_id() {
        return key_id;
    }

    public void setKey_id(int key_id) {
        this.key_id = key_id;
    }

    public KeyboardPart() {
    }


}
