package com.lornelia.gamestream.core.bean;

/**
 * When a quality gear was last used on a host: the gear and the time in ms (0 = the current gear,
 * -1 = never).
 */
public class QualityDelayTime {
    private int gear;
    private long time;

    public QualityDelayTime(int gear, long time) {
        this.gear = gear;
        this.time = time;
    }

    public int getGear() {
        return gear;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
