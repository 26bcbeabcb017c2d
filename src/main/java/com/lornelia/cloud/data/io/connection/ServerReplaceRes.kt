/*
 * Holds one integer status from a server replace response.
 */
package com.lornelia.cloud.data.io.connection

data class ServerReplaceRes (
    val op_type: Int // 替换状态
)
