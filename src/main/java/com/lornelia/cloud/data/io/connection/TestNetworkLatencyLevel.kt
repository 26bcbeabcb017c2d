package com.lornelia.cloud.data.io.connection

/**
 * The thresholds of one test-network measure (latency or fluctuation): excellent, medium and
 * inferior.
 */
data class TestNetworkLatencyLevel(
    val excellent: Int,
    val medium: Int,
    val inferior: Int
)
