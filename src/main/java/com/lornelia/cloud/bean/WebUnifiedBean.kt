/*
 * Wraps one is_exists flag in an immutable data class compared by value.
 */
package com.lornelia.cloud.bean

data class WebUnifiedBean(
    val is_exists: Boolean
)
