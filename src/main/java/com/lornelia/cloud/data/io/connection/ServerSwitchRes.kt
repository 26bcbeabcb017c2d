/*
 * Holds the single non-null String returned by a server switch response.
 */
package com.lornelia.cloud.data.io.connection

data class ServerSwitchRes (
    val c_id: String // 切换server 返回的c_id
)
