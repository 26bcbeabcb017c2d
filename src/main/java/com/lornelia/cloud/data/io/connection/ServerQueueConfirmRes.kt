/*
 * Wraps optional queue info, whose four nullable string fields all start as empty strings.
 */
package com.lornelia.cloud.data.io.connection

class ServerQueueConfirmRes (
    val queue_info: QueueInfo?
) {

    inner class QueueInfo {
        val index: String? = ""
        val time: String? = ""
        val game_mark: String? = "" //游戏标签
        val queue_assist: String? = "" //辅助信息
    }
}
