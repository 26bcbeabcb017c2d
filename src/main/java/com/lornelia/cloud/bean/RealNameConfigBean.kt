/*
 * Immutable record of four values, with data-class equality, hashing and copy().
 */
package com.lornelia.cloud.bean

data class RealNameConfigBean(
    val copywriting: String,
    val reward: Int,
    val type: String,
    val config: String
)
