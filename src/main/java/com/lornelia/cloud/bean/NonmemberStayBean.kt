/*
 * Immutable data class carrying one integer discount value.
 */
package com.lornelia.cloud.bean

data class NonmemberStayBean(
    val discount: Int
)
