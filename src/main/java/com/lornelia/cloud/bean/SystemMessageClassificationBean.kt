/*
 * Groups three nullable MessageClassyBean values, so any of them may be absent.
 */
package com.lornelia.cloud.bean

data class SystemMessageClassificationBean(
    val notice: MessageClassyBean?,
    val activity: MessageClassyBean?,
    val system: MessageClassyBean?,
)
