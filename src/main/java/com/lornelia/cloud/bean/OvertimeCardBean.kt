/*
 * Immutable data class of four nullable strings, so readers must handle any field being absent.
 */
package com.lornelia.cloud.bean

data class OvertimeCardBean(
    val useful_life_start: String?,
    val useful_life_end: String?,
    val coupon_name: String?,
    val coupon_desc:String?
)
