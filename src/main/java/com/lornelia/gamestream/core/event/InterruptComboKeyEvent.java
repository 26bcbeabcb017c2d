package com.lornelia.gamestream.core.event;

/**
 * Posted on the event bus when real input arrives while a combo key runs, so the combo stops.
 */
public class InterruptComboKeyEvent {
    private final boolean interrupt;

    public InterruptComboKeyEvent(boolean interrupt) {
        this.interrupt = interrupt;
    }

    public boolean isInterrupt() {
        return interrupt;
    }
}
