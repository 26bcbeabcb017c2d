/*
 * Serializable holder of a stored layout: key_info and line_info are JSON strings, and width and
 * height are the size their positions were laid out for.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * The keys of a keyboard layout as stored: key and line JSON, the screen size it was made for, its type and where it was opened from.
 */
public class KeysInfo implements java.io.Serializable {
    private String key_info;
    private String line_info;
    /**
     * KeyboardDataManager scales positions by the content size divided by this; 0 leaves them
     * unscaled.
     */
    private int width;
    private int height;
    private int keyboard_type;
    /**
     * Carried over unchanged when KeyboardDataManager converts a layout.
     */
    private String openFrom;

    public String getKey_info() {
        return key_info;
    }

    public void setKey_info(String key_info) {
        this.key_info = key_info;
    }

    public String getLine_info() {
        return line_info;
    }

    public void setLine_info(String line_info) {
        this.line_info = line_info;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getKeyboard_type() {
        return keyboard_type;
    }

    public void setKeyboard_type(int keyboard_type) {
        this.keyboard_type = keyboard_type;
    }

    public String getOpenFrom() {
        return openFrom;
    }

    public void setOpenFrom(String openFrom) {
        this.openFrom = openFrom;
    }

    public KeysInfo() {
    }
    /**
     * Sets only keys and size; line_info and openFrom stay null and keyboard_type 0 until set.
     */
    public KeysInfo(String key_info, int width, int height) {
        this.key_info = key_info;
        this.width = width;
        this.height = height;
    }


}
