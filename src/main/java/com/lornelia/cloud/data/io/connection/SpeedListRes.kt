/*
 * Models a speed-list response: resources, each holding idc entries, plus extra threshold
 * settings. IdcListResponse is Comparable so entries can be sorted by queue length, then by delay.
 * Queue counts fall into three buckets: up to 5, 6 to 30, and over 30. An entry in a lower bucket
 * always sorts first. Within one bucket, the smaller numeric delay sorts first.
 */
package com.lornelia.cloud.data.io.connection

import android.text.TextUtils

import java.util.ArrayList

data class SpeedListRes (
    var list: ArrayList<ListResponse>? = null,
    val extra: ExtraResponse? = null
){

    class ListResponse {
        var resid
                : Int = 0
        val name: String? = ""
        val resource_code: String? = ""
        val config_desc: String? = ""
        var idc_list: List<IdcListResponse>? = null
    }

    class IdcListResponse : Comparable<IdcListResponse> {

        var id: Int? = null
        var resId: String? = ""
        val ip: String? = ""
        var port: Int? = 0
        var port_ssl: Int? = null
        var ping_ip: String? = ""
        val title: String? = ""
        var queue_num: Int? = 0 //排队人数
        val expqueue_num: Int? = 0
        val feequeue_num: Int? = 0
        var delay: String? = ""
        var level: Int? = 0 //等级
        var netFluctuate: Double? = 0.0
        var idcid: Int? = null
        var name: String? = null
        var is_default: Boolean = false
        var realip: String? = null
        var innerip: String? = null
        var doamin: String? = null
        var isShow: Boolean = false

        /**
         * Separate from the nullable idcid above; only the secondary constructor assigns it.
         */
        var idc_id = 0

        constructor()
        /**
         * Sets the sorting inputs plus idc_id, level and netFluctuate; other fields keep defaults
         * such as null id and port 0.
         */
        constructor(idc_id: Int, delay: String, level: Int, netFluctuate: Double, queue_num: Int) {
            this.idc_id = idc_id
            this.delay = delay
            this.netFluctuate = netFluctuate
            this.queue_num = queue_num
            this.level = level
        }

        companion object {
            val LEVEL_EXCELLENT = 1
            val LEVEL_GOOD = 2
            val LEVEL_NORMAL = 3
        }

        /**
         * Example: queues 3 and 4 share a bucket, so delays "80" and "40" give 80 - 40 = 40 and
         * the first entry sorts after. Queues 3 and 10 differ in bucket, so 3 - 10 = -7 and it
         * sorts before. Both queue_num values must be non-null, or !! throws.
         */
        override fun compareTo(other: IdcListResponse): Int {
            return if (queue_num!! > 5) {
                if (other.queue_num!! > 5) {
                    if (queue_num!! > 30) {
                        if (other.queue_num!! > 30) {
                            compareDelay(other)
                        } else {
                            queue_num!! - other.queue_num!!
                        }
                    } else {
                        if (other.queue_num!! <= 30) {
                            compareDelay(other)
                        } else {
                            queue_num!! - other.queue_num!!
                        }
                    }
                } else {
                    queue_num!! - other.queue_num!!
                }
            } else {
                if (other.queue_num!! <= 5) {
                    compareDelay(other)
                } else {
                    queue_num!! - other.queue_num!!
                }
            }
        }

        /**
         * An empty or null delay counts as Int.MAX_VALUE, so unmeasured entries sort last in their
         * bucket. A non-numeric string makes toInt throw NumberFormatException.
         */
        private fun compareDelay(other: IdcListResponse): Int {
            val otherDelay = if (TextUtils.isEmpty(other.delay)) Int.MAX_VALUE else other.delay!!.toInt()
            val ownDelay = if (TextUtils.isEmpty(delay)) Int.MAX_VALUE else delay!!.toInt()
            return ownDelay - otherDelay
        }
    }

    inner class ExtraResponse {
        val explainCon: String? = ""
        val grand: Int? = 0
        /**
         * Initializers run in order, so good copies grand's starting 0 and max_idc copies good's.
         */
        val good: Int? = grand
        val max_idc: Int? = good
        var delay_param: DelayParamResponse? = null
            private set
        var network_param: NetworkParamResponse? = null
            private set
    }

    inner class DelayParamResponse {
        val grand: Int? = 0
        val good: Int? = 0
        val general: Int? = 0
    }

    inner class NetworkParamResponse {
        val inferior: Int? = 0
    }

}
