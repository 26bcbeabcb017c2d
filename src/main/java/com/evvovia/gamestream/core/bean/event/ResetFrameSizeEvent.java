package com.evvovia.gamestream.core.bean.event;

/**
 * The local-stream classes' name for the content-size event of the stream module.
 */
public class ResetFrameSizeEvent extends com.lornelia.gamestream.core.bean.event.ResetFrameSizeEvent {
    public ResetFrameSizeEvent(int width, int height, boolean smallScreen) {
        super(width, height, smallScreen);
    }
}
