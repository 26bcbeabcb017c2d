package com.lornelia.cloud.bean

/**
 * One entry of the hot-search list on the search page: the game's name, icon and product code.
 */
data class HotSearch(
    val icon: String?,
    val product_code: String?,
    val search_name: String?
)
