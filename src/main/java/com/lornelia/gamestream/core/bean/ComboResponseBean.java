package com.lornelia.gamestream.core.bean;

/**
 * Progress of a running combo, posted on the EventBus by ComboManager: whether the combo is
 * running, how many steps it has, how many are done, and the hash of the combo key list it runs.
 */
public class ComboResponseBean {

    private final boolean response;
    private final int total;
    private final int current;
    private final int hashValue;

    public ComboResponseBean(boolean response, int total, int current, int hashValue) {
        this.response = response;
        this.total = total;
        this.current = current;
        this.hashValue = hashValue;
    }

    public boolean isResponse() {
        return response;
    }

    public int getHashValue() {
        return hashValue;
    }
}
