/*
 * Describes a category by id, name and integer type, plus nested RankCategory entries.
 */
package com.lornelia.cloud.bean

data class GameTypeTagBean(
    val id: Int,
    val category_name: String,
    val category_type: Int,
    val rank_category: List<RankCategory>
)
