/*
 * Serializable holder of one key of a skill wheel, with a no-argument constructor and setters.
 * KeyboardDataManager fills all four fields from a key view when it is picked, and matches picks
 * for removal by keyName alone.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * A key inside a skill wheel: its label, group, real key name and style.
 */
public class SubKeyConfig implements java.io.Serializable {
    private String keyName;
    private String keyGroupName;
    private String keyRealName;
    /**
     * keyStyle is copied from the key view unchanged.
     */
    private int keyStyle;

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyGroupName() {
        return keyGroupName;
    }

    public void setKeyGroupName(String keyGroupName) {
        this.keyGroupName = keyGroupName;
    }

    public String getKeyRealName() {
        return keyRealName;
    }

    public void setKeyRealName(String keyRealName) {
        this.keyRealName = keyRealName;
    }

    public int getKeyStyle() {
        return keyStyle;
    }

    public void setKeyStyle(int keyStyle) {
        this.keyStyle = keyStyle;
    }

    public SubKeyConfig() {
    }


}
