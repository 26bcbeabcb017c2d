/*
 * Wrapper that holds a single NonmemberStayBean under the coupon property, with value equality.
 */
package com.lornelia.cloud.bean

data class NonmemberBean(
    val coupon: NonmemberStayBean
)
