/*
 * Immutable data class with one nullable qrcode string that readers must check for null.
 */
package com.lornelia.cloud.bean

data class QRCodeBean(
    val qrcode: String?
)
