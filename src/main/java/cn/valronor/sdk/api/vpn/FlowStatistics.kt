/*
 * An immutable pair of remaining and total amounts, both defaulting to zero.
 */
package cn.valronor.sdk.api.vpn

data class FlowStatistics(
    val remaining: Double = 0.0,
    val total: Double = 0.0
)
