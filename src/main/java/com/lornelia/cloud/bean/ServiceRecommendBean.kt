package com.lornelia.cloud.bean

/**
 * The games recommended after a session, under a title.
 */
data class ServiceRecommendBean(
    val title: String? = null,
    val list: List<Item>? = null
) {
    /** One recommended game; id is what the exposure report sends. */
    data class Item(
        val id: String? = null
    )
}
