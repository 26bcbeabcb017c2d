/*
 * Wrapper around a single ServiceInfoBean, which may be null.
 */
package com.lornelia.cloud.bean

data class ServiceInfo2(
    val info: ServiceInfoBean?
)
