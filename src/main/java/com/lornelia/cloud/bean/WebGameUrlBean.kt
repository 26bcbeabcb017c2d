/*
 * Wraps a single url string in an immutable data class compared by value.
 */
package com.lornelia.cloud.bean

data class WebGameUrlBean(
    val url: String
)
