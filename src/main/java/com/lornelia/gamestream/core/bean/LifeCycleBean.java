package com.lornelia.gamestream.core.bean;

/** Posted on the EventBus when the stream screen reaches a stage of its life (STOP_CYCLE: it stops). */
public class LifeCycleBean {
    public static final String STOP_CYCLE = "stop_cycle";

    private final String cycleType;

    public LifeCycleBean(String cycleType) {
        this.cycleType = cycleType;
    }

    public String getCycleType() {
        return cycleType;
    }
}
