/*
 * Holds five Int values with no defaults, so every field must be supplied.
 */
package com.lornelia.cloud.bean

data class MinorsCheckBean(
    val auth_display: Int,
    val force_auth: Int,
    val auth_restrict: Int,
    val is_auth: Int,
    val home_popup: Int
)
