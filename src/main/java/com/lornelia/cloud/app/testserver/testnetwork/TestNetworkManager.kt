/*
 * Runs a latency test over the IDC entries of a SpeedListRes and turns the results into cached
 * lists of usable lines. prepareTestNetwork flattens the groups into idcList and hands it to
 * SpeedTester. Each result is written back into the matching entry of the same SpeedListRes,
 * matched by ip or, for turn lines, by realip, and the listener gets progress through
 * notifyListener. After the last result, non-turn data is merged with the cached latency data and
 * saved. selectGoodIdc then builds per-resid lists, stores them under the turn or non-turn key,
 * and reports STATE_DONE with selectedIdcs. progress, testIndex, status, idcList and selectedIdcs
 * are instance state that each run resets or overwrites.
 */
package com.lornelia.cloud.app.testserver.testnetwork

import android.text.TextUtils
import com.lornelia.base.util.GsonHelper
import com.lornelia.cloud.data.io.connection.SpeedListRes
import com.lornelia.cloud.data.io.connection.TestNetworkInfoExtra
import com.lornelia.cloud.data.io.connection.TestNetworkLatencyLevel
import com.lornelia.cloud.util.AppCacheUtil
import com.lornelia.cloud.util.ApiClient
import com.lornelia.cloud.util.RxUtils
import com.lornelia.dlbaselib.util.GsonUtils
import com.lornelia.gamestream.core.utils.GSLog
import app.http.HttpParams
import java.util.Collections

open class TestNetworkManager {

    /**
     * Callback for test state. progress is a percentage from 0 to 100. response is the entry just
     * updated, or null. list is selectedIdcs only for STATE_DONE and null for every other state.
     */
    interface OnTestUpdateListener {

        fun onUpdate(state: Int, progress : Int, response : SpeedListRes.IdcListResponse?, list : ArrayList<SpeedListRes.IdcListResponse>?)

    }

    companion object {

        /**
         * Codes passed to notifyListener and kept in status; within this class STATE_START is only
         * the initial value of status.
         */
        const val STATE_START = 1//开始
        const val STATE_PROGRESS = 2//进行中
        const val STATE_DONE = 3//完成
        const val STATE_FAILED = 4//失败

        /**
         * AppCacheUtil keys: turn and non-turn usable lists are kept apart, and latency data is
         * saved only for non-turn runs.
         */
        const val KEY_USABLE_IDC_LIST = "key_usable_idc_list"
        const val KEY_USABLE_IDC_LIST_TURN = "key_turn_usable_idc_list"
        const val KEY_LATENCY_DATA = "key_latency_data"
        const val KEY_LATENCY_EXTRA = "key_latency_extra"

    }

    var listener : OnTestUpdateListener? = null

    /**
     * Percentage of results received in the current run, recomputed on every result.
     */
    var progress = 0

    /**
     * Replaced by the select methods, sent with STATE_DONE and read by submitDelays.
     */
    var selectedIdcs: ArrayList<SpeedListRes.IdcListResponse> = arrayListOf()

    /**
     * Delay used for entries whose delay string is empty when they are graded.
     */
    private val DEFAULT_DELAY = 100

    /**
     * Flattened entries of all groups under test, rebuilt by populateIdcList; they are the same
     * objects the groups hold.
     */
    var idcList : ArrayList<SpeedListRes.IdcListResponse>? = arrayListOf()

    internal var tester : SpeedTester? = SpeedTester()

    /**
     * Number of results received in the current run, compared with totalSize to detect the last
     * one.
     */
    var testIndex = 0

    var status = STATE_START

    fun getProgressValue() = progress

    fun getDefaultDelay() = DEFAULT_DELAY

    fun getStatusCode() = status

    /**
     * 获取本地存的可用机房列表
     */
    fun getUsableIdcs(isTurn: Boolean = false): ArrayList<SpeedListRes.ListResponse> {
        var json = ""
        try {
            json = if (isTurn) {
                AppCacheUtil.getString(KEY_USABLE_IDC_LIST_TURN)
            } else {
                AppCacheUtil.getString(KEY_USABLE_IDC_LIST)
            }
        } catch (e : Exception) {
            // 读取失败时按空数据处理
        }
        if (!TextUtils.isEmpty(json)) {
            GSLog.info("-getUsableIdcs-> $json")
            // Parses whatever putUsableIdc stored for the same isTurn into a list of ListResponse.
            return GsonHelper.getGson().fromJson(json, IdcListTypeToken().type)
        }
        return arrayListOf()
    }

    /**
     * 开始检测
     */
    fun prepareTestNetwork(data: SpeedListRes, isSelect : Boolean, isTurn: Boolean = false) {
        GSLog.info("-prepareTestNetwork-> ")
        // Null or empty input reports STATE_FAILED without changing progress or idcList and
        // without starting the tester.
        if (data.list == null || data.list?.size == 0) {
            notifyListener(STATE_FAILED, null)
            return
        }
        //获取索引的idc list
        populateIdcList(data)
        // Captured once per run; the completion branch runs only when the result count equals this
        // size exactly.
        val totalSize = idcList!!.size
        progress = 0
        testIndex = 0
        // Tells the listener the run has started at progress 0 before any result arrives.
        notifyListener(STATE_PROGRESS, null)
        if (!isSelect) {//不是自动选择线路时取消检测
            cancelTests()
        }
        // Replaces any earlier listener; the closure captures data, totalSize, isTurn and isSelect
        // of this call.
        tester!!.listener = object : SpeedTester.OnResultListener {
            override fun onResult(rs: SpeedListRes.IdcListResponse) {
                GSLog.info("-prepareTestNetwork-> 1")

                testIndex++

                GSLog.info("--mTestIndex->" + testIndex + " ,totalSize = " + totalSize)

                // On the last result, progress is pinned to 100 and, once that result is written
                // into data, selection runs over data, whose entries the results updated in place.
                if (testIndex == totalSize) {
                    GSLog.info("-prepareTestNetwork-> 2")
                    progress = 100
                } else {
                    GSLog.info("-prepareTestNetwork-> 3")
                    // Example: 3 of 8 results gives 3 * 100f / 8 = 37.5, truncated to 37.
                    progress = (testIndex * 100f / totalSize).toInt()
                    progress.toString()
                }

                    // Results without a resId, and all turn results, scan every group and copy
                    // rs.resId into each matching entry. Otherwise only the group whose resid
                    // matches rs.resId is searched.
                    if (TextUtils.isEmpty(rs.resId) || isTurn) {
                        GSLog.info("-prepareTestNetwork-> 4")
                        //获取ListResponse
                        for (listRes in data.list!!) {
                            GSLog.info("-prepareTestNetwork-> 4.1")
                            if (listRes.idc_list != null) {
                                for (info in listRes.idc_list!!) {
                                    if (isTurn) {//isTurn
                                        if (!TextUtils.isEmpty(info.realip) && info.realip == rs.realip) {//isTurn 类型通过realip更新对应的Idc
                                            GSLog.info("-prepareTestNetwork-> 4.3  delay = " + rs.delay + " ,netFluctuate = " + rs.netFluctuate)
                                            info.delay = rs.delay
                                            info.netFluctuate = rs.netFluctuate
                                            info.resId = rs.resId
                                            notifyListener(STATE_PROGRESS, info)
                                        }
                                    } else {//默认类型通过ip更新
                                        // There is no break here, so every entry in every group
                                        // with the same ip gets the result, each with its own
                                        // notification.
                                        if (!TextUtils.isEmpty(info.ip) && info.ip == rs.ip) {
                                            GSLog.info("-prepareTestNetwork-> 4.3  delay = " + rs.delay + " ,netFluctuate = " + rs.netFluctuate)
                                            info.delay = rs.delay
                                            info.netFluctuate = rs.netFluctuate
                                            info.resId = rs.resId
                                            notifyListener(STATE_PROGRESS, info)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        GSLog.info("-prepareTestNetwork-> 5")
                        for (listRes in data.list!!) {
                            GSLog.info("-prepareTestNetwork-> 5.1")
                            // This branch is reached only with a non-empty resId and isTurn false.
                            // So the test reduces to a non-zero resid whose text equals rs.resId,
                            // e.g. resid 12 matches "12".
                            if (isTurn || ((listRes.resid != 0 && (listRes.resid).toString() == rs.resId))) {
                                GSLog.info("-prepareTestNetwork-> 5.2")
                                if (listRes.idc_list != null) {
                                    GSLog.info("-prepareTestNetwork-> 5.3")
                                    for (info in listRes.idc_list!!) {
                                        GSLog.info("-prepareTestNetwork-> 5.4")
                                        if (isTurn) {//isTurn
                                            if (!TextUtils.isEmpty(info.realip) && info.realip == rs.realip) {//isTurn 类型通过realip更新对应的Idc
                                                GSLog.info("-prepareTestNetwork-> 4.3  delay = " + rs.delay + " ,netFluctuate = " + rs.netFluctuate)
                                                info.delay = rs.delay
                                                info.netFluctuate = rs.netFluctuate
                                                notifyListener(STATE_PROGRESS, info)
                                            }
                                        } else {//默认类型通过ip更新
                                            if (!TextUtils.isEmpty(info.ip) && info.ip == rs.ip) {
                                                GSLog.info("-prepareTestNetwork-> 5.4.1")
                                                info.delay = rs.delay
                                                info.netFluctuate = rs.netFluctuate
                                                notifyListener(STATE_PROGRESS, info)
                                                // Stops at the first ip match inside the matched
                                                // group.
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                // Runs after the last result has been written into data, so selection sees every
                // measured delay.
                if (testIndex == totalSize) {
                    //turn 线路不缓存检测数据
                    if (!isTurn) {
                        // Folds this run into the cached latency data before saving, so groups
                        // absent from a single-group run survive.
                        val testData = mergeResult(data)
                        saveLatencyData(testData)
                    }
                    // Selection works on data itself, not on the merged copy; isSelect picks
                    // filtered auto selection over the unfiltered list.
                    selectGoodIdc(isTurn, data, isSelect)
                }
            }

        }

        // Results come back through the listener set above, one onResult per tested entry.
        tester!!.startTest(idcList!!, isTurn)
    }

    /**
     * 获取Ip检测延迟数据
     */
    fun loadLatencyData(): SpeedListRes? {
        // Returns null when nothing is cached; mergeResult treats that as having no old data.
        val json = AppCacheUtil.getString(KEY_LATENCY_DATA)
        if (!TextUtils.isEmpty(json)) {
            return GsonHelper.getGson().fromJson(json, SpeedListTypeToken().type)
        }
        return null
    }

    /**
     * 提交所选线路延迟
     */
    fun submitDelays() {
        // Sends nothing when no lines were selected.
        if (selectedIdcs.isNotEmpty()) {
            val map: MutableMap<String, String> = hashMapOf()
            for (rs in selectedIdcs) {
                // Entries with idc_id 0 are left out. Each remaining entry maps its idc_id text to
                // its delay text, e.g. idc_id 7 with delay "23" becomes {"7":"23"}. A repeated
                // idc_id keeps the last delay.
                if (rs.idc_id != 0) {
                    map["" + rs.idc_id] = "${rs.delay}"
                }
            }
            val params = HttpParams.of()
                    .addUserName()
                    .addTouristFlag()
                    .put("list", GsonUtils.toJson(map))
                    .build()
            // The response is ignored by SubmitDelayObserver.
            RxUtils.subscribe(ApiClient.gatewayApi.submitIdcDelay(params), SubmitDelayObserver())
        }
    }

    /**
     * 合并新旧数据
     */
    fun mergeResult(new : SpeedListRes?) : SpeedListRes? {
        var flag = false
        var old = loadLatencyData()
        // With no cached data the new result is saved as is.
        if (old == null || old.list == null || old.list?.size == 0) {
            return new
        }
        if (new == null || new.list == null || new.list?.size == 0) {
            return new
        }
        // Only a single-group result is merged; a result with several groups replaces the cache
        // entirely. Any old group with the same resid takes the new idc_list, and an unmatched
        // group is appended. Example: old resids [1,2] with new [2] gives [1,2] with group 2
        // replaced; new [3] gives [1,2,3].
        if (new.list != null && new.list?.size == 1) {// 根据resid 进行新旧数据替换
            for (listRes in old.list!!) {
                for (listRes2 in new.list!!) {
                    if (listRes.resid == listRes2.resid) {
                        listRes.idc_list = listRes2.idc_list
                        flag = true
                    }
                }
            }
            if (!flag) {// 新数据包含旧数据不存在的(新增线路)
                old.list!!.add(new.list!![0])
            }
            return old
        }
        return new
    }

    /**
     * 通知监听检测状态和进度
     */
    fun notifyListener(state : Int, response: SpeedListRes.IdcListResponse?) {
        // status is updated even when no listener is set.
        status = state
        if (listener != null) {
            if (state == STATE_DONE) {
                listener!!.onUpdate(STATE_DONE, progress, response, selectedIdcs)
            } else {
                listener!!.onUpdate(state, progress, response, null)
            }
        }
    }

    /**
     * 存储Ip检测延迟数据
     */
    fun saveLatencyData(data: SpeedListRes?) {
        // A null result leaves the cache unchanged.
        if (data != null) {
            AppCacheUtil.putString(KEY_LATENCY_DATA, GsonHelper.getGson().toJson(data))
        }
    }

    /**
     * 添加至机房列表
     */
    private fun setUsableIdcList(isTurn : Boolean = false, IdcListRes : SpeedListRes.IdcListResponse, list : ArrayList<SpeedListRes.IdcListResponse>, delay : Int, level : Int) {
        // Turn lines get a new entry copying the addressing fields, name, id and the delay as
        // text; level is not passed on this path.
        if (isTurn) {
            val response = SpeedListRes.IdcListResponse()
            response.doamin = IdcListRes.doamin
            response.port = IdcListRes.port
            response.port_ssl = IdcListRes.port_ssl
            response.innerip = IdcListRes.innerip
            response.realip = IdcListRes.realip
            response.idcid = IdcListRes.idcid
            response.name = IdcListRes.name
            response.id = IdcListRes.id
            response.delay = "" + delay
            list.add(response)
        } else {
            // Non-turn lines keep idc_id, delay text, level, netFluctuate and queue_num; a null
            // netFluctuate or queue_num throws at the !!.
            list.add(SpeedListRes.IdcListResponse(IdcListRes.idc_id, "" + delay, level, IdcListRes.netFluctuate!!, IdcListRes.queue_num!!))
        }
    }

    /**
     * 存储可用线路
     */
    fun putUsableIdc(isTurn: Boolean = false, data: List<SpeedListRes.ListResponse>) {
        GSLog.info("putUsableIdc " + data.size)
        // getUsableIdcs reads back the key chosen by the same isTurn value.
        if (isTurn) {
            AppCacheUtil.putString(KEY_USABLE_IDC_LIST_TURN, GsonHelper.getGson().toJson(data))
        } else {
            AppCacheUtil.putString(KEY_USABLE_IDC_LIST, GsonHelper.getGson().toJson(data))
        }
    }

    /**
     * 初始化idclist
     */
    fun populateIdcList(data: SpeedListRes) {
        // Null or empty input leaves idcList exactly as it was, not cleared.
        if (data.list != null && data.list?.size != 0) {
            if (idcList == null) {
                idcList = arrayListOf()
            } else {
                idcList!!.clear()
            }

            for (res in data.list!!) {
                if (res.idc_list != null) {
                    for (rs in res.idc_list!!) {
                        // Stamps each entry with its group's resid as text; onResult uses resId to
                        // route a result back to its group.
                        rs.resId = "" + res.resid
                    }
                    // The same entry objects are added, so results written to them are seen
                    // through data as well.
                    idcList!!.addAll(res.idc_list!!)
                }
            }
        }
    }

    /**
     * 选择机房列表
     * 1、判断是否自动选择
     * 2、根据选择生成相应的列表
     */
    fun selectGoodIdc(isTurn: Boolean = false, res: SpeedListRes, isAutoGetServer : Boolean) {
        GSLog.info("--selectGoodIdc-->")
        // The latency limits are fixed literals here. The select methods read delay_param,
        // netWork_param and max_idc from extra.
        val bestLatency = TestNetworkLatencyLevel(30, 40, 67)
        val normalLatency = TestNetworkLatencyLevel(0, 0, 65)
        val extra = TestNetworkInfoExtra("", 0, 0, 5, bestLatency, normalLatency)
        if (isAutoGetServer) {
            selectAutoGoodIdc(isTurn, res, extra)
        } else {
            selectIdcNoFilter(isTurn, res, extra)
        }
    }

    /**
     * 获取自动选择的优质机房
     */
    fun selectAutoGoodIdc(isTurn: Boolean = false, mSpeedListRes: SpeedListRes, extra : TestNetworkInfoExtra) {
        GSLog.info("-selectAutoGoodIdc--> ")
        // Returns without notifying, so the listener gets neither STATE_DONE nor STATE_FAILED and
        // status stays as it was.
        if (mSpeedListRes.list == null || mSpeedListRes.list!!.isEmpty()) {
            // 没数据直接返回
            GSLog.info("-selectAutoGoodIdc--> 1")
            return
        }
        val autoSpeedList = mSpeedListRes.list!!
        var delay = DEFAULT_DELAY
        val list: ArrayList<SpeedListRes.ListResponse> = arrayListOf()
        val delayInferior = extra.delay_param.inferior
        val fluctuate = extra.netWork_param.inferior
        // A zero limit counts as a bad local configuration and ends the run as STATE_FAILED.
        if (delayInferior == 0 || fluctuate == 0) {
            // 本地配置错误判断为失败
            notifyListener(STATE_FAILED, null)
            GSLog.info("-selectAutoGoodIdc--> 2")
            return
        }
        selectedIdcs = arrayListOf()
        for (res in autoSpeedList) {
            val idcList : ArrayList<SpeedListRes.IdcListResponse> = arrayListOf()
            if (res.idc_list == null || res.idc_list!!.isEmpty()) {
                GSLog.info("-selectAutoGoodIdc--> 3")
                continue
            }
            // Groups with at least 5 entries are filtered; smaller groups keep every entry.
            if (res.idc_list!!.size >= 5) {
                for (rs in res.idc_list!!) {// 先过滤延迟和波动
                    if (TextUtils.isEmpty(rs.delay)) {
                        continue
                    }
                    // A delay that is not numeric makes toInt throw. Entries above the delay
                    // limit, or above the fluctuation limit, are dropped. A null netFluctuate
                    // throws at the !!.
                    delay = rs.delay!!.toInt()
                    if (delay > delayInferior) continue
                    if (rs.netFluctuate!! > fluctuate) continue
                    // Bands are inclusive. Example: with excellent 30 and medium 40, delay 30 is
                    // LEVEL_EXCELLENT, 35 is LEVEL_GOOD and 100 is LEVEL_NORMAL.
                    val level = if (delay <= extra.delay_param.excellent) {
                        SpeedListRes.IdcListResponse.LEVEL_EXCELLENT
                    } else if (delay <= extra.delay_param.medium) {
                        SpeedListRes.IdcListResponse.LEVEL_GOOD
                    } else {
                        SpeedListRes.IdcListResponse.LEVEL_NORMAL
                    }
                    setUsableIdcList(isTurn, rs, idcList, delay, level)
                }
            } else {
                // 本次获取的机房机房不够不作筛选
                for (rs in res.idc_list!!) {
                    // Entries without a delay are graded with DEFAULT_DELAY.
                    delay = if (!TextUtils.isEmpty(rs.delay)) {
                        rs.delay!!.toInt()
                    } else {
                        DEFAULT_DELAY
                    }
                    val level = if (delay <= extra.delay_param.excellent) {
                        SpeedListRes.IdcListResponse.LEVEL_EXCELLENT
                    } else if (delay <= extra.delay_param.medium) {
                        SpeedListRes.IdcListResponse.LEVEL_GOOD
                    } else {
                        SpeedListRes.IdcListResponse.LEVEL_NORMAL
                    }
                    setUsableIdcList(isTurn, rs, idcList, delay, level)
                }
            }
            // If filtering removed every entry, every entry is graded and kept. A group that
            // reached this point therefore never ends with an empty list.
            if (idcList.size == 0) {// 过滤后为空 直接取全部
                for (rs in res.idc_list!!) {
                    delay = if (!TextUtils.isEmpty(rs.delay)) {
                        rs.delay!!.toInt()
                    } else {
                        DEFAULT_DELAY
                    }
                    val level = if (delay <= extra.delay_param.excellent) {
                        SpeedListRes.IdcListResponse.LEVEL_EXCELLENT
                    } else if (delay <= extra.delay_param.medium) {
                        SpeedListRes.IdcListResponse.LEVEL_GOOD
                    } else {
                        SpeedListRes.IdcListResponse.LEVEL_NORMAL
                    }
                    setUsableIdcList(isTurn, rs, idcList, delay, level)
                }
            }
            if (idcList.size > 1){
                // Orders entries by the element type's own compareTo.
                Collections.sort(idcList)
            }
            val rs = SpeedListRes.ListResponse()
            rs.resid = res.resid
            val indexOfMaxIdc = extra.max_idc
            // Keeps at most max_idc entries, e.g. 8 sorted entries with max_idc 5 keep the first
            // 5. subList is a view backed by idcList.
            if (idcList.size <= indexOfMaxIdc) {
                rs.idc_list = idcList
            } else {
                rs.idc_list = idcList.subList(0, indexOfMaxIdc)
            }
            // Overwritten for each group, so after the loop it holds only the last processed
            // group's top entries.
            selectedIdcs = ArrayList(idcList.take(indexOfMaxIdc))
            list.add(rs)
        }
        // Stores the result even when every group was skipped and the list is empty.
        putUsableIdc(isTurn, list)
        notifyListener(STATE_DONE, null)
    }

    /**
     * 获取全部机房
     */
    fun selectIdcNoFilter(isTurn: Boolean = false, res : SpeedListRes, extra : TestNetworkInfoExtra) {
        GSLog.info("-selectIdcNoFilter--> ")
        // Returns without notifying the listener.
        if (res.list == null || res.list!!.size == 0) {
            GSLog.info("-selectIdcNoFilter--> 1")
            return
        }
        val list: ArrayList<SpeedListRes.ListResponse> = arrayListOf()
        val delayInferior = extra.delay_param.inferior
        val fluctuate = extra.netWork_param.inferior
        // The same zero-limit check as the auto path, although no entry is filtered here.
        if (delayInferior == 0 || fluctuate == 0) {
            notifyListener(STATE_FAILED, null)
            GSLog.info("-selectIdcNoFilter--> 2")
            return
        }
        for (rs in res.list!!) {
            val idcList : ArrayList<SpeedListRes.IdcListResponse> = arrayListOf()
            if (rs.idc_list == null || rs.idc_list!!.isEmpty()) {
                continue
            }
            for (idc in rs.idc_list!!) {
                val delay = if (!TextUtils.isEmpty(idc.delay)) {
                    idc.delay!!.toInt()
                } else {
                    DEFAULT_DELAY
                }
                // Excellent is strict here, unlike the auto path. Example: with excellent 30, a
                // delay of exactly 30 is LEVEL_GOOD here but LEVEL_EXCELLENT in selectAutoGoodIdc.
                val level = if (delay < extra.delay_param.excellent) {
                    SpeedListRes.IdcListResponse.LEVEL_EXCELLENT
                } else if (delay <= extra.delay_param.medium) {
                    SpeedListRes.IdcListResponse.LEVEL_GOOD
                } else {
                    SpeedListRes.IdcListResponse.LEVEL_NORMAL
                }
                setUsableIdcList(isTurn, idc, idcList, delay, level)
            }
            if (idcList.size > 1){
                Collections.sort(idcList)
            }
            val respon = SpeedListRes.ListResponse()
            respon.resid = rs.resid
            respon.idc_list = arrayListOf()
            respon.idc_list = idcList
            // Points at the last group's full sorted list, the same object stored in respon.
            selectedIdcs = idcList
            list.add(respon)
        }
        putUsableIdc(isTurn, list)
        notifyListener(STATE_DONE, null)
    }

    /**
     * 取消检测
     */
    fun cancelTests() {
        // Throws if tester has been set to null.
        tester!!.cancelAll()
    }

    /**
     * Same effect as assigning listener directly; null stops notifications.
     */
    fun setCallback(listener : OnTestUpdateListener?) {
        this.listener = listener
    }

}
