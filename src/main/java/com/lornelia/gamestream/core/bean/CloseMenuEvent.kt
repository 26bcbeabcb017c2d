package com.lornelia.gamestream.core.bean

/**
 * Posted on the EventBus by a menu page that wants the in-session menu closed (the stream view
 * subscribes and closes its setting menus).
 */
data class CloseMenuEvent(val close: Boolean)
