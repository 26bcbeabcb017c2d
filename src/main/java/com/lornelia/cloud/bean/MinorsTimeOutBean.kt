/*
 * Immutable value holder for three text fields: content, introduce and title.
 */
package com.lornelia.cloud.bean

data class MinorsTimeOutBean(
    val content: String,
    val introduce: String,
    val title: String
)
