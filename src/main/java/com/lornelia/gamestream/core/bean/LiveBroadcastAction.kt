package com.lornelia.gamestream.core.bean

//直播 启动、停止
data class LiveBroadcastAction(val action:Int)
