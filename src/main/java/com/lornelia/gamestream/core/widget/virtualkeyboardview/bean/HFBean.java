/*
 * Holds the banner settings as plain mutable fields with defaults, so a new HFBean already
 * describes a usable default banner before any setter runs.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * The banner ("hengfu") shown over the stream: its text, size, colour and transparency, where it
 * sits, and whether the default banner is shown instead.
 */
public class HFBean {
    /**
     * text has no default and stays null until setText.
     */
    private String text;
    private int textSize = 1;
    /**
     * Colour kept as a "#RRGGBB" string, not a parsed int.
     */
    private String textColor = "#FFFFFF";
    private int alpha = 128;
    /**
     * Both coordinates start at 131 until setX and setY store a real position.
     */
    private float x = 131f;
    private float y = 131f;
    private boolean isDefault = true;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Reads the same field as isDefault(), so setDefault changes what both return.
     */
    public boolean getDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
