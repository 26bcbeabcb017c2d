/*
 * Holds one integer status from a server restart response.
 */
package com.lornelia.cloud.data.io.connection

data class ServerRestart (
    val op_type: Int // 重启状态
)
