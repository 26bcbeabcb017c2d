package com.lornelia.gamestream.core.widget.dialog.bean

/** Posted on the EventBus when a key is (de)selected for a skill circle; identity names the key view. */
data class SkillCircleEvent(val selected: Boolean, val identity: Int)
