/*
 * Pairs the remote-computer view, an mvp.BaseView, with its presenter's requests; this contract
 * alone doesn't say which request answers to which callback. Every callback that carries a bean or
 * list takes it as nullable except onDeviceLogin, so the view has to cope with a missing result.
 */
package home

import android.content.Context
import com.lornelia.cloud.bean.BannerBean
import com.lornelia.cloud.bean.ComputerConnectBean
import com.lornelia.cloud.bean.ComputerDeviceList
import com.lornelia.cloud.bean.ConnectComputerBean
import com.lornelia.cloud.bean.LoginDeviceInfo
import com.lornelia.cloud.bean.QualificationInfo
import com.lornelia.cloud.bean.TransferSpeedList
import mvp.BaseView

/**
 * Contract between the remote-computer page and its presenter (RemoteDevicePresenter).
 */
interface RemoteDeviceContract {
    interface RemoteDeviceView : BaseView {
        /** type: 1 device login, 2 connect, 3 connect info, 4 speed list or speed commit. */
        fun showConnectError(type: Int, message: String)

        fun onSpeedListLoaded(list: TransferSpeedList?)

        fun onSpeedCommitted()

        /** 1 when the status request succeeds, 2 when it fails. */
        fun onConnectStatus(status: Int)

        fun onComputerConnected(bean: ComputerConnectBean?)

        fun onQualificationLoaded(info: QualificationInfo?)

        fun onDeviceLogin(info: LoginDeviceInfo)

        fun onStreamingCancelled()

        fun onDeviceListLoaded(list: ComputerDeviceList?)

        /**
         * The list itself may be null; its elements are typed non-null.
         */
        fun onBannersLoaded(banners: List<BannerBean>?)

        fun onConnectInfoLoaded(bean: ConnectComputerBean?)
    }

    interface RemoteDevicePresenter {
        fun getSpeedList()

        fun commitSpeedResult(unique_id: String, speed: String)

        fun checkConnectStatus(ip: String)

        fun connectComputer(from_unique_id: String, to_unique_id: String, network_type: String)

        fun getQualificationInfo()

        /**
         * This is the only request that takes a Context, so the caller supplies one on each call.
         */
        fun loginDevice(context: Context)

        fun cancelStreamingDesktop()

        fun getDeviceList(id: String)

        fun loadHomeBanner()

        fun fetchConnectInfo(from_unique_id: String, to_unique_id: String)
    }
}
