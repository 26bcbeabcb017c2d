/*
 * Mutable box for one String, null allowed, that code shares and updates through a single
 * reference.
 */
package com.lornelia.gamestream.core.widget.holder;

public class StringHolder {
    private String value;
    public StringHolder(String value){
        this.value=value;
    }
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
