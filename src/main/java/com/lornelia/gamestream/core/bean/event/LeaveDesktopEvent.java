package com.lornelia.gamestream.core.bean.event;

/**
 * Posted on the event bus when the session should leave the cloud desktop (e.g. the audio
 * decoder could not start).
 */
public class LeaveDesktopEvent {
    private final boolean leave;

    public LeaveDesktopEvent(boolean leave) {
        this.leave = leave;
    }

    public boolean isLeave() {
        return leave;
    }
}
