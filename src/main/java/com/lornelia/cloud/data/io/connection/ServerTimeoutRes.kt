package com.lornelia.cloud.data.io.connection

/**
 * The idle time after which the cloud machine is released, in minutes.
 */
data class ServerTimeoutRes(
    val timeout: Int = 0
)
