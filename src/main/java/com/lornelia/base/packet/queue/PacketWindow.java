/*
 * Exposes four int bounds of a buffering window; implementations define their meaning.
 */
package com.lornelia.base.packet.queue;

/**
 * 用来帧缓冲的队列信息
 */
public interface PacketWindow {
    public int getStart();
    public int getEnd();
    public int getSize();
    public int getLimit();
}
