package com.lornelia.cloud.bean

/**
 * A game in a home-page module or section.
 */
data class HomeGameBean(
    var product_code: String? = null,
    var product_name: String? = null,
    var game_name: String? = null,
    var game_type: Int? = null
)
