package com.lornelia.cloud.bean

/**
 * Holds one ad record with display, click-target, share, scheduling and targeting fields, all
 * named in snake_case. Only ad_platform may be null. Every other property is non-null, so any
 * source building it must supply all thirty-one values.
 */
data class Ad(
    val ad_platform: String?,
    val banner_image: String,
    val banner_name: String,
    val bg_color: String,
    val click_type: Int,
    val cooperate_game_id: Int,
    val end_hour: Int,
    val end_time: String,
    val game_desc: String,
    val game_icon: String,
    val game_name: String,
    val id: Int,
    val is_default: Int,
    val is_open_more: Int,
    val is_share: Int,
    val is_show_version: Int,
    val jump_link: String,
    val jump_product_info_id: Int,
    val member_group_id: Int,
    val share_desc: String,
    val share_icon: String,
    val share_title: String,
    val show_group: Int,
    val show_rule: Int,
    val start_hour: Int,
    val start_time: String,
    val tencent_ad_id: String,
    val tiktok_ad_id: String,
    val version_code: String,
    val weekend: String,
    val pkg_name : String,
)
