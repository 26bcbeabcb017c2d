/*
 * Holds a set of queue figures with plain accessors and no logic: an int vip, queue_num,
 * queue_assist and an in_queue flag. It implements INoProGuard.
 */
package com.lornelia.cloud.bean;

import com.lornelia.cloud.util.INoProGuard;

public class QueueInfo implements INoProGuard {

    private int vip;
    /**
     * The explicit 0 equals Java's default for an int, so it changes nothing for a fresh instance.
     */
    private int queue_num=0;
    private int queue_assist;
    private boolean in_queue;

    public int getQueue_assist() {
        return queue_assist;
    }

    public int getQueue_num() {
        return queue_num;
    }

    public int getVip() {
        return vip;
    }

    public boolean isIn_queue() {
        return in_queue;
    }

    public void setIn_queue(boolean in_queue) {
        this.in_queue = in_queue;
    }

    public void setQueue_assist(int queue_assist) {
        this.queue_assist = queue_assist;
    }

    public void setQueue_num(int queue_num) {
        this.queue_num = queue_num;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

}
