package com.lornelia.cloud.data.io.connection

/**
 * The answer of check_idc_delay: whether the lines should be speed-tested again (1 = yes).
 */
data class CheckTestSpeed(
    val is_test: Int = 0
)
