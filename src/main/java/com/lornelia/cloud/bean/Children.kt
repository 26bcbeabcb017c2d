/*
 * Top level of a three-level nested tree: each entry holds its own fields plus a list of ChildrenX
 * entries beneath it.
 */
package com.lornelia.cloud.bean

data class Children(
    val avatar: String,
    val children: List<ChildrenX>,
    val content: String,
    val created_at: String,
    val id: Int,
    val is_like: Boolean,
    val like_num: Int,
    val realname: String,
    val star_level: Int,
    val used_length: Int,
    val username: String
)
