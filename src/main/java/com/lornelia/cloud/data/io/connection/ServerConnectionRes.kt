/*
 * Mutable response model for a server connection. It holds top-level status and billing fields
 * plus nullable nested records for server addresses and ports, idc, rental account, queue position
 * and game-rent data. Integer constants for operation types and time-slot flags sit in the
 * companion.
 */
package com.lornelia.cloud.data.io.connection

/**
 * Every property has an initial value, so an instance can be built with no arguments and filled
 * afterwards.
 */
class ServerConnectionRes {
    var op_type = 0
    var server_info: ServerInfo? = null
    var msg: String? = ""
    var product_code: String? = ""
    var is_time_slot: Int? = 0
    /**
     * Read-only unlike its neighbours: Kotlin code cannot reassign it after construction.
     */
    val deduct_type: Int? = 0
    var time_slot_in: Int? = 0
    var pay_code: String? = ""
    var c_id: Int? = 0
    var idc_info: IdcInfo? = null
    var gg_rent_info: GrentInfo? = null
    var queue_info: QueueInfoResponse? = null
    var rent_info: RentInfo? = null

    /**
     * These are inner classes, so each instance needs an enclosing ServerConnectionRes.
     */
    inner class GrentInfo {
        val game_id: Int = 0
        val order: String = ""
        val game_name: String = ""
        val platform: Int = 0
    }

    inner class IdcInfo {
        val idc_info: Int? = 0
        val idc_name: String? = ""
    }

    inner class ServerInfo {
        var productCode: String? = ""
        val op_status: Int? = 0
        /**
         * Initialised from op_status, so it starts as 0.
         */
        val ser_id: Int? = op_status
        val realip: String? = ""
        val innerip: String? = ""
        val session_key: String? = ""
        /**
         * This is the only port field declared as a non-null String.
         */
        val rdpport: String = ""
        /**
         * Every port from here to toolport takes ser_id as its default, so all are 0 on a fresh
         * instance.
         */
        val audioport: Int? = ser_id
        val videoport: Int? = ser_id
        val centport: Int? = ser_id
        val speedport: Int? = ser_id
        val cursorport: Int? = ser_id
        val tcpcentport: Int? = ser_id
        val tcpvideoport: Int? = ser_id
        val operport: Int? = ser_id
        val httpcentport: Int? = ser_id
        val toolport: Int? = ser_id
    }

    /**
     * This class is separate from QueueInfoRes.QueueInfoResponse and adds time and game_mark
     * fields.
     */
    inner class QueueInfoResponse {
        val index: String? = ""
        val time: Int? = 0
        val game_mark: String? = ""
        val queue_assist = 0
        val vip: String? = ""
        val product_code: String? = ""
    }

    inner class RentInfo {
        val g_account_num: String? = ""
        val g_account_pwd: String? = ""
    }

    companion object {
        const val SERVICE_STATUS_OP_TYPE_1 = 1
        const val SERVICE_STATUS_OP_TYPE_2 = 2
        const val SERVICE_STATUS_OP_TYPE_3 = 3
        const val SERVICE_STATUS_OP_TYPE_4 = 4
        const val SERVICE_STATUS_OP_TYPE_5 = 5

        // 服务信息类型
        const val SERVICE_GET_INFO_OP_TYPE_1 = 1
        /**
         * The values 1, 2 and 5 repeat the SERVICE_STATUS group, so the two groups differ only by
         * name.
         */
        const val SERVICE_GET_INFO_OP_TYPE_2 = 2
        const val SERVICE_GET_INFO_OP_TYPE_5 = 5

        // 是否是时间段
        const val TIME_SLOT_IN_0 = 0
        /**
         * Alongside TIME_SLOT_IN_0, these are the values listed for time_slot_in.
         */
        const val TIME_SLOT_IN_1 = 1
        const val TIME_SLOT_IN_2 = 2
    }
}
