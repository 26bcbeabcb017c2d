/*
 * Turns a finished server-connection result into a launched game stream once expanded archive data
 * arrives through onExpandArchive. The shared ConnectionCallback must already hold the result; the
 * listener reads it repeatedly instead of copying it. Server address, ports and session key are
 * copied into a GStreamApp, followed by device, user and game-account details, with the account
 * chosen by the start mode read from AccountAssistantStore. Required fields are then checked, and
 * GameStreamActivity is started or an error toast is shown. Several values are written to SpUtils
 * and SPController preferences along the way, and ConnectionHelper.sharedLoadingDialog is
 * dismissed on each of the three return paths.
 */
package com.lornelia.cloud.api.connection

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import app.config.SettingsHolder
import app.log.Logger
import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.lornelia.base.components.AppInfo
import com.lornelia.base.db.SPController
import com.lornelia.cloud.R
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantStore
import com.lornelia.cloud.app.serviceinfo.ServiceConnectUtil
import com.lornelia.cloud.bean.ExpandArchiveBean
import com.lornelia.cloud.components.DalongApplication
import com.lornelia.cloud.components.ScreenShotMonitor
import com.lornelia.cloud.data.io.connection.ServerConnectionRes
import com.lornelia.cloud.data.io.user.DLUserManager
import com.lornelia.cloud.util.AnalyticsEvents
import com.lornelia.cloud.util.ApiClient
import com.lornelia.cloud.util.ApkInstaller
import com.lornelia.cloud.util.AppCacheUtil
import com.lornelia.cloud.util.AppConstants
import com.lornelia.cloud.util.LoadingBeanStore
import com.lornelia.cloud.util.PartnerDataManager
import com.lornelia.cloud.util.PrivacyUtil
import com.lornelia.cloud.util.ResourceUtil
import com.lornelia.cloud.util.RxUtils
import com.lornelia.cloud.util.SpUtils
import com.lornelia.cloud.util.StringUtils
import com.lornelia.cloud.util.UserState
import com.lornelia.dlbaselib.util.CryptoUtils
import com.lornelia.dlbaselib.util.GsonUtils
import com.lornelia.gamestream.core.bean.ConfigInfo
import com.lornelia.gamestream.core.bean.GameAccountInfo
import com.lornelia.gamestream.core.bean.ThirdPartyGame
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity
import com.lornelia.gamestream.core.utils.ConnectivityHelper
import com.lornelia.gamestream.core.utils.GSLog
import com.lornelia.cloud.components.CommonSubscriber
import response.ApiResponse2
import com.lornelia.cloud.util.GameExpandUtils.OnExpandArchiveListener
import com.lornelia.cloud.api.connection.ConnectionCallback

/**
 * <p>描述：处理扩展档案回调监听</p>
 */
class ServerConnectCallback internal constructor(
    private val callback: ConnectionCallback<ServerConnectionRes>,
    private val context: Context,
    private val autoStart: Boolean,
    private val fromLoginPage: Boolean,
    private val useMode: Boolean
) : OnExpandArchiveListener {
    /**
     * bean may be null and is passed unchanged to ServiceConnectUtil.buildExpandList. Everything
     * after the null checks runs only when both the result and its server_info exist; otherwise
     * control drops to the dialog dismissal at the end.
     */
    override fun onExpandArchive(bean: ExpandArchiveBean?) {
        val productCode = callback.getResult()?.server_info?.productCode

        // These two writes happen before the null checks. With no result, productCode is null and
        // the c_id entry becomes the text "null", because Kotlin's toString on a null receiver
        // returns "null".
        SpUtils.putAppPreference("my_current_product_code", productCode)
        SpUtils.putAppPreference("KEY_FLOATING_C_ID", callback.getResult()?.c_id.toString())

        // This guard and the next one replace the whole launch path. Failing either one goes
        // straight to the final loading-dialog dismissal.
        if (callback.getResult() != null) {
            if (callback.getResult()!!.server_info != null) {
                val server_info = callback.getResult()?.server_info!!

                SpUtils.putPreference(context, "connectServiceIpKey", server_info.realip)

                // init AppInfo
                val appInfo = GStreamApp()

                // A null product code is looked up as the empty string, so the touch mode and
                // sensor config come from whatever the store returns for "".
                appInfo.touchMode = AccountAssistantStore.getGameTouchMode(server_info.productCode ?: "")

                appInfo.sensorConfigBean = AccountAssistantStore.getSensorConfig(context, server_info.productCode ?: "")

                // Each port is copied only when the server sent it, so a missing port keeps the
                // value GStreamApp already holds.
                if (server_info.tcpvideoport != null) {
                    appInfo.tcpvideoport = server_info.tcpvideoport
                }
                if (server_info.tcpvideoport != null) {
                    Logger.logMessage("tcp视频端口:" + server_info.tcpvideoport)
                }

                appInfo.orderId = callback.getResult()!!.pay_code

                appInfo.host = server_info.realip
                appInfo.innerip = server_info.innerip
                if (server_info.centport != null) {
                    appInfo.controlPort = server_info.centport
                }
                if (server_info.videoport != null) {
                    appInfo.videoPort = server_info.videoport
                }
                if (server_info.audioport != null) {
                    appInfo.audioPort = server_info.audioport
                }

                appInfo.sessionKey = server_info.session_key
                appInfo.abPage = SettingsHolder.getLabel()


                // String concatenation turns a null c_id into "null". The real emptiness check for
                // c_id happens later in the launch guard.
                appInfo.cid = "" + callback.getResult()?.c_id
                appInfo.setcType("0")
                if (server_info.speedport != null) {
                    appInfo.testNetDelayPort = server_info.speedport
                }

                appInfo.useTip = callback.getResult()?.msg
                appInfo.productType = 0
                if (server_info.cursorport != null) {
                    appInfo.mousePort = server_info.cursorport
                }
                if (server_info.toolport != null) {
                    appInfo.toolPort = server_info.toolport
                }
                // When httpcentport is present it also replaces controlPort, overriding centport.
                // Example: centport 7000 and httpcentport 8080 leave controlPort at 8080, and that
                // value is later saved as the default input port.
                if (server_info.httpcentport != null) {
                    appInfo.httpcentport = server_info.httpcentport
                }
                if (server_info.httpcentport != null) {
                    appInfo.controlPort = server_info.httpcentport
                }
                appInfo.deviceName = Build.MODEL
                appInfo.platformVersion = "android " + Build.VERSION.RELEASE
                appInfo.appVersion = ApkInstaller.getVersionName(
                    context,
                    DalongApplication.getInstance().packageName
                )

                appInfo.netType = ConnectivityHelper.getNetworkType()

                val productCode2 = callback.getResult()?.server_info!!.productCode
                // An empty product code is only reported to analytics with code "6666". It does
                // not stop the launch.
                if (StringUtils.isEmpty(productCode2)) {
                    AnalyticsEvents.buildErrorParams(
                        ResourceUtil.getStringRes(R.string.stream_app_param), "6666",
                        "connectionhelper==ProductCode为空"
                    )
                }
                appInfo.productCode = productCode2

                // serverIdcId is left untouched when idc_info is absent. If the nested idc_info
                // value is null, concatenation stores "null".
                if (callback.getResult()!!.idc_info != null) {
                    appInfo.serverIdcId = "" + callback.getResult()!!.idc_info?.idc_info
                }
                if (!TextUtils.isEmpty(productCode2)) {
                    // The value saved per product is whatever serverIdcId holds at this point,
                    // including its prior value when idc_info was missing.
                    SPController.getInstance().setStringValue("key_idc_id_$productCode2", appInfo.serverIdcId)
                }

                // A saved restart product code equal to this one is treated like arriving from the
                // login page. That affects analytics and the first-login flag, and the marker is
                // removed after launch.
                val restartProductCode = SpUtils.readAppPreference("sp_restart_product_code", "") as String

                var infos: List<GameAccountInfo>? = null

                val startMode = AccountAssistantStore.getStartMode(productCode2)

                appInfo.startMode = startMode
                appInfo.desktopBg = AccountAssistantStore.getDeskBackground(productCode2)
                // Defaults to true when unset. The value is stored on AccountAssistantStore before
                // the branches below read it to compute isGAssistantOpen.
                AccountAssistantStore.autoSync = SpUtils.readPreference(context, "key_account_assistant_is_open", true) as Boolean

                GSLog.info("account send startmode = $startMode")
                // This is the starting account for every branch; each branch may replace it or
                // leave it null.
                var info: GameAccountInfo? =
                    AccountAssistantStore.getSelectedGameService(
                        context,
                        productCode2
                    )
                when (startMode) {
                    // These modes let ConnectionHelper update or replace the selected account. The
                    // else branch below treats every unlisted mode the same way.
                    1, 2, 4, 5, 8 -> {
                        info =
                            ConnectionHelper.updateGameAccount(
                                info,
                                callback,
                                appInfo
                            )
                        // Expand data and analytics are attached only when an account survives the
                        // update.
                        if (info != null) {
                            info.expand_list =
                                ServiceConnectUtil.buildExpandList(context, bean, callback.getResult()!!.product_code)
                            if (fromLoginPage || restartProductCode == productCode2) {
                                AnalyticsEvents.buildGameAccountParams(info, productCode2)
                            }
                        }

                    }

                    -1, 0 -> {
                        // Example: startMode 0, no selected account and autoStart true enters this
                        // block and then loads the stored account by product code. Mode -1 with no
                        // selected account goes to the else branch.
                        if (!TextUtils.isEmpty(productCode2) && (autoStart || fromLoginPage || restartProductCode == productCode2) && (info != null || startMode == 0)) {
                            infos = AccountAssistantStore.loadGameAccountInfos(context)
                            if (info == null) {
                                if (startMode == 0) {
                                    info = AccountAssistantStore.getGameAccountByKey(productCode2)
                                    if (info != null) {
                                        // An account loaded by key for mode 0 is marked as not
                                        // official.
                                        info.isOffical = false
                                    }
                                }
                            }
                            if (info != null) {
                                // Rental credentials replace the account's name and password only
                                // when both are non-empty. The password is decrypted before it is
                                // stored.
                                if (callback.getResult()!!.rent_info != null) {
                                    if (!TextUtils.isEmpty(callback.getResult()!!.rent_info!!.g_account_num) && !TextUtils.isEmpty(callback.getResult()!!.rent_info!!.g_account_pwd)) {
                                        info.setGaccount(callback.getResult()!!.rent_info!!.g_account_num)
                                        info.setGpasswd(CryptoUtils.decrypt(callback.getResult()!!.rent_info!!.g_account_pwd, "type_offical_account_secret"))
                                    }
                                }
                            }
                            if (info != null) {
                                info.expand_list =
                                    ServiceConnectUtil.buildExpandList(context, bean, callback.getResult()!!.product_code)
                            }
                            // only account names are logged, never passwords
                            GSLog.info(
                                "account startmode = " + startMode + " ," + "send info0 = "
                                        + info?.gaccount
                            )
                            GSLog.info(
                                "account startmode = " + startMode + " ," + "send infos0 = "
                                        + infos?.map { it.gaccount }
                            )
                            // Both the single account and the full stored list are handed to the
                            // stream app, even when the single account is null.
                            appInfo.gameAccountInfo = info
                            appInfo.gameAccountInfos = infos
                            // This is 1 only when auto sync is off and the selected account lacks
                            // a name or password. The stored list must also hold at most one
                            // entry, and any such entry must have an empty name and an empty password.
                            // In every other case it is 0.
                            appInfo.isGAssistantOpen =
                                if (!AccountAssistantStore.autoSync && (info == null || TextUtils.isEmpty(info.gaccount) || TextUtils.isEmpty(info.gpasswd)) &&
                                    (infos == null || infos.size <= 1 && TextUtils.isEmpty(infos.getOrNull(0)?.gaccount))) {
                                    if (TextUtils.isEmpty(infos?.getOrNull(0)?.gpasswd)) 1 else 0
                                } else 0

                            if (fromLoginPage || restartProductCode == productCode2) {
                                AnalyticsEvents.buildGameAccountParams(info, productCode2)
                            }
                        } else {
                            // Here only the list is sent and gameAccountInfo stays unset. The flag
                            // is 1 only when auto sync is off and the list is null or empty.
                            infos = AccountAssistantStore.loadGameAccountInfos(context)
                            GSLog.info("account startmode = " + startMode + " , send infos = " + infos?.map { it.gaccount })
                            appInfo.gameAccountInfos = infos
                            appInfo.isGAssistantOpen =
                                if (!AccountAssistantStore.autoSync && (infos == null || infos.size <= 0))
                                    1
                                else
                                    0
                        }
                    }

                    else -> {
                        info =
                            ConnectionHelper.updateGameAccount(
                                info,
                                callback,
                                appInfo
                            )
                        if (info != null) {
                            info.expand_list =
                                ServiceConnectUtil.buildExpandList(context, bean, callback.getResult()!!.product_code)
                            if (fromLoginPage || restartProductCode == productCode2) {
                                AnalyticsEvents.buildGameAccountParams(info, productCode2)
                            }
                        }
                    }
                }


                // The final host and control port, possibly the httpcentport value, are kept as
                // default input values.
                SPController.getInstance().setStringValue("key_default_input_ip_address", appInfo.host)
                SPController.getInstance().setIntValue("key_default_input_port", appInfo.controlPort)

                //游客标示
                if (UserState.getUserType() == "visitor") {
                    // Only the user type "visitor" marks the session as a tourist.
                    appInfo.tourists = "1"
                } else {
                    appInfo.tourists = "0"
                }

                // The constructor flag sets the base mode, and deduct_type 5 forces it to 1
                // whatever the flag was.
                appInfo.useMode = if (useMode) 1 else 0
                val deduct_type = callback.getResult()!!.deduct_type
                if (deduct_type != null) {
                    if (deduct_type == 5) {
                        appInfo.useMode = 1
                    }
                }

                appInfo.pubPrams = PartnerDataManager.buildEncodedPartnerParams()

                // Without cached user info, only the user name is set, taken from the stored
                // phone-number preference with an empty default.
                val user = AppCacheUtil.getUserInfo()
                if (user != null) {
                    appInfo.setUserName(user.uname)
                    appInfo.setNickName(user.nickname)
                    appInfo.setVIPLevel(user.vipGrade)
                    appInfo.setIsVIP(user.preSell)
                } else {
                    appInfo.setUserName(SpUtils.readPreference(context, "UserPhoneNum", "") as String)
                }

                // The launch is rejected when c_id is missing, when realip or session_key is empty, or when centport,
                // videoport or audioport is present and equal to 0. A null port passes the check.
                if (TextUtils.isEmpty(callback.getResult()!!.c_id?.toString()) || TextUtils.isEmpty(callback.getResult()!!.server_info!!.realip) ||
                    TextUtils.isEmpty(callback.getResult()!!.server_info!!.session_key) || callback.getResult()!!.server_info!!.centport != null && callback.getResult()!!.server_info!!.centport == 0 || callback.getResult()!!.server_info!!
                        .videoport != null && callback.getResult()!!.server_info!!.videoport == 0 || callback.getResult()!!.server_info!!
                        .audioport != null && callback.getResult()!!.server_info!!.audioport == 0
                ) {
                    // Only op_status 3 shows the restart-in-progress message. Every other
                    // rejection shows the generic server error string.
                    if (callback.getResult()!!.server_info!!.op_status != null && callback.getResult()!!.server_info!!.op_status == 3) {
                        //op_status==3 为重启中
                        Toast.makeText(context, "游戏重启中，预计需要3分钟，请您耐心等待", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(context, context.getString(R.string.server_err), Toast.LENGTH_SHORT).show()
                    }

                    // The loading dialog is dismissed here, since this return skips the stream
                    // launch below.
                    if (ConnectionHelper.sharedLoadingDialog?.isShowing == true) {
                        ConnectionHelper.sharedLoadingDialog?.dismiss()
                    }
                    return
                }

                if (SPController.getInstance().getBooleanValue("key_use_fixed_ip", false)) { //是否为固定ip模式
                    val ip = SPController.getInstance().getString("key_fixed_ip", "")
                    if (!TextUtils.isEmpty(ip)) {
                    }
                }
                // The user's token is passed to the stream app as its wssToken.
                appInfo.wssToken = DLUserManager.getInstance().getUserToken()

                appInfo.setLoadingBean(LoadingBeanStore.getLoadingBean(productCode2))
                appInfo.setGameTeachUrls(AppCacheUtil.getGameTeach(productCode2))
                appInfo.setGameTeachTitle(AppCacheUtil.getGameTeachTitle(productCode2))
                // Uses the same login-page-or-restart test as the analytics calls, encoded as byte
                // 1 or 0.
                appInfo.setFirstLogin(if (fromLoginPage || restartProductCode == productCode2) 1.toByte() else 0.toByte())

                // The connect report is sent without waiting. DesktopLogObserver ignores its
                // result and errors, so the launch never depends on it.
                RxUtils.subscribe(
                    ApiClient.gatewayApi.submitConnect(productCode2, "2", callback.getResult()!!.server_info?.innerip),
                    DesktopLogObserver()
                )

                // init ConfigInfo
                val configInfo = ConfigInfo(
                    PartnerDataManager.getChannelId(),
                    PartnerDataManager.getAppKey(),
                    PartnerDataManager.getPartnerCode(),
                    appInfo.userName,
                    "5.9.9.7",
                    UserState.getVipLevel(),
                    productCode2,
                    if (info == null) 0 else 1,
                    AccountAssistantStore.getGameArchiveId(productCode2)
                )
                // Third-party game config is attached only when the chosen account has a non-empty
                // app_key, and it carries the stream user name.
                if (info != null && !TextUtils.isEmpty(info.app_key)) {
                    configInfo.setThirdPartyGame(ThirdPartyGame(info.app_key, ThirdPartyGame.GameConfig(appInfo.userName)))
                    GSLog.info("gameAccountInfo: ${info.gaccount}")
                }

                appInfo.setConfigInfo(configInfo)
                GSLog.info("vkvkvk account datadd : ${GsonUtils.toJson(configInfo)}")
                GSLog.info("-entrySteamDesktop-> appInfo : $appInfo")

                // The dialog is closed before the activity launch, because the return below skips
                // the final dismissal.
                if (ConnectionHelper.sharedLoadingDialog?.isShowing == true) {
                    ConnectionHelper.sharedLoadingDialog?.dismiss()
                }

                // For products with the Steam 11 mode setting, the account chosen above is
                // replaced by the assistant's account, or by a new empty one. It is forced to
                // start mode 11, marked not official, and given stored Steam launch arguments.
                if (AccountAssistantStore.isSteamDeck(appInfo.productCode)) {
                    if (AccountAssistantStore.isSteam11Mode(appInfo.productCode)) { //如果是 steam 11 模式，则忽略之前设置的账号密码等参数配置
                        AccountAssistantStore.isSteam11Mode(appInfo.productCode).toString()
                        appInfo.startMode = 11
                        appInfo.gameAccountInfo = AccountAssistantStore.getAccountAssistant(appInfo.productCode)
                        if (appInfo.gameAccountInfo == null) {
                            appInfo.gameAccountInfo = GameAccountInfo()
                        }
                        if (appInfo.gameAccountInfo != null) {
                            appInfo.gameAccountInfo.isOffical = false
                            appInfo.gameAccountInfo.startmode = 11
                            appInfo.gameAccountInfo.steamArgs = AccountAssistantStore.getSteamArgs(appInfo.productCode)
                            appInfo.gameAccountInfo.steamGameArgs = AccountAssistantStore.getGameSteamArgs(
                                appInfo.productCode
                            )
                        }
                    }
                }

                // The rental status is stored per product under a key suffixed with the product
                // code, with an empty default.
                val rentalNumberStatus = SpUtils.readAppPreference(
                    "key_rental_number_status" + productCode2, ""
                ) as String

                // This is a containment test, not an equality test, so any non-empty status that is a
                // substring of the literal passes. isOffical becomes true only when the status
                // equals the exact literal on the next line.
                if (rentalNumberStatus.isNotEmpty() && "账号助手官方账号".contains(rentalNumberStatus) && appInfo.gameAccountInfo != null) {
                    // Only this exact status makes the account official; any other status that
                    // passed the containment check makes it not official.
                    val rentalNumberType = rentalNumberStatus == "官方账号"

                    appInfo.gameAccountInfo.isOffical = rentalNumberType
                }
                // Reading startmode throws when gameAccountInfo is null, for example in the
                // list-only branch. The catch then restores the mode from AccountAssistantStore
                // instead of failing the launch.
                try {
                    // The account's own startmode wins over the mode set from the store earlier,
                    // so the Steam 11 override above carries through here.
                    appInfo.startMode = appInfo.gameAccountInfo.startmode
                    if (appInfo.startMode == 11) {
                        appInfo.gameAccountInfo.isOffical = false
                    }
                    // Only official accounts in start mode 2 take the rental name and decrypted
                    // password, and only when both are non-empty.
                    if (appInfo.gameAccountInfo.isOffical) { //租号莫default,取租号信息
                        if (appInfo.gameAccountInfo.startmode == 2) {
                            if (callback.getResult()!!.rent_info != null) {
                                if (!TextUtils.isEmpty(callback.getResult()!!.rent_info!!.g_account_num) && !TextUtils.isEmpty(callback.getResult()!!.rent_info!!.g_account_pwd)) {
                                    appInfo.gameAccountInfo.setGaccount(callback.getResult()!!.rent_info!!.g_account_num)
                                    appInfo.gameAccountInfo.setGpasswd(
                                        CryptoUtils.decrypt(
                                            callback.getResult()!!.rent_info!!.g_account_pwd,
                                            "type_offical_account_secret"
                                        )
                                    )
                                }
                            }
                        }
                    }
                } catch (ignore: Exception) {
                    appInfo.startMode = AccountAssistantStore.getStartMode(productCode2)
                }
                // Every GStreamApp field must be set before this call. The steps after it only
                // update local state.
                GameStreamActivity.launchGameStream(context, appInfo)

                // The per-product queue flag is reset to false once the stream has been started.
                SpUtils.putAppPreference("mqueue${appInfo.productCode}", false)

                PrivacyUtil.setAgreementRead(false)


                // The product code and the server's inner IP are stored on ScreenShotMonitor's
                // shared fields.
                ScreenShotMonitor.mainKeys = productCode2
                if (callback.getResult()!!.server_info != null) {
                    ScreenShotMonitor.lastScreenshotPath = callback.getResult()!!.server_info!!.innerip
                }

                // Clearing the restart marker keeps the next connection from being treated as a
                // restart or first login.
                if (!TextUtils.isEmpty(restartProductCode)) {
                    SpUtils.removePreference(AppInfo.getContext(), "sp_restart_product_code")
                }

                if (!TextUtils.isEmpty(productCode2)) { //记录优化
                    // The final host is saved under the bare product code as its key.
                    SPController.getInstance().setStringValue(productCode2, appInfo.host)
                }
                AppConstants.SHOW_DEBUG_TOOLS_FLAG = true

                // Returning here skips the trailing dismissal, which is not needed because the
                // dialog was closed before the launch.
                return
            }
        }

        // Only reached when the result or its server_info is missing, so the loading dialog does
        // not stay on screen.
        if (ConnectionHelper.sharedLoadingDialog?.isShowing == true) {
            ConnectionHelper.sharedLoadingDialog?.dismiss()
        }
    }

    /**
     * Subscriber for the connect report, with onNext, onError and onComplete all left empty.
     */
    private class DesktopLogObserver : CommonSubscriber<ApiResponse2<Any>>() {

        override fun onNext(response: ApiResponse2<Any>) {

        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {

        }
    }
}
