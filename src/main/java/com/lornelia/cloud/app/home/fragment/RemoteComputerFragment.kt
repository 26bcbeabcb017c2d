/*
 * Runs a chain of presenter round trips, with each callback starting the next. The login button
 * leads to onDeviceLogin, which keeps this device's code and asks for the device list. Tapping a
 * listed device stores it and asks for the transfer servers. The speed test result is committed,
 * then the stored device is connected, its connection info is fetched and the stream is launched.
 * deviceCode and target are the state the later steps share, read when each callback runs, and
 * onDestroyView stops any running test.
 */
package com.lornelia.cloud.app.home.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.lornelia.base.communication.dlstream.http.GStreamAppLocal
import com.lornelia.cloud.app.testserver.testnetwork.SpeedTester
import com.lornelia.cloud.core.base.RootFragment
import com.lornelia.cloud.data.io.connection.SpeedListRes
import com.lornelia.cloud.util.BannerClickHandler
import com.lornelia.cloud.util.DeviceInfo
import com.lornelia.cloud.util.GlideUtils
import com.lornelia.cloud.util.ToastUtil2
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity
import home.RemoteDeviceContract

/**
 * The remote-computer page of the cloud-computer tab: logs this device in to the remote-desktop
 * service, lists the account's other devices, and on a tap tests the speed to the transfer servers,
 * connects to the device and opens its stream; errors are toasted.
 */
class RemoteComputerFragment : RootFragment<RemoteDevicePresenter>(), RemoteDeviceContract.RemoteDeviceView {

    /**
     * Null before onViewCreated, so showStatus does nothing until then.
     */
    private var status: TextView? = null

    /** This device's code (from its login) and the device being connected. */
    private var deviceCode: String? = null
    /**
     * Read when the later callbacks run, so tapping another device in the middle of the chain
     * makes the remaining steps use the new one.
     */
    private var target: ComputerDeviceList.Device? = null

    /**
     * One tester for the fragment's life; each speed list replaces its listener.
     */
    private val speedTester = SpeedTester()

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

    /** Each transfer server is pinged as the test-server page pings an IDC; the first result is committed. */
    override fun onSpeedListLoaded(list: TransferSpeedList?) {
        // Copies each server's id, name, address and port into the type the tester takes; a null
        // list gives an empty test.
        val servers = list.orEmpty().map { server ->
            SpeedListRes.IdcListResponse().apply { idcid = server.idcid; name = server.name; realip = server.realip; port = server.port }
        }
        speedTester.listener = object : SpeedTester.OnResultListener {
            override fun onResult(result: SpeedListRes.IdcListResponse) {
                // Cleared in its own first call, so with three servers the second and third
                // results find no listener.
                speedTester.listener = null
                // A missing device code or delay is sent as an empty string.
                mPresenter.commitSpeedResult(deviceCode.orEmpty(), result.delay.orEmpty())
            }
        }
        speedTester.startTest(servers, true)
    }

    override fun onSpeedCommitted() {
        // With no device tapped, the chain ends here after the commit.
        val device = target ?: return
        mPresenter.connectComputer(deviceCode.orEmpty(), device.unique_id, DeviceInfo.getNetworkTypeCode(mContext))
    }

    override fun onConnectStatus(status: Int) {
        // Only 1 counts as reachable; 0 or any other value shows unreachable.
        showStatus(if (status == 1) R.string.main_remote_reachable else R.string.main_remote_unreachable)
    }

    override fun onComputerConnected(bean: ComputerConnectBean?) {
        showStatus(R.string.main_remote_connected)
        target?.let { mPresenter.fetchConnectInfo(deviceCode.orEmpty(), it.unique_id) }
    }

    override fun onQualificationLoaded(info: QualificationInfo?) {
        showStatus(R.string.main_remote_ready)
    }

    override fun onDeviceLogin(info: LoginDeviceInfo) {
        showStatus(R.string.main_remote_logged_in)
        // Kept for every later presenter call; a second login replaces it and loads the list
        // again.
        deviceCode = info.device_code
        mPresenter.getDeviceList(info.device_code)
    }

    override fun onStreamingCancelled() {
        showStatus(R.string.main_remote_ready)
    }

    override fun onDeviceListLoaded(list: ComputerDeviceList?) {
        // Returns with nothing changed once the view is gone.
        val devices = view?.findViewById<LinearLayout>(R.id.main_remote_devices) ?: return
        // Cleared first, so a repeated list replaces the rows instead of adding to them.
        devices.removeAllViews()
        list?.list.orEmpty().forEach { device ->
            val item = layoutInflater.inflate(R.layout.main_item_remote_device, devices, false) as TextView
            item.text = device.device_name
            item.setOnClickListener {
                // Stored before the speed list is requested, because onSpeedCommitted and the
                // later callbacks read it.
                target = device
                showStatus(R.string.main_remote_speed_test)
                mPresenter.getSpeedList()
            }
            devices.addView(item)
        }
    }

    /** The page's first banner shows above the status; a tap jumps where the banner points. */
    override fun onBannersLoaded(banners: List<BannerBean>?) {
        // A null or empty list leaves the banner view as it was.
        val banner = banners?.firstOrNull() ?: return
        val image = view?.findViewById<ImageView>(R.id.main_remote_banner) ?: return
        image.visibility = View.VISIBLE
        GlideUtils.loadFragmentImage(this, image, banner.banner_image)
        image.setOnClickListener { BannerClickHandler.onAdBannerClick(mContext, banner) }
    }

    /** The connection is made: its stream opens on the local (own computer) stream screen. */
    override fun onConnectInfoLoaded(bean: ConnectComputerBean?) {
        // Without connection info, the streaming attempt is cancelled instead of launched.
        if (bean == null) {
            mPresenter.cancelStreamingDesktop()
            return
        }
        val app = GStreamAppLocal()
        app.host = bean.host
        app.controlPort = bean.port
        app.sessionKey = bean.session_key
        app.deviceName = target?.device_name
        GameStreamActivity.launchLocalGameStream(mContext, app)
    }

    override fun onDestroyView() {
        // The listener is cleared before cancelAll so that no late result reaches the presenter
        // after the view is destroyed.
        speedTester.listener = null
        speedTester.cancelAll()
        super.onDestroyView()
    }
}
