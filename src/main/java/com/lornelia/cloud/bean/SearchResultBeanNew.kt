/*
 * Search result record that requires game_name and product_code; the icon, image and tags may be
 * null.
 */
package com.lornelia.cloud.bean

data class SearchResultBeanNew(
    val game_name: String,
    val game_icon: String?,
    val often_image: String?,
    val product_code: String,
    val tags: String?
)
