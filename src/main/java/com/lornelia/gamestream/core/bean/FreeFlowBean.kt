package com.lornelia.gamestream.core.bean

/**
 * Two flags, for free flow and for showing the apply button, plus the apply URL.
 */
data class FreeFlowBean(
    val is_free_flow: Boolean, val is_show_apply_btn: Boolean, val apply_url: String) : INoProguard
