/*
 * Holds one home-page module's data, including its mutable product list and current page, and
 * reports web_service_type as its view type so a multi-item list adapter can choose its layout.
 */
package com.lornelia.cloud.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class HomeModuleBean(
        val id: Int,
        val service_name: String?,
        val web_service_type: Int,
        val bg_img: String?,
        val pic_tag: String?,
        val product_show_num: Int,
        val is_show_more_btn: Int,
        val more_category_id: Int,
        val show_more_link: String,
        var currentPage: Int,
        var product: MutableList<HomeGameBean>? = mutableListOf(),
        val is_bind_steam: Int = 0, //是否绑定了steam
        val steam_count: Int = 0,
        val recommend_count: Int = 0 //推荐展示数量
) : MultiItemEntity {

    /**
     * The adapter picks the layout from this value, so modules with the same web_service_type
     * share one layout.
     */
    override fun getItemType(): Int = web_service_type

}
