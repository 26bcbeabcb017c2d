/*
 * Immutable data class holding two integer settings, minutes_later and expire_time, compared by
 * value.
 */
package com.lornelia.cloud.bean

data class NonmemberCouponConfig(
    val minutes_later: Int,
    val expire_time: Int
)
