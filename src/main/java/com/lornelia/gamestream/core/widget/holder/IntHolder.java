/*
 * Mutable box for one int that code can share and update through a single reference.
 */
package com.lornelia.gamestream.core.widget.holder;

public class IntHolder {
    int value;
    public  IntHolder(int value){
        this.value=value;
    }
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
