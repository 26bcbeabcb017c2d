package com.lornelia.cloud.bean

/**
 * 公告信息
 */
data class Announcement2(
    val title: String?,
    val subhead: String?,
    val content: String?
)
