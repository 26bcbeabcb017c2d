package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * One step of a combo key: the key pressed, the pause before the next step and how long the key is held (ms).
 */
public class ComboKey implements java.io.Serializable {
    private String keyName;
    private long interval;
    private long holdInterval;

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getHoldInterval() {
        return holdInterval;
    }

    public void setHoldInterval(long holdInterval) {
        this.holdInterval = holdInterval;
    }

    public ComboKey(String keyName, long interval, long holdInterval) {
        this.keyName = keyName;
        this.interval = interval;
        this.holdInterval = holdInterval;
    }

}
