/*
 * Holds three strings; only product_info_icon may be null, so callers must check it.
 */
package com.lornelia.cloud.bean

data class SearchRecommendBean(
    val search_name: String,
    val product_code: String,
    val product_info_icon: String?
)
