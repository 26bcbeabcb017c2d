package com.lornelia.cloud.app.home.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.lornelia.cloud.R
import com.lornelia.cloud.app.home.presenter.RemoteDevicePresenter
import com.lornelia.cloud.bean.BannerBean
import com.lornelia.cloud.bean.ComputerConnectBean
import com.lornelia.cloud.bean.ComputerDeviceList
import com.lornelia.cloud.bean.ConnectComputerBean
import com.lornelia.cloud.bean.LoginDeviceInfo
import com.lornelia.cloud.bean.QualificationInfo
import com.lornelia.cloud.bean.TransferSpeedList
import com.lornelia.cloud.core.base.RootFragment
import com.lornelia.cloud.util.ToastUtil2
import home.RemoteDeviceContract

/**
 * The remote-computer page of the cloud-computer tab: logs this device in to the remote-desktop
 * service and says where that stands (qualification, login, connection); errors are toasted.
 */
class RemoteComputerFragment : RootFragment<RemoteDevicePresenter>(), RemoteDeviceContract.RemoteDeviceView {

    private var status: TextView? = null

    override fun getLayoutById(): Int = R.layout.main_fragment_remote_computer

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        status = view.findViewById(R.id.main_remote_status)
        view.findViewById<View>(R.id.main_remote_login).setOnClickListener { mPresenter.loginDevice(mContext) }
    }

    override fun initViewAndData() {
    }

    override fun startRequest() {
        mPresenter.getQualificationInfo()
        mPresenter.loadHomeBanner()
    }

    private fun showStatus(resId: Int) {
        status?.setText(resId)
    }

    override fun showConnectError(type: Int, message: String) {
        ToastUtil2.showShort(message)
    }

    override fun onSpeedListLoaded(list: TransferSpeedList?) {
    }

    override fun onSpeedCommitted() {
    }

    override fun onConnectStatus(status: Int) {
        showStatus(if (status == 1) R.string.main_remote_reachable else R.string.main_remote_unreachable)
    }

    override fun onComputerConnected(bean: ComputerConnectBean?) {
        showStatus(R.string.main_remote_connected)
    }

    override fun onQualificationLoaded(info: QualificationInfo?) {
        showStatus(R.string.main_remote_ready)
    }

    override fun onDeviceLogin(info: LoginDeviceInfo) {
        showStatus(R.string.main_remote_logged_in)
    }

    override fun onStreamingCancelled() {
        showStatus(R.string.main_remote_ready)
    }

    override fun onDeviceListLoaded(list: ComputerDeviceList?) {
    }

    override fun onBannersLoaded(banners: List<BannerBean>?) {
    }

    override fun onConnectInfoLoaded(bean: ConnectComputerBean?) {
    }
}
