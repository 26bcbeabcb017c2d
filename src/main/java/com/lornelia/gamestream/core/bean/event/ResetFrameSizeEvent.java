package com.lornelia.gamestream.core.bean.event;

/**
 * Posted on the event bus when the size of the stream content changes, so keyboards and input
 * rescale to it.
 */
public class ResetFrameSizeEvent {
    private final int width;
    private final int height;
    private final boolean smallScreen;

    public ResetFrameSizeEvent(int width, int height, boolean smallScreen) {
        this.width = width;
        this.height = height;
        this.smallScreen = smallScreen;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isSmallScreen() {
        return smallScreen;
    }
}
