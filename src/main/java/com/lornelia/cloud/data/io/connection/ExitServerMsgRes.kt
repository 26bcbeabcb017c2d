/*
 * Holds free minutes, a refund amount and op_type, all required integers.
 */
package com.lornelia.cloud.data.io.connection

data class ExitServerMsgRes(
    val free_minutes:Int,
    val refund_money:Int,
    val op_type:Int
)
