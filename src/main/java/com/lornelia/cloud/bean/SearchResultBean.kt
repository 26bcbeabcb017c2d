/*
 * Immutable search result record in which only the icon and tags may be null.
 */
package com.lornelia.cloud.bean

data class SearchResultBean(
    val product_info_name: String,
    val product_info_icon: String?,
    val product_code: String,
    val tags: String?
)
