package com.lornelia.cloud.bean

/**
 * The lines (IDCs) offered for streaming an own computer, as the speed-test list gives them.
 */
class TransferSpeedList : ArrayList<TransferSpeedList.Bean>() {

    class Bean {
        var id: Int? = null
        var idcid: Int? = null
        var name: String? = null
        var domain: String? = null
        var port: Int? = 0
        var port_ssl: Int? = null
        var innerip: String? = null
        var realip: String? = null
    }
}
