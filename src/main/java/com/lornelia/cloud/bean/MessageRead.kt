/*
 * Wraps one Boolean result, ret, in an immutable data class.
 */
package com.lornelia.cloud.bean

data class MessageRead(
    val ret: Boolean
)
