package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * Reply of the keyboard server: the encrypted data string.
 */
public class BaseEncryptData implements java.io.Serializable {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public BaseEncryptData() {
    }


}
