/*
 * Holds one virtual key's setup: name, style, rocker type, position, size, margins, press mode,
 * shape, text size, image addresses, sub-skill and combo lists, and the keyboards a switch key
 * leads to. Callers build a key with one of the constructors or the setters, then read it back
 * through the getters. Equality and hashing look only at layout and identity fields, so two keys
 * that differ only in images or behaviour lists count as the same key. Nothing here checks value
 * ranges; every field takes what it is given.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * <br> ClassName:   KeyConfig
 * <br> Description: 键位
 */
public class KeyConfig {

    private String keyName;
    private int keyStyle;
    private int rockerType; // 正常键位为-1
    private int keyTop;
    private int keyLeft;
    private int keyPressMode = 1;   //0：长按，1：点按
    private int keyWidth;
    private int keyHeight;
    private float textSize; // 文本大小
    private int keyMarginTop = 0;
    private int keyMarginBottom = 0;
    private int keyMarginLeft = 0;
    private int keyMarginRight = 0;
    private int keyMode;
    private String keyAliasIcon;
    private String keyGroupName;
    /**
     * Null until set. Unlike switchKeyboards, these two lists get no default, so callers must
     * check them for null.
     */
    private java.util.List<SubKeyConfig> keySkills;
    private java.util.List<ComboKey> comboKey;
    private int comboIndex;
    private String keyImageUrl;
    private String keyImagePressUrl;
    private String rockerBgImageUrl;
    private String rockerButtonImageUrl;
    private String rockerPressImageUrl;
    private boolean rockerImageKey;
    private String keyRealName;
    /**
     * Stays 2 for every constructor, since none of them sets the shape.
     */
    private int keyShape = 2;
    private int keyMainId; // 切换键: 当前键盘的 id
    /** Keyboards a switch key (style 6) changes to. */
    private List<SwitchKeyboard> switchKeyboards = new ArrayList<>();

    /**
     * Leaves every field at its default: press mode 1, shape 2, margins 0, an empty switch list
     * and rockerType 0 rather than the -1 of a normal key. Callers building a normal key this way
     * should set rockerType themselves.
     */
    public KeyConfig() {
    }

    /**
     * Places the key by top and left offsets; margins and text size stay 0.
     */
    public KeyConfig(int keyPressMode, String keyName, int keyStyle, int rockerType, int keyTop, int keyWidth, int keyLeft, int keyHeight) {
        this.keyPressMode = keyPressMode;
        this.keyName = keyName;
        this.keyStyle = keyStyle;
        this.rockerType = rockerType;
        this.keyTop = keyTop;
        this.keyWidth = keyWidth;
        this.keyLeft = keyLeft;
        this.keyHeight = keyHeight;
    }

    /**
     * Places the key through its four margins, with top and left left at 0; the margin arguments
     * come in left, right, top, bottom order.
     */
    public KeyConfig(int keyPressMode, String keyName, int keyStyle, int rockerType, int keyWidth, int keyHeight,
                     int keyMarginLeft, int keyMarginRight, int keyMarginTop, int keyMarginBottom) {
        this.keyPressMode = keyPressMode;
        this.keyName = keyName;
        this.keyStyle = keyStyle;
        this.rockerType = rockerType;
        this.keyWidth = keyWidth;
        this.keyHeight = keyHeight;
        this.keyMarginLeft = keyMarginLeft;
        this.keyMarginRight = keyMarginRight;
        this.keyMarginTop = keyMarginTop;
        this.keyMarginBottom = keyMarginBottom;
    }

    /**
     * Takes the margins in top, bottom, left, right order, unlike the overload above, plus a text
     * size; keyTop and keyLeft keep their zero defaults.
     */
    public KeyConfig(int keyPressMode, String keyName, int keyStyle, int rockerType, int keyWidth, int keyHeight, int keyMarginTop,
                     int keyMarginBottom, int keyMarginLeft, int keyMarginRight, float textSize) {
        this.keyPressMode = keyPressMode;
        this.keyName = keyName;
        this.keyStyle = keyStyle;
        this.rockerType = rockerType;
        this.keyTop = keyTop;
        this.keyWidth = keyWidth;
        this.keyLeft = keyLeft;
        this.keyHeight = keyHeight;
        this.keyMarginTop = keyMarginTop;
        this.keyMarginBottom = keyMarginBottom;
        this.keyMarginLeft = keyMarginLeft;
        this.keyMarginRight = keyMarginRight;
        this.textSize = textSize;
    }

    @Override
    public boolean equals(Object otherObj) {
        if (this == otherObj) {
            return true;
        }
        // The instanceof test also rejects null, so equals(null) returns false.
        if (!(otherObj instanceof KeyConfig)) {
            return false;
        }

        KeyConfig otherKeyConfig = (KeyConfig) otherObj;
        if (getKeyPressMode() != otherKeyConfig.getKeyPressMode()) {
            return false;
        }
        if (getKeyStyle() != otherKeyConfig.getKeyStyle()) {
            return false;
        }
        if (getRockerType() != otherKeyConfig.getRockerType()) {
            return false;
        }
        if (getKeyTop() != otherKeyConfig.getKeyTop()) {
            return false;
        }
        if (getKeyWidth() != otherKeyConfig.getKeyWidth()) {
            return false;
        }
        if (getKeyLeft() != otherKeyConfig.getKeyLeft()) {
            return false;
        }
        if (getKeyHeight() != otherKeyConfig.getKeyHeight()) {
            return false;
        }
        // Calls equals on this key's own name, so a null keyName here throws NullPointerException,
        // while a null name on the other key just yields false.
        if (!getKeyName().equals(otherKeyConfig.getKeyName())) {
            return false;
        }
        if (getKeyMarginTop() != otherKeyConfig.getKeyMarginTop()) {
            return false;
        }
        if (getKeyMarginBottom() != otherKeyConfig.getKeyMarginBottom()) {
            return false;
        }
        if (getKeyMarginLeft() != otherKeyConfig.getKeyMarginLeft()) {
            return false;
        }
        if (getKeyMarginRight() != otherKeyConfig.getKeyMarginRight()) {
            return false;
        }
        if (getKeyShape() != otherKeyConfig.getKeyShape()) {
            return false;
        }
        // The same rule holds for keyRealName: it must be non-null on this side before keys are
        // compared.
        if (!getKeyRealName().equals(otherKeyConfig.getKeyRealName())) {
            return false;
        }
        return getKeyName().equals(otherKeyConfig.getKeyName());
    }

    public int getKeyHeight() {
        return keyHeight;
    }

    public int getKeyLeft() {
        return keyLeft;
    }

    public int getKeyMarginBottom() {
        return keyMarginBottom;
    }

    public int getKeyMarginLeft() {
        return keyMarginLeft;
    }

    public int getKeyMarginRight() {
        return keyMarginRight;
    }

    public int getKeyMarginTop() {
        return keyMarginTop;
    }

    public String getKeyName() {
        return keyName;
    }

    public int getKeyPressMode() {
        return keyPressMode;
    }

    public String getKeyRealName() {
        return keyRealName;
    }

    public int getKeyShape() {
        return keyShape;
    }

    public int getKeyStyle() {
        return keyStyle;
    }

    public int getKeyTop() {
        return keyTop;
    }

    public int getKeyWidth() {
        return keyWidth;
    }

    public int getRockerType() {
        return rockerType;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    public int hashCode() {
        // Uses the multiply-by-31 chain over fields that equals also compares, so equal keys hash
        // alike. For example, press mode 1 and a name hashing to 5 give 31*1+5 = 36 before the
        // style is added. A null name or real name throws here too.
        int result = getKeyPressMode();
        result = 31 * result + getKeyName().hashCode();
        result = 31 * result + getKeyStyle();
        result = 31 * result + getRockerType();
        result = 31 * result + getKeyTop();
        result = 31 * result + getKeyWidth();
        result = 31 * result + getKeyLeft();
        result = 31 * result + getKeyHeight();

        result = 31 * result + getKeyPressMode();
        result = 31 * result + getKeyMarginTop();
        result = 31 * result + getKeyMarginBottom();
        result = 31 * result + getKeyMarginLeft();
        result = 31 * result + getKeyMarginRight();
        result = 31 * result + getKeyShape();
        result = 31 * result + getKeyRealName().hashCode();
        return result;
    }

    public void setKeyHeight(int keyHeight) {
        this.keyHeight = keyHeight;
    }

    public void setKeyLeft(int keyLeft) {
        this.keyLeft = keyLeft;
    }

    public void setKeyMarginBottom(int keyMarginBottom) {
        this.keyMarginBottom = keyMarginBottom;
    }

    public void setKeyMarginLeft(int keyMarginLeft) {
        this.keyMarginLeft = keyMarginLeft;
    }

    public void setKeyMarginRight(int keyMarginRight) {
        this.keyMarginRight = keyMarginRight;
    }

    public void setKeyMarginTop(int keyMarginTop) {
        this.keyMarginTop = keyMarginTop;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setKeyPressMode(int keyPressMode) {
        this.keyPressMode = keyPressMode;
    }

    public void setKeyRealName(String keyRealName) {
        this.keyRealName = keyRealName;
    }

    public void setKeyShape(int keyShape) {
        this.keyShape = keyShape;
    }

    public void setKeyStyle(int keyStyle) {
        this.keyStyle = keyStyle;
    }

    public void setKeyTop(int keyTop) {
        this.keyTop = keyTop;
    }

    public void setKeyWidth(int keyWidth) {
        this.keyWidth = keyWidth;
    }

    public void setRockerType(int rockerType) {
        this.rockerType = rockerType;
    }

    public int getKeyMode() {
        return keyMode;
    }

    public void setKeyMode(int keyMode) {
        this.keyMode = keyMode;
    }

    public String getKeyAliasIcon() {
        return keyAliasIcon;
    }

    public void setKeyAliasIcon(String keyAliasIcon) {
        this.keyAliasIcon = keyAliasIcon;
    }

    public String getKeyGroupName() {
        return keyGroupName;
    }

    public void setKeyGroupName(String keyGroupName) {
        this.keyGroupName = keyGroupName;
    }

    public java.util.List<SubKeyConfig> getKeySkills() {
        return keySkills;
    }

    public void setKeySkills(java.util.List<SubKeyConfig> keySkills) {
        this.keySkills = keySkills;
    }

    public java.util.List<ComboKey> getComboKey() {
        return comboKey;
    }

    public void setComboKey(java.util.List<ComboKey> comboKey) {
        this.comboKey = comboKey;
    }

    public int getComboIndex() {
        return comboIndex;
    }

    public void setComboIndex(int comboIndex) {
        this.comboIndex = comboIndex;
    }

    public String getKeyImageUrl() {
        return keyImageUrl;
    }

    public void setKeyImageUrl(String keyImageUrl) {
        this.keyImageUrl = keyImageUrl;
    }

    public String getKeyImagePressUrl() {
        return keyImagePressUrl;
    }

    public void setKeyImagePressUrl(String keyImagePressUrl) {
        this.keyImagePressUrl = keyImagePressUrl;
    }

    public String getRockerBgImageUrl() {
        return rockerBgImageUrl;
    }

    public void setRockerBgImageUrl(String rockerBgImageUrl) {
        this.rockerBgImageUrl = rockerBgImageUrl;
    }

    public String getRockerButtonImageUrl() {
        return rockerButtonImageUrl;
    }

    public void setRockerButtonImageUrl(String rockerButtonImageUrl) {
        this.rockerButtonImageUrl = rockerButtonImageUrl;
    }

    public String getRockerPressImageUrl() {
        return rockerPressImageUrl;
    }

    public void setRockerPressImageUrl(String rockerPressImageUrl) {
        this.rockerPressImageUrl = rockerPressImageUrl;
    }

    /**
     * Preference key under which the rocker's three downloaded images are marked as cached: the
     * three image addresses joined, the way a key's own images are marked (image + press image).
     */
    public String getRockerSpKey() {
        // String joining turns any unset address into the text "null". For example, with only a
        // background address set, the key is that address followed by "nullnull".
        return rockerBgImageUrl + rockerButtonImageUrl + rockerPressImageUrl;
    }

    public boolean isRockerImageKey() {
        return rockerImageKey;
    }

    public void setRockerImageKey(boolean rockerImageKey) {
        this.rockerImageKey = rockerImageKey;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getKeyMainId() {
        return keyMainId;
    }

    public void setKeyMainId(int keyMainId) {
        this.keyMainId = keyMainId;
    }

    /**
     * Returns the stored list itself, so adding to it changes this key. It starts empty and is
     * null only if setSwitchKeyboards was given null.
     */
    public List<SwitchKeyboard> getSwitchKeyboards() {
        return switchKeyboards;
    }

    public void setSwitchKeyboards(List<SwitchKeyboard> switchKeyboards) {
        this.switchKeyboards = switchKeyboards;
    }
}
