/*
 * Wraps a list of ExclusiveBean entries in one immutable holder.
 */
package com.lornelia.cloud.bean

data class ExclusiveGameBean(
    val list: List<ExclusiveBean>
)
