/*
 * Four lifecycle hooks; onBind and onUnbind receive the SpeedwayService involved.
 */
package cn.valronor.sdk

import cn.valronor.sdk.freeflow.speedway.SpeedwayService

interface SpeedwayCallback {
    fun onStart()
    fun onBind(srv: SpeedwayService)
    fun onUnbind(srv: SpeedwayService)
    fun onStop()
}
