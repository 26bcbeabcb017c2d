package com.lornelia.cloud.bean

/**
 * The games recommended after a session, under a title.
 */
data class ServiceRecommendBean(
    val title: String? = null,
    val list: List<ServiceRecommendItemBean>? = null
)
