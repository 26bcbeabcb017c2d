package com.lornelia.cloud.bean

/**
 * A comment on a game with its replies (children): author, text, stars, play time in minutes and
 * likes.
 */
data class CommentsListBean(
    var id: Int = 0,
    var username: String? = null,
    var realname: String? = null,
    var avatar: String? = null,
    var content: String? = null,
    var created_at: String? = null,
    var product_name: String? = null,
    var star_level: Int = 0,
    var used_length: Int = 0,
    var like_num: Int = 0,
    var is_like: Boolean = false,
    var children: List<Children> = emptyList()
)
