/*
 * One page of SystemMessage entries with its count, page number and size.
 */
package com.lornelia.cloud.bean

data class SystemMessageListBean(
    val list: List<SystemMessage>,
    val `count`: Int,
    val page: Int,
    val size: Int
)
