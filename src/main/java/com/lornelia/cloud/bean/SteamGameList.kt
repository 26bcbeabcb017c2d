/*
 * Immutable record of one game entry: numeric id, integer open state, and text and image strings.
 */
package com.lornelia.cloud.bean

import com.lornelia.cloud.util.INoProGuard

data class SteamGameList(
    val id: Int,
    val is_open: Int,
    val lib_depict: String,
    val often_image: String,
    val product_code: String,
    val product_info_icon: String,
    val product_info_name: String
): INoProGuard
