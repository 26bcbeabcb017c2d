/*
 * Holds one message string; equality compares the string's content.
 */
package com.lornelia.gamestream.core.bean

data class LiveBroadcastSendMsg(val msg:String)
