/*
 * Serializable holder for one float-menu entry, carrying a key code, an icon resource id and a
 * label string, each written and read through plain setters and getters.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.bean;

import java.io.Serializable;

public class MenuItem2 implements Serializable {

    private int keyCode;

    private int iconRes;

    String label;

    public int getKeyCode() {
        return keyCode;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getLabel() {
        return label;
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
