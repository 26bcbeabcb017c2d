/*
 * Immutable pairing of a numeric id with its tag name string.
 */
package com.lornelia.cloud.bean

data class Tag(
    val id: Int,
    val tag_name: String
)
