/*
 * Process-wide singleton holding one HttpProxyCacheServer, created on first access to the object
 * using AppInfo's context.
 */
package com.lornelia.cloud.components

import com.lornelia.base.components.AppInfo
import com.danikula.videocache.HttpProxyCacheServer

object VideoCacheHolder {
    private val videoCache = HttpProxyCacheServer(AppInfo.getContext())
    fun getVideoCache(): HttpProxyCacheServer {
        return videoCache
    }
}
