/*
 * Mutable box for one boolean that code can share and update through a single reference.
 */
package com.lornelia.gamestream.core.widget.holder;

public class BooleanHolder {
    boolean value;
    public BooleanHolder( boolean value){
        this.value=value;
    }
    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
