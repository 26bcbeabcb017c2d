/*
 * Immutable request body wrapping one string under the property param_pub.
 */
package com.lornelia.cloud.data.io.connection

data class ParamsPubReq(
    val param_pub: String
)
