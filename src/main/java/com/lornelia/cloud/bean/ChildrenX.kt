/*
 * Middle level of the tree, with the same fields as Children but holding ChildrenXX entries
 * beneath it.
 */
package com.lornelia.cloud.bean

data class ChildrenX(
    val avatar: String,
    val children: List<ChildrenXX>,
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
