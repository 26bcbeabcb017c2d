package com.lornelia.gamestream.core.bean

/**
 * Carries a single integer state, compared and copied by value.
 */
data class DlLiveStateBean(val state: Int) : INoProguard
