/*
 * Mutable wrapper around a single int count, which can be changed after construction.
 */
package com.lornelia.cloud.session;

public class CounterHolder {
    private int count;

    public CounterHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
