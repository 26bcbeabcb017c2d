package com.lornelia.cloud.data.io.connection

/**
 * delay_param and netWork_param share the TestNetworkLatencyLevel type; max_idc stays mutable.
 */
data class TestNetworkInfoExtra(
    val explainCon: String, // 顶部描述
    val excellent: Int, // 极佳
    val medium: Int, // 良好
    var max_idc: Int, // 可取最大机房个数
    var delay_param: TestNetworkLatencyLevel, // 延迟信息
    var netWork_param: TestNetworkLatencyLevel // 网络波动
)
