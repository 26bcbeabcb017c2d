package com.lornelia.gamestream.core.bean

/**
 * Pairs an integer status with a message string, compared by value.
 */
data class LiveSendMsgResBean(val status:Int,val msg:String): INoProguard
