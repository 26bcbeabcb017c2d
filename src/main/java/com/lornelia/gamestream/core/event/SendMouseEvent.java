package com.lornelia.gamestream.core.event;

/**
 * Posted on the event bus when a mouse action is sent to the remote PC (1 = button down, 3 = move),
 * so the stream view can react (hide keyboards, stop the cursor animation).
 */
public class SendMouseEvent {
    private final int type;

    public SendMouseEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
