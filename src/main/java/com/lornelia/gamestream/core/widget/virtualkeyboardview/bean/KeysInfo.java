package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * The keys of one keyboard: key_info and line_info hold the key and guide-line lists as JSON,
 * width and height the screen size they were laid out on.
 */
public class KeysInfo {

    private String key_info;
    private String line_info;
    private int width;
    private int height;
    private int keyboard_type;
    private String openFrom;

    public KeysInfo(String key_info, int width, int height) {
        this.key_info = key_info;
        this.width = width;
        this.height = height;
    }

    public String getKey_info() {
        return key_info;
    }

    public String getLine_info() {
        return line_info;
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
}
