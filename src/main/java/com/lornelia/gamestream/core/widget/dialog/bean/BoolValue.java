/*
 * Mutable holder for one boolean, set in the constructor and changed through the setter.
 */
package com.lornelia.gamestream.core.widget.dialog.bean;

public class BoolValue {

    public BoolValue(boolean value) {
        this.value = value;
    }

    /**
     * Package-private, so classes in this package can read it directly.
     */
    boolean value;

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
