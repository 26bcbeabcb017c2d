/*
 * Record of one message with title, content, click, platform and timing fields; only is_read is
 * var, so it can change after creation.
 */
package com.lornelia.cloud.bean

data class SystemMessage(
    val id: Int,
    val type_id: Int,
    val title: String,
    val content: String,
    val content_type: Int,
    val click_type: Int,
    val click_event: String,
    val image_url: String,
    val platform: String,
    val see_type: String,
    val status: Int,
    val create_at: Long,
    val update_at: String,
    val start_time: Long,
    val end_time: Long,
    val ext: String,
    var is_read: String
)
