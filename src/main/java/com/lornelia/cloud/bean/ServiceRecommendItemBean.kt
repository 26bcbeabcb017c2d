package com.lornelia.cloud.bean

/**
 * A game recommended on the detail page and the rating dialog: its name and product code.
 */
data class ServiceRecommendItemBean(
    val product_code: String? = null,
    val product_name: String? = null
)
