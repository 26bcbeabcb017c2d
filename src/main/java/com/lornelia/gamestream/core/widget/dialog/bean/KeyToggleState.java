/*
 * Holds a selected flag and an index for one entry, both set in the constructor. It also exposes
 * two shared static mode values, 1 and 2.
 */
package com.lornelia.gamestream.core.widget.dialog.bean;

public class KeyToggleState {

    private int index;
    private boolean selected = false;

    /**
     * These are static and not final, so they belong to the class rather than to any instance.
     */
    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;

    public KeyToggleState(boolean selected, int index) {
        this.selected = selected;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
