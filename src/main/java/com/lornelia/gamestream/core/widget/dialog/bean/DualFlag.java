/*
 * Mutable pair of booleans, set through either constructor and changed through the setters.
 */
package com.lornelia.gamestream.core.widget.dialog.bean;

public class DualFlag {

    private boolean first;
    private boolean second;

    /**
     * With this constructor, second stays at its default of false.
     */
    public DualFlag(boolean first) {
        this.first = first;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isSecond() {
        return second;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setSecond(boolean second) {
        this.second = second;
    }

    public DualFlag(boolean first, boolean second) {
        this.first = first;
        this.second = second;
    }
}
