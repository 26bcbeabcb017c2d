/*
 * Wraps a single non-null string in a value-compared data class.
 */
package com.lornelia.cloud.bean

data class SearchHintBean(
    val nick_name: String
)
