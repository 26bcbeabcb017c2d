/*
 * Immutable value holder of queue counts, an end time and idc_id, compared by value.
 */
package com.lornelia.cloud.bean

data class VirtualQueue(
    val decreaseNum: Int,
    val endTime: String,
    val idc_id: String,
    val queueNum: Int,
    val secondNum: Int,
    val virtualNum: Int
)
