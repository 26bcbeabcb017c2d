/*
 * Immutable record of four non-null strings, compared by value as a data class.
 */
package com.lornelia.cloud.bean

data class RecommendedBean(
    val game_icon: String,
    val game_name: String,
    val often_image: String,
    val product_code: String
)
