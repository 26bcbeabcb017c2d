/*
 * Gson type token for the cached list of usable lines that getUsableIdcs reads.
 */
package com.lornelia.cloud.app.testserver.testnetwork

import com.lornelia.cloud.data.io.connection.SpeedListRes
import com.google.gson.reflect.TypeToken

class IdcListTypeToken : TypeToken<ArrayList<SpeedListRes.ListResponse>>()
