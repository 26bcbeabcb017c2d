package com.lornelia.cloud.bean

import java.io.Serializable

/**
 * @Description 代理信息
 */
data class SteamProxyInfo constructor(
    val ip: String,
    val passwd: String,
    val port: String,
    val user: String
): Serializable
