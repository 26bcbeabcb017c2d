package com.lornelia.gamestream.core.io.connection

/**
 * Whether to remind the user to recharge, whether to offer the membership, and whether the
 * mirror mode starts.
 */
data class RechargeReminderRes(val isRemind: Boolean?, val isOpenVip: Boolean?, val isStartMirror: Boolean?)
