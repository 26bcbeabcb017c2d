/*
 * Immutable settings value; customMoveLayout may be null, so readers must handle its absence.
 */
package com.lornelia.gamestream.core.bean

import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout

data class NKeySettingBean(
    val level: Int,
    val customMoveLayout: CustomMoveLayout?,
    val perWidth: Int,
    val perHeight: Int,
    val showAliasType:Int,
    val keyStyle:Int
)
