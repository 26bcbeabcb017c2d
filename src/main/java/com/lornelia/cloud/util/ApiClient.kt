/*
 * Builds the app's REST service clients on first use and exposes them both as properties and
 * through static accessors for Java callers. Four request helpers use the BcApi client: fetching
 * the speed list and picking its default line, pre-selecting a line, submitting a chosen line, and
 * querying the virtual queue. Each helper passes its request and a CommonSubscriber to
 * RequestHelper.subscribe and reports back only through the listener or lambdas it is given. In
 * all of them except fetchSpeedList, HTTP and gateway failures also raise a toast. SelectedIdcData
 * links the helpers: fetchSpeedList creates it, and selectBeforeArea and submitSingleSpeedSet take
 * it as input.
 */
package com.lornelia.cloud.util

import android.text.TextUtils
import app.exception.GatewayException
import app.exception.HttpException2
import com.lornelia.base.util.GsonHelper
import com.lornelia.cloud.api.connection.BcApi
import com.lornelia.cloud.app.archivemanagement.apiservice.JinglingService
import com.lornelia.cloud.app.testserver.bean.SelectedIdcData
import com.lornelia.cloud.bean.BeforeSelectAreaBean
import com.lornelia.cloud.bean.VirtualQueue
import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.components.DalongApplication
import com.lornelia.cloud.data.io.connection.SpeedListRes
import com.lornelia.cloud.mode.ApiFactory
import com.lornelia.cloud.net.api.BaseApi
import com.lornelia.cloud.net.api.BusinessCenterApi
import com.lornelia.cloud.net.api.GatewayApi
import com.lornelia.cloud.net.api.LogApi
import com.lornelia.cloud.net.api.YunApi
import com.lornelia.cloud.wiget.popupwindow.selectarea.SelectAreaPresenterImpl
import com.lornelia.gamestream.core.utils.ToastUtil
import response.ApiResponse2

object ApiClient {
    /**
     * ApiFactory creates each client with its own base URL. `by lazy` delays creation until the
     * first read and, in its default synchronized mode, keeps one instance for all later reads.
     */
    val businessCenterApi: BusinessCenterApi by lazy { ApiFactory.createApi(BusinessCenterApi.baseUrl, BusinessCenterApi::class.java) }
    val bcApi: BcApi by lazy { ApiFactory.createApi(BcApi.bcUrl, BcApi::class.java) }
    /**
     * The getter is renamed on the JVM because its default name, getJinglingApi, would clash with
     * the explicit function below. The base URL comes from the system property backend.url, with a
     * built-in default when that property is unset.
     */
    @get:JvmName("jinglingApiValue")
    val jinglingApi: JinglingService by lazy { ApiFactory.createApi(System.getProperty("backend.url", "http://api.service.example:8808/"), JinglingService::class.java) }
    val gatewayApi: GatewayApi by lazy { ApiFactory.createApi(GatewayApi.baseUrl, GatewayApi::class.java)   }
    val baseApi: BaseApi by lazy { ApiFactory.createApi(BaseApi.baseUrl, BaseApi::class.java) }
    val logApi: LogApi by lazy { ApiFactory.createApi(LogApi.logUrl, LogApi::class.java) }
    val yunApi: YunApi by lazy { ApiFactory.createApi(YunApi.appBaseUrl, YunApi::class.java) }
    /**
     * Static accessor for Java callers that returns the same lazily created instance as the
     * property.
     */
    @JvmStatic
    fun getJinglingApi(): JinglingService = jinglingApi

    /** The business-centre API (messages, logins). */
    @JvmStatic
    fun getService(): BusinessCenterApi = businessCenterApi

    /** The business-centre, gateway and provider APIs under the names older callers use. */
    object ApiService {
        /**
         * getInstance and getService both return the one shared businessCenterApi.
         */
        @JvmStatic
        fun getInstance(): BusinessCenterApi = businessCenterApi

        @JvmStatic
        fun getService(): BusinessCenterApi = businessCenterApi

        /** The gateway API (connect submissions). */
        @JvmStatic
        fun getApi(): GatewayApi = gatewayApi

        /**
         * Delegates to the outer bcApi, so this and ApiClient.bcApi are one instance.
         */
        val bcApi: BcApi
            get() = ApiClient.bcApi
    }

    object Services {
        @JvmStatic
        fun getBusinessCenterApi(): BusinessCenterApi = businessCenterApi
    }

    /**
     * 手动选择线路
     */
    @JvmStatic
    fun selectBeforeArea(data: SelectedIdcData, listener: SelectAreaPresenterImpl.SwitchCallback) {
        // Sends the chosen line, the queue number as text and the resource id. The server may
        // answer with a different line from the one requested.
        RequestHelper.subscribe(bcApi.beforeSelectArea(data.select_idc, data.queueNum.toString(), data.resid), object : CommonSubscriber<ApiResponse2<BeforeSelectAreaBean?>>() {
            override fun onNext(result: ApiResponse2<BeforeSelectAreaBean?>) {
                // The payload may be null; in that case onError gets the server message or a fixed
                // fallback text.
                val body = result.get()
                if (body != null) {
                    // 返回的线路与所选线路一致时回调 0，否则回调 1
                    val idc = body.idc
                    // 本地更新数据
                    if (idc == data.select_idc) {
                        data.select_idc = idc
                        // Both branches store the whole SelectedIdcData, not just the line id,
                        // under key_idc_id. The saved value therefore always follows the server's
                        // answer.
                        SpUtils.putSerializedObject(DalongApplication.getInstance(), "key_idc_id", data)
                        listener.onSuccess(0, idc, result.message)
                    } else {
                        data.select_idc = idc
                        SpUtils.putSerializedObject(DalongApplication.getInstance(), "key_idc_id", data)
                        listener.onSuccess(1, idc, result.message)
                    }
                } else {
                    listener.onError(result.message ?: " beforeSelectArea data is null")
                }
            }

            // Each failure path runs the base handler first, then passes the message to onError.
            // HTTP and gateway failures also show it as a toast; other exceptions do not.
            override fun handHttpExceptionResponse(exception: HttpException2) {
                super.handHttpExceptionResponse(exception)
                ToastUtil.getInstance().show(exception.message)
                listener.onError(exception.message)
            }

            override fun handleGatewayApiException(exception: GatewayException) {
                super.handleGatewayApiException(exception)
                ToastUtil.getInstance().show(exception.message)
                listener.onError(exception.message)
            }

            override fun handleOtherException(exception: Throwable) {
                super.handleOtherException(exception)
                listener.onError(exception.message)
            }

        })
    }
    /**
     * mProductCode defaults to an empty string and is sent unchanged, together with the partner
     * parameters from ChannelHelper.
     */
    @JvmStatic
    fun fetchSpeedList(mProductCode: String="",success: (SelectedIdcData, SpeedListRes) -> Unit, error: (String) -> Unit) {
        val params = ChannelHelper.getPartnerParams()
        RequestHelper.subscribe(bcApi.speedList(mProductCode,params), object : CommonSubscriber<ApiResponse2<SpeedListRes?>>() {
            public override fun onNext(result: ApiResponse2<SpeedListRes?>) {
                val body = result.get()
                // The response is accepted only if it succeeded and its first list entry has a
                // non-empty idc_list. Later list entries are ignored, and every rejection produces
                // the same error text.
                if (result.isSuccess && body != null && body.list != null && body.list!!.size > 0 && !body.list!![0].idc_list.isNullOrEmpty()) {
                    val data = body.list!![0]
                    var sel: SpeedListRes.IdcListResponse? = null
                    // The loop does not stop at the first match, so when several lines are flagged
                    // is_default the last one wins: defaults at positions 1 and 3 select position
                    // 3.
                    for (idcListResponse in data.idc_list!!) {
                        if (idcListResponse.is_default) {
                            sel = idcListResponse
                        }
                    }
                    // A list with no default line is treated as an error even though data arrived.
                    if (sel == null) {
                        error.invoke("default data is null")
                        return
                    }
                    // Combines the first entry's resource id with the default line's id and queue;
                    // a missing queue_num becomes 0. The full response goes to the caller
                    // alongside it.
                    val selectedData = SelectedIdcData()
                    selectedData.resid = data.resid.toString()
                    selectedData.select_idc = sel.idc_id.toString()
                    selectedData.queueNum = sel.queue_num ?: 0
                    success.invoke(selectedData, body)
                } else {
                    error.invoke(" speedList data is null")
                }
            }


            override fun handHttpExceptionResponse(e: HttpException2?) {
                super.handHttpExceptionResponse(e)
                // HTTP, gateway and other unhandled failures reach the error callback. A null
                // message becomes the text "null".
                error.invoke(e?.message.toString())
            }

            override fun handleGatewayApiException(exception: GatewayException) {
                super.handleGatewayApiException(exception)
                error.invoke(exception.message.toString())
            }

            override fun handleOtherException(exception: Throwable) {
                super.handleOtherException(exception)
                error.invoke(exception.message.toString())
            }
        })
    }

    /**
     * 手动选择线路
     */
    @JvmStatic
    fun submitSingleSpeedSet(data: SelectedIdcData, result: () -> Unit) {
        // The whole SelectedIdcData is sent as one JSON string under select_idc.
        val map = HashMap<String, String>(3)
        map.put("select_idc", GsonHelper.getGson().toJson(data))
        val params = ChannelHelper.getPartnerParams()
        map.put("param_pub", params)
        // onNext and every failure handler call result with no argument, so the caller learns only
        // that the request ended, not whether it succeeded.
        RequestHelper.subscribe(bcApi.singleSpeedSet(map), object : CommonSubscriber<ApiResponse2<Any?>>() {
            override fun handHttpExceptionResponse(exception: HttpException2) {
                super.handHttpExceptionResponse(exception)
                ToastUtil.getInstance().show(exception.message)
                result.invoke()
            }

            override fun handleGatewayApiException(exception: GatewayException) {
                super.handleGatewayApiException(exception)
                ToastUtil.getInstance().show(exception.message)
                result.invoke()
            }

            override fun handleOtherException(exception: Throwable) {
                super.handleOtherException(exception)
                result.invoke()
            }

            override fun onNext(speedSetResRespResult: ApiResponse2<Any?>) {
                result.invoke()
            }
        })
    }


    /**
     * 查询虚拟排队信息
     * @param res_id 资源id
     * @param idc_id 区域id
     */
    @JvmStatic
    fun queryVirtualQueue(productCode: String,idc_id: String,res_id: String,result: (VirtualQueue?) -> Unit) {
        // An empty product code skips the request and reports null immediately.
        if (TextUtils.isEmpty(productCode)) {
            result.invoke(null)
            return
        }
        // The payload may be null and every failure also reports null, so callers cannot tell
        // missing queue data from a failed request.
        RequestHelper.subscribe(bcApi.virtualQueue(productCode,idc_id, res_id),object : CommonSubscriber<ApiResponse2<VirtualQueue>>() {
                override fun onNext(bean: ApiResponse2<VirtualQueue>) {
                    result.invoke(bean.get())
                }

                override fun handHttpExceptionResponse(e: HttpException2) {
                    super.handHttpExceptionResponse(e)
                    ToastUtil.getInstance().show(e.message)
                    result.invoke(null)
                }

                override fun handleGatewayApiException(exception: GatewayException) {
                    super.handleGatewayApiException(exception)
                    ToastUtil.getInstance().show(exception.message)
                    result.invoke(null)
                }

                override fun handleOtherException(exception: Throwable) {
                    super.handleOtherException(exception)
                    result.invoke(null)
                }
            })
    }

}
