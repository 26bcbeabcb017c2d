/*
 * Holds a tag's id, tag_name and integer used_count as immutable values.
 */
package com.lornelia.cloud.bean

data class GameCategoryBeanNew(
    val id: Int,
    val tag_name: String,
    val used_count: Int
)
