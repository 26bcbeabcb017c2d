/*
 * A plain class rather than a data class, so it has no generated equals or copy; idc gets a
 * default value when not passed.
 */
package com.lornelia.cloud.bean

class BeforeSelectAreaBean(
    val idc: String = ""
)
