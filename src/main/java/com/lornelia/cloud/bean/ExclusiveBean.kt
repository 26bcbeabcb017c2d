/*
 * Holds one entry's icon, name, integer id, product code and tag list, all non-null.
 */
package com.lornelia.cloud.bean

data class ExclusiveBean(
    val game_icon: String,
    val game_name: String,
    val id: Int,
    val product_code: String,
    val tags: List<String>
)
