/*
 * EventBus message carrying a transparency level. TransparencyDialog posts one with its 0..128
 * value when it stops.
 */
package com.lornelia.gamestream.core.widget.dialog.bean;

public class TransparencyEvent {

    public TransparencyEvent(int value) {
        this.value = value;
    }

    /**
     * Package-private, so classes in this package can read it directly.
     */
    int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
