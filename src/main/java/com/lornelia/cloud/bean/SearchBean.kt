/*
 * Four non-null strings held together, with structural equality from the data class.
 */
package com.lornelia.cloud.bean

data class SearchBean(
    val game_icon: String,
    val often_image: String,
    val product_code: String,
    val search_name: String
)
