package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * The raw reply of the keyboard API: data holds the encrypted ApiResponse.
 */
public class BaseEncryptData {

    private String data;

    public String getData() {
        return data;
    }
}
