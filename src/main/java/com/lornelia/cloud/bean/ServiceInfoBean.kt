/*
 * Carries one product's display data (names, icon, descriptions, image lists, banners, tags, live
 * and announcement entries, loading tips) plus five Int fields that default to 0 and stay mutable
 * after construction.
 */
package com.lornelia.cloud.bean

import com.lornelia.gamestream.core.bean.LoadingGif
import com.lornelia.gamestream.core.bean.LoadingImgs
import com.lornelia.gamestream.core.bean.LoadingTips

/**
 * Only tags and function_tags are non-null Strings, so every construction must supply them;
 * changing any var field also changes equals and hashCode.
 */
data class ServiceInfoBean(
    val id: Int?,
    val product_info_name: String?,
    val product_info_icon: String?,
    val product_code: String?,
    val desc: String?,
    val product_info_imgs: List<String>?,
    val guide_imgs: List<String>?,
    val guide_name: String?,
    val desc_imgs: List<String>?,
    val banner_info: BannerBean?,
    val float_banner_info: BannerBean?,
    val tags: String, //标签
    val function_tags: String, //功能标签
    val video_img_url: String?,
    val social_hot_live: List<HotLive>?,
    val announcement: Announcement?,
    val loading_tips: List<LoadingTips>?,
    val loading_tips_img: List<LoadingImgs>?,
    val loading_tips_gif: LoadingGif?,
    val banner_list: List<BannerBean>?,
    var is_order: Int = 0,
    var user_order: Int = 0,
    var default_order: Int = 0,
    var chat_apply_count: Int = 0,
    var is_apply:Int = 0

)
