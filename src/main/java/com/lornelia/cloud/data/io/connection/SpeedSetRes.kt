/*
 * Holds per-resource entries, each giving a title and a selected idc number.
 */
package com.lornelia.cloud.data.io.connection

data class SpeedSetRes (
    val list: List<ListResponse>?
) {

    inner class ListResponse {
        var resid: Int = 0
            private set
        val title: String? = ""
        val select_idc: Int? = 0
    }
}
