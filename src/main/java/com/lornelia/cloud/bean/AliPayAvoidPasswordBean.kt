package com.lornelia.cloud.bean

/**
 * Carries a single non-null Boolean flag named secret_pay.
 */
data class AliPayAvoidPasswordBean(
    val secret_pay: Boolean,
)
