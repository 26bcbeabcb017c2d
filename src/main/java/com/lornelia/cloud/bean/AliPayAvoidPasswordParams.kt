/*
 * Wraps a single non-null params string in a data class, giving value-based equality and copy.
 */
package com.lornelia.cloud.bean

data class AliPayAvoidPasswordParams(
    val params: String
)
