/*
 * Wraps a list of Ad items in an immutable data class with value equality.
 */
package com.lornelia.cloud.bean

data class GtdCsjAdBean(
    val list: List<Ad>
)
