/*
 * Groups desc, title and url strings into one immutable value object.
 */
package com.lornelia.cloud.bean

data class GameInfo(
    val desc: String,
    val title: String,
    val url: String
)
