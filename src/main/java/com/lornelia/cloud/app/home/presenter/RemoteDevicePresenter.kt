/*
 * Drives the remote-desktop flow: device login, speed-test list and result upload, connect status,
 * connecting to a computer and fetching its connection info, qualification, device list, banners
 * and cancelling streaming. Each method sends one request through addHttpSubscribe and passes the
 * response data to a matching view callback. Failures go to showConnectError with a numeric code
 * naming the step: 1 login, 2 connect, 3 connection info, 4 speed list or speed commit. The two
 * speed methods retry by calling themselves and share one counter.
 */
package com.lornelia.cloud.app.home.presenter

import android.content.Context
import app.config.SettingsHolder
import app.exception.HttpException2
import home.RemoteDeviceContract
import response.ApiResponse2
import com.lornelia.cloud.bean.BannerList
import com.lornelia.cloud.bean.ComputerConnectBean
import com.lornelia.cloud.bean.ComputerDeviceList
import com.lornelia.cloud.bean.ConnectComputerBean
import com.lornelia.cloud.bean.LoginDeviceInfo
import com.lornelia.cloud.bean.QualificationInfo
import com.lornelia.cloud.bean.TransferSpeedList
import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.util.DeviceIdUtils
import com.lornelia.cloud.util.DeviceInfo
import com.lornelia.cloud.util.PartnerDataManager

class RemoteDevicePresenter : BasePresenter<RemoteDeviceContract.RemoteDeviceView>(),
    RemoteDeviceContract.RemoteDevicePresenter {

    /**
     * Failure counter shared by getSpeedList and commitSpeedResult. A success in either resets it
     * to 0, and failures of both add to the same count.
     */
    var retryCount = 0

    override fun getSpeedList() {
        addHttpSubscribe(
            getBusinessCenterApi().getSpeedList(),
            object : CommonSubscriber<ApiResponse2<TransferSpeedList>>() {
                override fun onError(th: Throwable) {
                    super.onError(th)
                    // Trace: attempts 1 to 3 fail, the count reaches 1, 2 and 3, and each failure
                    // re-sends at once with no delay. The fourth failure makes it 4, so the count
                    // is cleared and code 4 is reported. That gives four attempts in total.
                    retryCount++
                    // 失败后重试，累计失败 4 次后重置计数并上报错误
                    if (retryCount < 4) {
                        getSpeedList()
                    } else {
                        retryCount = 0
                        mView.showConnectError(4, "获取turn服务测速列表error")
                    }
                }

                override fun onNext(response: ApiResponse2<TransferSpeedList>) {
                    retryCount = 0
                    // The data is passed on as is and may be null.
                    mView.onSpeedListLoaded(response.data)
                }
            }
        )
    }

    /**
     * The body carries the device id under "device" and the measured speed under "speed".
     */
    override fun commitSpeedResult(unique_id: String, speed: String) {
        val body = HashMap<String, String>(2)
        body["device"] = unique_id
        body["speed"] = speed
        addHttpSubscribe(
            getBusinessCenterApi().commitSpeed(body),
            object : CommonSubscriber<ApiResponse2<Any>>() {
                override fun onError(th: Throwable) {
                    super.onError(th)
                    // This shares the speed-list counter, so earlier speed-list failures shorten
                    // this method's retries.
                    retryCount++
                    if (retryCount < 4) {
                        commitSpeedResult(unique_id, speed)
                    } else {
                        retryCount = 0
                        mView.showConnectError(4, "提交测速结果error")
                    }
                }

                override fun onNext(response: ApiResponse2<Any>) {
                    retryCount = 0
                    mView.onSpeedCommitted()
                }
            }
        )
    }

    override fun checkConnectStatus(ip: String) {
        addHttpSubscribe(
            getStreamingDesktopApi().connectStatus(ip),
            object : CommonSubscriber<ApiResponse2<Any>>() {
                // super.onError is not called, so no default error handling runs. A null message
                // becomes empty and leads to status 2.
                override fun onError(th: Throwable) {
                    // 报错信息含 JsonReader 时与成功一样按状态 1 处理
                    val msg = th.message.orEmpty()
                    if (msg.contains("JsonReader")) {
                        mView.onConnectStatus(1)
                    } else {
                        mView.onConnectStatus(2)
                    }
                }

                override fun onNext(response: ApiResponse2<Any>) {
                    mView.onConnectStatus(1)
                }
            }
        )
    }

    /**
     * Platform is always sent as "1", alongside both unique ids and the network type.
     */
    override fun connectComputer(from_unique_id: String, to_unique_id: String, network_type: String) {
        val body = HashMap<String, String>(2)
        body["from_unique_id"] = from_unique_id
        body["to_unique_id"] = to_unique_id
        body["platform"] = "1"
        body["network_type"] = network_type
        addHttpSubscribe(
            getBusinessCenterApi().connectComputer(body),
            object : CommonSubscriber<ApiResponse2<ComputerConnectBean>>() {
                // HTTP errors are reported with code 2. A null exception shows the text "null",
                // because the template formats a null message that way.
                override fun handHttpExceptionResponse(e: HttpException2?) {
                    mView.showConnectError(2, "${e?.message}")
                }

                override fun onNext(response: ApiResponse2<ComputerConnectBean>) {
                    mView.onComputerConnected(response.data)
                }
            }
        )
    }

    /**
     * The data is forwarded without a null check.
     */
    override fun getQualificationInfo() {
        addHttpSubscribe(
            getBusinessCenterApi().getQualificationInfo(),
            object : CommonSubscriber<ApiResponse2<QualificationInfo>>() {
                override fun onNext(response: ApiResponse2<QualificationInfo>) {
                    mView.onQualificationLoaded(response.data)
                }
            }
        )
    }

    /**
     * The login body holds the device name, the device UUID, the MAC, the local IP, the network
     * type code and a fixed platform "1".
     */
    override fun loginDevice(context: Context) {
        val body = HashMap<String, String>(6)
        body["device_name"] = DeviceInfo.getDevice()
        body["device_code"] = DeviceIdUtils.getDeviceUuid(context)
        // A null MAC is sent as an empty string. getWlan0MacAddress is called twice, once for the check and
        // once for the value.
        body["mac_address"] = if (DeviceInfo.getWlan0MacAddress() == null) "" else DeviceInfo.getWlan0MacAddress()
        body["ip"] = DeviceInfo.getLocalIp()
        body["network_status"] = DeviceInfo.getNetworkTypeCode(context)
        body["platform"] = "1"

        addHttpSubscribe(
            getBusinessCenterApi().deviceLogin(body),
            object : CommonSubscriber<ApiResponse2<LoginDeviceInfo>>() {
                override fun handHttpExceptionResponse(e: HttpException2?) {
                    // Login HTTP errors use code 1, with the message text or "null".
                    mView.showConnectError(1, "${e?.message}")
                }

                override fun onNext(response: ApiResponse2<LoginDeviceInfo>) {
                    val info = response.data
                    // A response without data is ignored silently, and the view is not told.
                    if (info != null) {
                        mView.onDeviceLogin(info)
                    }
                }
            }
        )
    }

    override fun cancelStreamingDesktop() {
        addHttpSubscribe(
            getBusinessCenterApi().cancelStreamingDesktop(),
            object : CommonSubscriber<ApiResponse2<Any>>() {
                override fun onNext(response: ApiResponse2<Any>) {
                    mView.onStreamingCancelled()
                }
            }
        )
    }

    /**
     * The id is sent unchanged, and the device list data, possibly null, goes straight to the
     * view.
     */
    override fun getDeviceList(id: String) {
        addHttpSubscribe(
            getBusinessCenterApi().getDeviceList(id),
            object : CommonSubscriber<ApiResponse2<ComputerDeviceList>>() {
                override fun onNext(response: ApiResponse2<ComputerDeviceList>) {
                    mView.onDeviceListLoaded(response.data)
                }
            }
        )
    }

    /**
     * The request sends both the raw settings label and its mapped form ("1" for "a", otherwise
     * "2").
     */
    override fun loadHomeBanner() {
        addHttpSubscribe(
            getBusinessCenterApi().getHomeBanner(
                11,
                1,
                SettingsHolder.getLabel(),
                PartnerDataManager.getChannelId(),
                if ("a".equals(SettingsHolder.getLabel())) "1" else "2",
                708
            ),
            object : CommonSubscriber<ApiResponse2<BannerList>>() {
                override fun onNext(response: ApiResponse2<BannerList>) {
                    // Unlike the game tab, a null or empty banner list is still passed to the
                    // view.
                    mView.onBannersLoaded(response.data?.list)
                }
            }
        )
    }

    override fun fetchConnectInfo(from_unique_id: String, to_unique_id: String) {
        val body = HashMap<String, String>(2)
        body["from_unique_id"] = from_unique_id
        body["to_unique_id"] = to_unique_id
        addHttpSubscribe(
            getBusinessCenterApi().getConnectInfo(body),
            object : CommonSubscriber<ApiResponse2<ConnectComputerBean>>() {
                // Connection-info HTTP errors use code 3, with the message text or "null".
                override fun handHttpExceptionResponse(e: HttpException2?) {
                    mView.showConnectError(3, "${e?.message}")
                }

                override fun onNext(response: ApiResponse2<ConnectComputerBean>) {
                    mView.onConnectInfoLoaded(response.data)
                }
            }
        )
    }
}
