/*
 * Gson type token for the latency data that loadLatencyData reads back.
 */
package com.lornelia.cloud.app.testserver.testnetwork

import com.lornelia.cloud.data.io.connection.SpeedListRes
import com.google.gson.reflect.TypeToken

class SpeedListTypeToken : TypeToken<SpeedListRes>()
