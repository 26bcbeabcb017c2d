/*
 * Wraps a single integer free_duration value in an immutable data class.
 */
package com.lornelia.cloud.bean

data class FreeDurationBean(
    val free_duration: Int
)
