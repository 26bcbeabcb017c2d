/*
 * Immutable holder for one decoded input event: its type, code and value.
 */
package com.lornelia.gamestream.core.input.evdev;

public class EvdevEvent {
    public final short type;
    public final short code;
    public final int value;

    public EvdevEvent(short type, short code, int value) {
        this.type = type;
        this.code = code;
        this.value = value;
    }
}
