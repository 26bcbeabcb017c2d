package com.lornelia.gamestream.core.bean

/** Posted on the EventBus to close a key setting page of the keyboard editor (type 0: the normal key's). */
data class DismissSettingFragment(val type: Int)
