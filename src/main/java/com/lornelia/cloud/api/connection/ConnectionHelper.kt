/*
 * Drives one connect attempt for a product as a chain of asynchronous API calls, each subscribed
 * into one CompositeDisposable so that release stops answers that arrive later. The flag fields
 * are read by connectParams each time a request is built, so they must be set before connectDirect
 * runs. A companion field keeps the helper that was last initialised or obtained, for queue
 * actions started outside a screen. One loading dialog is shared by all helpers. In the connect
 * chain, each error answer or failed request ends in showFailure or resetLoadingState, which hide
 * that dialog and report no connection and no server.
 */
package com.lornelia.cloud.api.connection

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import app.config.SettingsHolder
import com.lornelia.base.components.AppInfo
import com.lornelia.cloud.R
import com.lornelia.cloud.api.connect.ConnectApi
import com.lornelia.cloud.app.queuefloating.QueueFloatingManager
import com.lornelia.cloud.app.serviceinfo.ServiceConnectUtil
import com.lornelia.cloud.app.testserver.widget.TestServerDialog
import com.lornelia.cloud.bean.ServiceInfo
import com.lornelia.cloud.bean.ServiceInfoAd
import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.core.base.BaseAcitivity
import com.lornelia.cloud.data.io.connection.ExitServerMsgRes
import com.lornelia.cloud.data.io.connection.LogoutServiceRes
import com.lornelia.cloud.data.io.connection.ServerConnectionRes
import com.lornelia.cloud.data.io.connection.ServerInitRes
import com.lornelia.cloud.data.io.connection.ServerQueueConfirmRes
import com.lornelia.cloud.data.io.connection.ServerRestart
import com.lornelia.cloud.util.DialogUtils
import com.lornelia.cloud.util.GameExpandUtils
import com.lornelia.cloud.util.IdcSelector
import com.lornelia.cloud.util.PartnerDataManager
import com.lornelia.cloud.util.PrivacyUtil
import com.lornelia.cloud.util.RealNameChecker
import com.lornelia.cloud.util.ResourceUtil
import com.lornelia.cloud.util.RxBus
import com.lornelia.cloud.util.RxUtils
import com.lornelia.cloud.util.SpUtils
import com.lornelia.cloud.util.UserState
import com.lornelia.cloud.wiget.dialog.HintDialog
import com.lornelia.cloud.wiget.dialog.LoadingDialog
import com.lornelia.gamestream.core.bean.GameAccountInfo
import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.lornelia.gamestream.core.utils.ToastUtil
import com.lornelia.dlbaselib.util.CryptoUtils
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantStore
import io.reactivex.disposables.CompositeDisposable
import rxevent.QueueCancelEvent
import response.ApiResponse2

/**
 * Starts a game: gets a cloud server for one product through the provider API and launches the
 * stream on it.
 *
 * The order is: [loadAccountConfig] (Bluetooth permission, then [StreamReadyHandler] sets the flags
 * and runs the minors check, [ConnectionCheckCallback]) → [connect] (or [loginAndConnect] for users
 * without authority: login_business first) → server_init; with no line chosen yet the default line
 * is selected first ([SelectIdcListener], which resumes through [loadAccountConfig]) → the queue
 * confirm: a queue position starts the queue (the websocket later reports the server, and
 * BaseAcitivity confirms it), none goes on to server_confirm (server_experience_confirm for free
 * use) → [connectAsync] launches the stream with the server's answer ([ServerConnectCallback]).
 */
class ConnectionHelper {

    /** Tells the screen that started the connection about its state. */
    interface ConnectionCallback {
        /**
         * Called with (true, false) while a request or the queue runs, with (false, true) once a
         * confirm answer carries a server, and with (false, false) after a failure or a cancelled
         * queue.
         */
        fun setConnectState(isConnecting: Boolean, isHaveServer: Boolean)
        fun isConnecting(): Boolean
        /**
         * Called after the logout answer arrives, or when the exit message cannot be fetched.
         */
        fun disconnect()
    }

    /**
     * Null until init or showCancelQueueDialog sets it. Without it, loadAccountConfig, fixService,
     * confirmFixOf and the exit dialog do nothing, and confirmServer launches with the application
     * context.
     */
    private var activity: Activity? = null
    /**
     * Empty until set. It is sent as product_code and stamped on the server info. It also forms
     * the queue preference key: for product "abc" the key is "mqueueabc".
     */
    private var productCode: String = ""
    private var serviceInfo: ServiceInfo? = null
    private var callback: ConnectionCallback? = null
    /**
     * Sent as is_rent_account, sent inverted as is_use_own_account, stored for the queue and
     * passed to cancelQueue.
     */
    private var isRentAccount = false
    private var isTimeSlotIn = false
    private var isFreeUse = false
    /**
     * True while the default line is being selected. During that time, a reconnect without force
     * does nothing.
     */
    private var isPendingConnect = false
    /**
     * Lets selectDefaultLine run at most once per init. Afterwards, a user_idc_exist of 0 from
     * server_init no longer leads back to it, so a resumed connect cannot loop.
     */
    private var lineChecked = false
    private var speedTestDialog: TestServerDialog? = null
    /**
     * Holds every subscription this helper makes through RxUtils.
     */
    private val disposables = CompositeDisposable()

    /**
     * Resets lineChecked so that a new screen may select a line again, and makes this helper the
     * one obtainInstance returns.
     */
    fun init(activity: Activity, productCode: String, serviceInfo: ServiceInfo?, callback: ConnectionCallback) {
        this.activity = activity
        this.productCode = productCode
        this.serviceInfo = serviceInfo
        this.callback = callback
        this.lineChecked = false
        current = this
    }

    fun setProductCode(productCode: String?) {
        // A null code is stored as empty.
        this.productCode = productCode ?: ""
    }

    fun setIsPendingConnect(pending: Boolean) {
        isPendingConnect = pending
    }

    fun setIsRentAccount(rentAccount: Boolean) {
        isRentAccount = rentAccount
    }

    fun setIsTimeSlotIn(timeSlotIn: Boolean) {
        isTimeSlotIn = timeSlotIn
    }

    fun setIsFreeUse(freeUse: Boolean) {
        isFreeUse = freeUse
    }

    /** "1" when the user plays with an own game account, "0" with a rented one. */
    fun getIsUseOwnAccount(): String = if (isRentAccount) "0" else "1"

    /**
     * Starts the connect flow. With applyRentAccount false the rent flag set before is kept.
     */
    fun loadAccountConfig(isRentAccount: Boolean, isFreeUse: Boolean, isTimeSlotIn: Boolean, applyRentAccount: Boolean) {
        // Without a screen nothing starts, not even the loading dialog.
        val context = activity ?: return
        showLoading(context)
        // The flags go to StreamReadyHandler as arguments and are not stored here. The fields keep
        // their old values until a setter changes them.
        PrivacyUtil.checkBluetoothPermission(
            context,
            StreamReadyHandler(!applyRentAccount, this, isRentAccount, isTimeSlotIn, isFreeUse)
        )
    }

    /**
     * Reorders the flags into loadAccountConfig's order (free use before time slot) and always
     * applies the rent flag.
     */
    fun connectWithFlags(isRentAccount: Boolean, isTimeSlotIn: Boolean, isFreeUse: Boolean) {
        loadAccountConfig(isRentAccount, isFreeUse, isTimeSlotIn, true)
    }

    /** Runs the flow again with the current flags (a queued user asked to connect now). */
    fun reconnect(force: Boolean) {
        // While a line is being selected, a call without force is ignored, so no second flow
        // starts beside the pending one.
        if (isPendingConnect && !force) return
        connectWithFlags(isRentAccount, isTimeSlotIn, isFreeUse)
    }

    /** For users without authority: opens the business session first, then connects. */
    fun loginAndConnect() {
        disposables.add(RxUtils.subscribe(bcApi().loginBusiness(), object : CommonSubscriber<ApiResponse2<Any>>() {
            override fun onNext(t: ApiResponse2<Any>) {
                // An error answer shows the server's message and stops; connect runs only after a
                // successful login_business.
                if (t.isError()) {
                    showFailure(t.getMsg())
                    return
                }
                connect()
            }

            // CommonSubscriber's own handling runs first; then the loading dialog is hidden and
            // the screen is told nothing is connecting.
            override fun onError(e: Throwable) {
                super.onError(e)
                resetLoadingState()
            }
        }))
    }

    /** server_init, then the line check, then the server request. */
    fun connect() {
        // showLoading reuses a dialog that is already showing. The screen is told it is
        // connecting, without a server, before server_init is sent.
        activity?.let { showLoading(it) }
        callback?.setConnectState(true, false)
        disposables.add(RxUtils.subscribe(bcApi().serverInit(productCode, paramPub()), object : CommonSubscriber<ApiResponse2<ServerInitRes>>() {
            override fun onNext(t: ApiResponse2<ServerInitRes>) {
                val data = t.getData()
                if (t.isError() || data == null) {
                    showFailure(t.getMsg())
                    return
                }
                // With user_idc_exist 0 and no selection tried since init, the default line is
                // chosen first. Any other value, or a second pass, goes straight to the queue
                // confirm.
                if (data.user_idc_exist == 0 && !lineChecked) {
                    selectDefaultLine()
                } else {
                    connectDirect()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                resetLoadingState()
            }
        }))
    }

    /** Requests the server without checking the line again. */
    fun connectDirect() {
        // The same map is later passed to confirmServer, so the queue confirm and the server
        // confirm send identical flags.
        val params = connectParams()
        disposables.add(RxUtils.subscribe(bcApi().serverQueueConfirm(params), object : CommonSubscriber<ApiResponse2<ServerQueueConfirmRes>>() {
            override fun onNext(t: ApiResponse2<ServerQueueConfirmRes>) {
                if (t.isError()) {
                    showFailure(t.getMsg())
                    return
                }
                val queue = t.getData()?.queue_info
                // A queue position counts only when it is non-empty and not "0". For example,
                // index "12" enters the queue, while "0", an empty index or a missing queue_info
                // go to confirmServer.
                if (queue != null && !TextUtils.isEmpty(queue.index) && queue.index != "0") {
                    enterQueue(queue.index!!, queue.queue_assist == "1")
                } else {
                    confirmServer(params)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                resetLoadingState()
            }
        }))
    }

    private fun selectDefaultLine() {
        // Both marks are set before the asynchronous fetch, so a resumed connect skips this branch
        // and non-forced reconnects wait.
        lineChecked = true
        setIsPendingConnect(true)
        // On success, the speed list and its result go to selectBeforeArea with a
        // SelectIdcListener built from the current flags. On failure, the pending mark is cleared
        // and the server is requested on the current line.
        IdcSelector.fetchSpeedList(productCode, { data, res ->
            IdcSelector.selectBeforeArea(data, SelectIdcListener(this, isRentAccount, isFreeUse, isTimeSlotIn, res, data))
        }, {
            setIsPendingConnect(false)
            connectDirect()
        })
    }

    private fun enterQueue(index: String, queueAssist: Boolean) {
        // The loading dialog closes while the floating queue takes over, and the screen still
        // reports connecting without a server.
        dismissLoading()
        // Marks this product as queued and stores the rent flag; cancelQueueFromDialog sets the
        // same product key back to false.
        SpUtils.putAppPreference("mqueue$productCode", true)
        SpUtils.putAppPreference("key_queue_is_rent_number", isRentAccount)
        QueueFloatingManager.getInstance().setServiceTag(productCode)
        QueueFloatingManager.getInstance().startQueue(index, queueAssist, UserState.isMember())
        callback?.setConnectState(true, false)
    }

    private fun confirmServer(params: Map<String, String>) {
        // Free use asks server_experience_confirm, anything else server_confirm; both get the
        // queue-confirm parameters.
        val request = if (isFreeUse) bcApi().serverExperienceConfirm(params) else bcApi().serverConfirm(params)
        disposables.add(RxUtils.subscribe(request, object : CommonSubscriber<ApiResponse2<ServerConnectionRes>>() {
            override fun onNext(t: ApiResponse2<ServerConnectionRes>) {
                val data = t.getData()
                // An answer without data or without server_info fails just like an error code.
                if (t.isError() || data == null || data.server_info == null) {
                    showFailure(t.getMsg())
                    return
                }
                // The message and product code are copied onto the data. launchConnection falls
                // back to this product code when product_code is missing.
                data.msg = t.getMsg()
                data.server_info!!.productCode = productCode
                callback?.setConnectState(false, true)
                // When the screen is gone, the application context is used so that the launch
                // still runs.
                val context: Context = activity ?: AppInfo.getContext()
                // Passes auto start, not from the login page, the time-slot flag as useMode, and
                // no minors check.
                connectAsync(context, t, true, false, isTimeSlotIn, false)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                resetLoadingState()
            }
        }))
    }

    private fun connectParams(): Map<String, String> {
        val params = HashMap<String, String>(8)
        params["product_code"] = productCode
        // is_rent_account and is_use_own_account are always opposite: a rented account sends 1 and
        // 0, an own account 0 and 1.
        params["is_rent_account"] = if (isRentAccount) "1" else "0"
        params["time_slot_in"] = if (isTimeSlotIn) "1" else "0"
        params["is_free"] = if (isFreeUse) "1" else "0"
        params["is_use_own_account"] = getIsUseOwnAccount()
        params["param_pub"] = paramPub()
        // ab_mark is 1 for the settings label "a" and 2 for any other label, including a null one,
        // since TextUtils.equals is null-safe.
        params["ab_mark"] = if (TextUtils.equals("a", SettingsHolder.getLabel())) "1" else "2"
        params["version_code"] = AppInfo.getVersionCode().toString()
        return params
    }

    /** Restarts the cloud machine of the session cId. */
    fun restartServer(cId: String?) {
        // A null id is sent as empty. Only the answer's message is shown; a failed request gets
        // only CommonSubscriber's default handling.
        disposables.add(RxUtils.subscribe(bcApi().serverRestart(cId ?: "", paramPub()), object : CommonSubscriber<ApiResponse2<ServerRestart>>() {
            override fun onNext(t: ApiResponse2<ServerRestart>) {
                ToastUtil.getInstance().show(t.getMsg())
            }
        }))
    }

    /** Asks for another cloud machine for the session cId. */
    fun replaceServer(cId: String?) {
        disposables.add(RxUtils.subscribe(bcApi().serverReplace(cIdParams(cId)), ReplaceServerObserver()))
    }

    /** Asks to repair the session's machine; the user confirms first. */
    fun repairService(cId: String?, installed: Boolean) {
        // A null id becomes empty. Nothing is sent until the user confirms the dialog of
        // confirmFixOf.
        confirmFixOf(this, cId ?: "")
    }

    private fun fixService(serviceCode: String) {
        // Without a screen, the repair request is not sent.
        val context = activity ?: return
        val dialog = LoadingDialog(context)
        dialog.show()
        // The loading dialog is not kept by the helper; only FixServiceObserver receives it.
        disposables.add(RxUtils.subscribe(bcApi().repairService(cIdParams(serviceCode)), FixServiceObserver(dialog, this, serviceCode)))
    }

    /**
     * Shows what leaving the session cId costs or refunds; on confirm the server is released.
     */
    fun checkExitServer(cId: String?) {
        val id = cId ?: ""
        disposables.add(RxUtils.subscribe(bcApi().exitServerMsg(id, paramPub()), object : CommonSubscriber<ApiResponse2<ExitServerMsgRes>>() {
            override fun onNext(t: ApiResponse2<ExitServerMsgRes>) {
                // If the screen is gone, the answer is dropped and neither the release nor
                // disconnect happens.
                val context = activity ?: return
                val msg = t.getMsg()
                // An error answer or an empty message releases the server at once. Otherwise the
                // message is shown, and the release waits for the user's confirm.
                if (t.isError() || TextUtils.isEmpty(msg)) {
                    releaseServer(id)
                } else {
                    DialogUtils.showHint(context, msg) { releaseServer(id) }
                }
            }

            // If the message cannot be fetched, the screen is told to disconnect without a logout
            // request.
            override fun onError(e: Throwable) {
                super.onError(e)
                callback?.disconnect()
            }
        }))
    }

    private fun releaseServer(cId: String) {
        // The message is shown and the screen disconnects whether or not the logout answer is an
        // error. A failed request gets only the default handling.
        disposables.add(RxUtils.subscribe(bcApi().logoutService(cIdParams(cId)), object : CommonSubscriber<ApiResponse2<LogoutServiceRes>>() {
            override fun onNext(t: ApiResponse2<LogoutServiceRes>) {
                ToastUtil.getInstance().show(t.getMsg())
                callback?.disconnect()
            }
        }))
    }

    /** Asks whether to leave the queue; on confirm the queue is cancelled ([WaitQueueListener]). */
    fun showCancelQueueDialog(activity: Activity) {
        // Sets the screen only when none is set, so a helper from obtainInstance gains a context
        // for later dialogs.
        if (this.activity == null) this.activity = activity
        val hintDialog = HintDialog(activity)
        hintDialog.setContent(activity.getString(R.string.wait_cancel_confirm))
        hintDialog.setButtonClickListener { button ->
            if (button == HintDialog.RIGHT_BUTTON) {
                val loading = LoadingDialog(activity)
                loading.show()
                // cancelQueue gets a null first argument and the stored rent flag. The loading and
                // hint dialogs are handed to WaitQueueListener, and the hint dialog stays open
                // here.
                ConnectApi().cancelQueue(null, isRentAccount, WaitQueueListener(loading, this, activity, hintDialog))
            } else {
                hintDialog.dismiss()
            }
        }
        hintDialog.show()
    }

    /**
     * Hides the loading dialog and reports neither connecting nor a server; pending subscriptions
     * keep running.
     */
    fun resetLoadingState() {
        dismissLoading()
        callback?.setConnectState(false, false)
    }

    fun release() {
        // clear disposes the pending subscriptions but leaves the container usable, so the helper
        // can connect again afterwards.
        disposables.clear()
        dismissLoading()
        // Clears the current helper only if it is this one, so releasing an old helper does not
        // drop a newer one.
        if (current === this) current = null
    }

    private fun showFailure(msg: String?) {
        resetLoadingState()
        // A null or empty message is replaced by the generic server error text.
        ToastUtil.getInstance().show(if (TextUtils.isEmpty(msg)) ResourceUtil.getStringRes(R.string.server_err) else msg)
    }

    private fun showLoading(context: Activity) {
        // One dialog is shared by all helpers. A call while it is showing reuses it instead of
        // stacking another one.
        if (sharedLoadingDialog?.isShowing == true) return
        sharedLoadingDialog = LoadingDialog(context).also { it.show() }
    }

    private fun dismissLoading() {
        // The reference is kept; the next showLoading builds a new dialog once this one is hidden.
        if (sharedLoadingDialog?.isShowing == true) sharedLoadingDialog?.dismiss()
    }

    /**
     * A null id is sent as an empty c_id.
     */
    private fun cIdParams(cId: String?): HashMap<String, String> {
        val params = HashMap<String, String>(2)
        params["c_id"] = cId ?: ""
        params["param_pub"] = paramPub()
        return params
    }

    companion object {
        /** The loading dialog of the running connect, dismissed before the stream starts. */
        @JvmStatic
        var sharedLoadingDialog: LoadingDialog? = null

        /**
         * Set by init and obtainInstance; release clears it only when it still holds the releasing
         * helper.
         */
        private var current: ConnectionHelper? = null

        /**
         * Looked up for each request, so every call uses whatever API object IdcSelector returns
         * at that moment.
         */
        private fun bcApi(): BcApi = IdcSelector.getBcApi()

        /**
         * Rebuilt for each request from the partner data.
         */
        private fun paramPub(): String = PartnerDataManager.buildEncodedPartnerParams()

        /** The helper of the connect in progress, or a new one (queue actions outside a screen). */
        @JvmStatic
        fun obtainInstance(): ConnectionHelper = current ?: ConnectionHelper().also { current = it }

        /**
         * These static accessors let other classes read a helper's private screen, flags and
         * dialog.
         */
        @JvmStatic
        fun getActivity(helper: ConnectionHelper): Activity? = helper.activity

        @JvmStatic
        fun getIsRentAccount(helper: ConnectionHelper): Boolean = helper.isRentAccount

        @JvmStatic
        fun getIsTimeSlotIn(helper: ConnectionHelper): Boolean = helper.isTimeSlotIn

        /**
         * Null when there is no screen or it is not a BaseAcitivity.
         */
        @JvmStatic
        fun getPromptView(helper: ConnectionHelper): BaseAcitivity<*>? = helper.activity as? BaseAcitivity<*>

        @JvmStatic
        fun getSpeedTestDialog(helper: ConnectionHelper): TestServerDialog? = helper.speedTestDialog

        /** Asks the user to repair the machine of serviceCode (again). */
        @JvmStatic
        fun confirmFixOf(helper: ConnectionHelper, serviceCode: String) {
            // Without a screen, no dialog is shown and nothing is repaired.
            val context = helper.activity ?: return
            DialogUtils.showHint(context, context.getString(R.string.tip_fix_service)) { helper.fixService(serviceCode) }
        }

        /** The queue was left: closes the dialog and the floating queue and resets the state. */
        @JvmStatic
        fun cancelQueueFromDialog(helper: ConnectionHelper, context: Context, hintDialog: HintDialog) {
            hintDialog.dismiss()
            // The floating queue stops and the product's queued mark is cleared before
            // QueueCancelEvent is published.
            QueueFloatingManager.getInstance().stopQueue()
            SpUtils.putAppPreference("mqueue${helper.productCode}", false)
            RxBus.getInstance().publish(QueueCancelEvent())
            ToastUtil.getInstance().show(context.getString(R.string.wait_cancel_succ))
            helper.callback?.setConnectState(false, false)
        }

        /**
         * Launches the stream on the server of connInfo. With checkMinors the minors check runs
         * first ([RealNameCallback]).
         */
        @JvmStatic
        fun connectAsync(
            context: Context,
            connInfo: ApiResponse2<ServerConnectionRes>,
            autoStart: Boolean,
            fromLoginPage: Boolean,
            useMode: Boolean,
            checkMinors: Boolean
        ) {
            // With checkMinors false, the launch runs at once. Otherwise the real-name config is
            // loaded (with 1 as its first argument) and RealNameCallback receives every launch
            // argument.
            if (checkMinors) {
                RealNameChecker.loadRealNameConfig(1, RealNameCallback(context, connInfo, autoStart, fromLoginPage, useMode, false))
            } else {
                launchConnection(context, connInfo, autoStart, fromLoginPage, useMode, checkMinors)
            }
        }

        /** Fetches the product's expansion archive, then [ServerConnectCallback] launches the stream. */
        @JvmStatic
        fun launchConnection(
            context: Context,
            connInfo: ApiResponse2<ServerConnectionRes>,
            autoStart: Boolean,
            fromLoginPage: Boolean,
            useMode: Boolean,
            checkMinors: Boolean
        ) {
            // getData may be null. The wrapper then returns null, and the product code passed on
            // is null too.
            val result = connInfo.getData()
            // Wraps the answer in the form that updateGameAccount reads through getResult.
            val callback = object : com.lornelia.cloud.api.connection.ConnectionCallback<ServerConnectionRes> {
                override fun getResult(): ServerConnectionRes? = result
            }
            // The answer's product_code is used first, else the code that confirmServer stamped on
            // server_info.
            GameExpandUtils.fetchExpandArchive(
                result?.product_code ?: result?.server_info?.productCode,
                ServerConnectCallback(callback, context, autoStart, fromLoginPage, useMode)
            )
        }

        /**
         * The account the stream logs in with: the selected one, else the one stored for the
         * product; the server's rented account replaces its name and password.
         */
        @JvmStatic
        fun updateGameAccount(
            info: GameAccountInfo?,
            callback: com.lornelia.cloud.api.connection.ConnectionCallback<ServerConnectionRes>,
            appInfo: GStreamApp
        ): GameAccountInfo? {
            // A passed account wins; otherwise the account stored for the app's product code is
            // used, which may be absent.
            val account = info ?: AccountAssistantStore.getGameAccountByKey(appInfo.productCode)
            if (account != null) {
                val rent = callback.getResult()?.rent_info
                // The rented name and password replace the account's own only when both are
                // non-empty; the password is decrypted before it is set.
                if (rent != null && !TextUtils.isEmpty(rent.g_account_num) && !TextUtils.isEmpty(rent.g_account_pwd)) {
                    account.setGaccount(rent.g_account_num)
                    account.setGpasswd(CryptoUtils.decrypt(rent.g_account_pwd, "type_offical_account_secret"))
                }
                // The start mode is copied onto any found account, rented or not.
                account.startmode = appInfo.startMode
            }
            // The stream app receives the result even when it is null.
            appInfo.gameAccountInfo = account
            return account
        }

        fun setPopUpInfo(popUpInfo: ServiceInfoAd?) {
            ServiceConnectUtil.saveAd(popUpInfo)
        }

        fun canShowFloating(context: Context): Boolean = ServiceConnectUtil.canShowFloating(context)

        fun isFloatWindowOpened(context: Context): Boolean = ServiceConnectUtil.canShowFloating(context)

        /** Asks for the overlay permission when missing; true when it asked. */
        fun requestFloatingPermission(context: Context): Boolean = ServiceConnectUtil.requestFloatingPermission(context)

        /** Asks to switch notifications on when they are off; true when it asked. */
        fun requestSystemPush(context: Context): Boolean = ServiceConnectUtil.requestSystemPushPermission(context)

        @JvmStatic
        fun checkFloatingPermission(activity: Activity) {
            // Asks only when the overlay permission is missing; whether the request was shown is
            // not returned.
            if (!canShowFloating(activity)) {
                requestFloatingPermission(activity)
            }
        }
    }
}
