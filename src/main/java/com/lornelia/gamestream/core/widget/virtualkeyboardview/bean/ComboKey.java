package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * One step of a combo key: the key label, how long it is held down, and the pause after its
 * release before the next step.
 */
public class ComboKey {

    private String keyName;
    private long holdInterval;
    private long interval;

    public ComboKey(String keyName, long holdInterval, long interval) {
        this.keyName = keyName;
        this.holdInterval = holdInterval;
        this.interval = interval;
    }

    public String getKeyName() {
        return keyName;
    }

    public long getHoldInterval() {
        return holdInterval;
    }

    public long getInterval() {
        return interval;
    }
}
