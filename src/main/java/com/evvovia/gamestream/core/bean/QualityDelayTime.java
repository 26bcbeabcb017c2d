package com.evvovia.gamestream.core.bean;

/**
 * The local-stream classes' name for the quality-gear time of the stream module.
 */
public class QualityDelayTime extends com.lornelia.gamestream.core.bean.QualityDelayTime {
    public QualityDelayTime(int gear, long time) {
        super(gear, time);
    }
}
