/*
 * Carries a single selected flag as an immutable value object.
 */
package com.lornelia.gamestream.core.bean

data class KeySelectBean(val selected: Boolean)
