/*
 * Queue reply pairing an in_queue flag with a nested record whose fields all have defaults.
 */
package com.lornelia.cloud.data.io.connection

/**
 * queue_info is nullable, so readers must handle its absence separately from in_queue.
 */
data class QueueInfoRes(val queue_info: QueueInfoResponse?, val in_queue: Boolean) {

    /**排队信息*/
    class QueueInfoResponse(
        var game_type: String = "",
        var is_free: String = "",
        var is_use_time: String = "",
        var index: String? = "",
        var vip: String? = "",
        var queue_assist: Int = 0,
        var product_code: String? = ""
    )
}
