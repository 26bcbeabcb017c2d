package com.lornelia.cloud.bean

/**
 * 消息页面实体
 */
data class MessageClassyBean(
    val message_type: Int,
    val title: String,
    val last_time: Long,
    val not_read: Int=0,
    val content:String,
)
