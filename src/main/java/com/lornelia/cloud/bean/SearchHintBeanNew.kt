/*
 * Pairs an Int id with two non-null strings in one immutable record.
 */
package com.lornelia.cloud.bean

data class SearchHintBeanNew(
    val id: Int,
    val product_code: String,
    val game_name: String
)
