package com.lornelia.cloud.util

import com.lornelia.cloud.api.connection.BcApi
import com.lornelia.cloud.app.testserver.bean.SelectedIdcData
import com.lornelia.cloud.data.io.connection.SpeedListRes
import com.lornelia.cloud.net.api.BaseApi
import com.lornelia.cloud.net.api.BusinessCenterApi
import com.lornelia.cloud.net.api.GatewayApi
import com.lornelia.cloud.net.api.LogApi
import com.lornelia.cloud.net.api.YunApi
import com.lornelia.cloud.wiget.popupwindow.selectarea.SelectAreaPresenterImpl

/**
 * The current accessor of the HTTP APIs and of the line (IDC) selection calls; the clients
 * themselves are those of [ApiClient], built on first use.
 */
object IdcSelector {

    @get:JvmName("businessCenterApiValue")
    val businessCenterApi: BusinessCenterApi
        get() = ApiClient.businessCenterApi

    @JvmStatic
    fun getBusinessCenterApi(): BusinessCenterApi = ApiClient.businessCenterApi

    /** The business-centre API under its older accessor name. */
    @JvmStatic
    fun getApi(): BusinessCenterApi = ApiClient.businessCenterApi

    /** The business-centre API that serves the login calls. */
    @JvmStatic
    fun getApiService(): BusinessCenterApi = ApiClient.businessCenterApi

    @JvmStatic
    fun getBcApi(): BcApi = ApiClient.bcApi

    @JvmStatic
    fun getGatewayApi(): GatewayApi = ApiClient.gatewayApi

    @JvmStatic
    fun selectBeforeArea(data: SelectedIdcData, listener: SelectAreaPresenterImpl.SwitchCallback) =
        ApiClient.selectBeforeArea(data, listener)

    @JvmStatic
    fun fetchSpeedList(productCode: String, success: (SelectedIdcData, SpeedListRes) -> Unit, error: (String) -> Unit) =
        ApiClient.fetchSpeedList(productCode, success, error)

    @JvmStatic
    fun submitSingleSpeedSet(data: SelectedIdcData, result: () -> Unit) =
        ApiClient.submitSingleSpeedSet(data, result)

    /** The provider (bc) API. */
    object ApiHolder {
        @JvmStatic
        fun getBcApi(): BcApi = ApiClient.bcApi
    }

    /** The APIs of the session statement, the messages and the wallet. */
    object ApiServiceHolder {
        /** Statistics (score upload). */
        @JvmStatic
        fun getApiService(): LogApi = ApiClient.logApi

        @JvmStatic
        fun getWalletApi(): BusinessCenterApi = ApiClient.businessCenterApi

        @JvmStatic
        fun getServerApi(): BaseApi = ApiClient.baseApi

        @JvmStatic
        fun getRecommendApi(): GatewayApi = ApiClient.gatewayApi

        /** Score reasons. */
        @JvmStatic
        fun getScoreApi(): YunApi = ApiClient.yunApi

        @JvmStatic
        fun getService(): BusinessCenterApi = ApiClient.businessCenterApi
    }
}
