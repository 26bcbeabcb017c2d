/*
 * Immutable init reply carrying an IP string and an integer user_idc_exist.
 */
package com.lornelia.cloud.data.io.connection

data class ServerInitRes(
    val ip: String, val user_idc_exist: Int
)
