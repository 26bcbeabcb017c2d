package com.lornelia.gamestream.core.bean

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SwitchKeyboard

/**
 * Posted on the EventBus by the switch-key setting page: the keyboard editor adds a switch key of
 * this size that switches between these keyboards; keyId is the keyboard it was made on.
 */
data class AddSwitchKeyEvent(
    val width: Int,
    val height: Int,
    val switchKeyboards: MutableList<SwitchKeyboard>,
    val keyId: Int
)
