package com.lornelia.base.packet.queue;

/**
 * 用来返回处理结果
 */
public enum QueueStatus{
    // 发现有不连续数据包，可以处理
    HANDLE_IMMEDIATELY,
    // 这个包被缓存起来，不能处理
    QUEUE_NOTHING_READY,
    // 这个包被缓存起来，可以处理
    QUEUED_PACKETS_READY,
    // 这个包被拒绝缓存，需要丢包
    REJECTED
}
