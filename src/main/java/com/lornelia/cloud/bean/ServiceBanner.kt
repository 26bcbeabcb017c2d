/*
 * Immutable banner record holding image, name, colour, click, share and display-rule fields; all
 * twelve are non-null, with flags and types kept as Int.
 */
package com.lornelia.cloud.bean

data class ServiceBanner(
        val banner_image: String,
        val banner_name: String,
        val bg_color:String,
        val click_type: Int,
        val id: Int,
        val is_share: Int,
        val jump_link: String,
        val share_desc: String,
        val share_icon: String,
        val share_title: String,
        val show_rule: Int,
        val show_type:Int)
