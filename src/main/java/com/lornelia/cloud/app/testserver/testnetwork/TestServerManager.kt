/*
 * Decides, as a singleton over TestNetworkManager, whether a server speed test must run.
 * requestServerInit asks the server for the client IP. An empty cached user IP list reports status
 * 4 and a known IP reports 3. A new IP is stored, and then fetchSpeedList passes the server list
 * to prepareTestNetwork. A failed IP request also fetches the list, while a failed list request
 * reports 4. dispatchStatus answers one caller from the current status.
 */
package com.lornelia.cloud.app.testserver.testnetwork

import android.os.Looper
import android.text.TextUtils
import com.lornelia.base.components.AppInfo
import com.lornelia.base.util.GsonHelper
import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.data.io.connection.ServerInitRes
import com.lornelia.cloud.data.io.connection.SpeedListRes
import com.lornelia.cloud.util.ApiClient
import com.lornelia.cloud.util.CacheCleaner
import com.lornelia.cloud.util.ChannelHelper
import com.lornelia.cloud.util.LoginStateHolder
import com.lornelia.cloud.util.NetworkUtils
import com.lornelia.cloud.util.RequestHelper
import com.lornelia.cloud.util.StateUtil
import com.google.gson.reflect.TypeToken
import app.exception.CodedException
import response.ApiResponse2

class TestServerManager private constructor() : TestNetworkManager() {

    //空闲时统测
    fun scheduleIdleCheck() {

        if (StateUtil.randomStateThrottle()) {
            return
        }

        //用户设置关闭自动选优，直接返回
        if (!LoginStateHolder.isAutoSelectIdc()) {
            return
        }

        // Looper.myQueue needs a Looper on the calling thread; returning false removes the
        // handler, so each call checks only once.
        Looper.myQueue().addIdleHandler {
            requestServerInit()
            false
        }
    }

    /**
     * Status 1 or 3 replays the cached usable list as status 3 at 100 and drops the listener, or
     * reruns the check when that list or the user IP list is missing. Status 2 reports the current
     * progress, and 4 fetches the list again. Any other code only stores the listener.
     */
    fun dispatchStatus(listener: TestNetworkManager.OnTestUpdateListener?) {
        this.listener = listener
        val code = status
        if (code == 1 || code == 3) {
            val idcListResponseList = ArrayList<SpeedListRes.IdcListResponse>()
            val usableIdcList = CacheCleaner.getCacheValue("key_usable_idc_list")
            if (!TextUtils.isEmpty(usableIdcList)) {
                // The cache holds JSON groups; each group's idc_list is flattened into one list,
                // and a null idc_list adds nothing.
                GsonHelper.getGson().fromJson<List<SpeedListRes.ListResponse>>(usableIdcList, object : TypeToken<List<SpeedListRes.ListResponse>>() {
                }.type).forEach { it.idc_list?.let(idcListResponseList::addAll) }
            }

            if (idcListResponseList.size != 0 && CacheCleaner.getUserIpList() != null) {
                this.listener?.onUpdate(3, 100, null, idcListResponseList)
                this.listener = null
            } else requestServerInit()
        } else if (code == 2) {
            this.listener?.onUpdate(2, progress, null, null)
        } else if (code == 4) {
            // The test runs again directly, without a new IP check.
            fetchSpeedList()
        }
    }

    fun requestServerInit() {

        // Offline, nothing is requested and no status is reported.
        if (!NetworkUtils.isNetworkAvailable(AppInfo.getContext())) {
            return
        }

        RequestHelper.subscribe(
            ApiClient.ApiService.bcApi.serverInit(
                "",
                ChannelHelper.buildEncodedPartnerParams()
            ), object : CommonSubscriber<ApiResponse2<ServerInitRes>>() {

                override fun onNext(t: ApiResponse2<ServerInitRes>) {

                    if (!t.isError && t.data != null) {

                        val usableIpList = CacheCleaner.getUserIpList()
                        if (usableIpList.isNullOrEmpty()) {
                            notifyListener(4, null)
                            return
                        }

                        // 当前IP已在用户IP列表中，直接返回
                        for (ipList in usableIpList!!) {
                            // A null or empty IP never counts as a match.
                            if (!TextUtils.isEmpty(t.data!!.ip) && t.data!!.ip == ipList) {
                                notifyListener(3, null)
                                return
                            }
                        }

                        // Storing the IP makes the next check from the same IP stop at status 3.
                        CacheCleaner.addUserIp(t.data!!.ip)
                    }
                    // A new IP fetches the speed list too.
                    // 请求失败或无数据时拉取测速列表
                    fetchSpeedList()
                }

                override fun handleApiException(e: CodedException?) {
                    super.handleApiException(e)
                    fetchSpeedList()
                }
            })
    }

    //拉取后台测速列表数据
    fun fetchSpeedList() {
        val tag = if ("member" == LoginStateHolder.getUserType()) "" else "PRODUCT119"
        RequestHelper.subscribe(
            ApiClient.ApiService.bcApi.speedList(
                tag,
                ChannelHelper.buildEncodedPartnerParams()
            ), object : CommonSubscriber<ApiResponse2<SpeedListRes>>() {

                override fun onNext(t: ApiResponse2<SpeedListRes>) {

                    // An error response or null data produces no status update from this path.
                    if (!t.isError && t.data != null) {
                        prepareTestNetwork(t.data!!, true)
                    }
                }

                override fun handleApiException(e: CodedException?) {
                    super.handleApiException(e)
                    notifyListener(4, null)
                }
            })
    }

    private object SingletonHolder {

        /**
         * Built once, when the holder object is first used.
         */
        var sInstance = TestServerManager()
    }

    companion object {

        var instance: TestServerManager = SingletonHolder.sInstance

    }
}
