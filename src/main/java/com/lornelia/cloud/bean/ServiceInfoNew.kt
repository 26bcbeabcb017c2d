/*
 * Wraps a single non-null Info value under the property info.
 */
package com.lornelia.cloud.bean

data class ServiceInfoNew(
    val info: Info
)
