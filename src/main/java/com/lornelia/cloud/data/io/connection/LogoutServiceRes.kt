/*
 * Immutable value class holding six logout-response fields, with start and end times kept as
 * strings.
 */
package com.lornelia.cloud.data.io.connection

data class LogoutServiceRes(
    val idc_id: Int,
    val idc_name: String,
    val ser_id: Int,
    val start_time: String,
    val end_time: String,
    val pay_code: String
)
