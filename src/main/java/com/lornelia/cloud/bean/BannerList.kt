/*
 * Holds a nullable list of BannerBean, so a missing list (null) stays distinct from an empty one.
 */
package com.lornelia.cloud.bean

data class BannerList(
    val list: List<BannerBean>?
)
