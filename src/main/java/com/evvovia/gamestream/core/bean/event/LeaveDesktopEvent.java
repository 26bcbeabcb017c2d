package com.evvovia.gamestream.core.bean.event;

/**
 * The local-stream classes' name for the leave-desktop event of the stream module.
 */
public class LeaveDesktopEvent extends com.lornelia.gamestream.core.bean.event.LeaveDesktopEvent {
    public LeaveDesktopEvent(boolean leave) {
        super(leave);
    }
}
