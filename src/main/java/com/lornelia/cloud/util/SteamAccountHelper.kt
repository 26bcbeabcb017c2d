/*
 * Manages a user's Steam account link: it fetches and caches account info, binds and unbinds on
 * the backend, and runs the OpenID sign-in in a WebView. Network calls go through RxUtils with
 * CommonSubscriber handlers, and results reach callers through ResultCallback. The cached account
 * under KEY_STEAM_ACCOUNT is written by fetch, cleared by unbind and read by isSteamAccountBound.
 * Sign-in needs Android 9 or later and first requests proxy config, caching it under
 * KEY_STEAM_PROXY before opening the login page. It also builds GameAccountInfo for the Steam
 * start mode and a no-more-data placeholder view.
 */
package com.lornelia.cloud.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lornelia.base.components.AppInfo
import com.lornelia.cloud.R
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantStore
import com.lornelia.cloud.app.webview.WebViewActivity
import com.lornelia.cloud.bean.SteamAccountInfo
import com.lornelia.cloud.bean.SteamProxyInfo
import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.dialog.AlertDialog
import com.lornelia.gamestream.core.bean.GameAccountInfo
import com.lornelia.gamestream.core.utils.ToastUtil
import app.exception.HttpException2
import response.ApiResponse2

object SteamAccountHelper {

    const val KEY_START_MODE_STEAM11 = "key_start_mode_steam11"
    /**
     * Preference key where the sign-in flow caches the proxy config returned by the backend.
     */
    const val KEY_STEAM_PROXY = "key_steam_proxy"
    /**
     * Preference key for the cached SteamAccountInfo; fetch and unbind write null here when there
     * is no account.
     */
    const val KEY_STEAM_ACCOUNT = "key_steam_account"

    const val REALM = "realm.example"
    /**
     * checkid_setup lets the user interact with Steam, identifier_select lets Steam supply the
     * identity, and return_to sits under the realm as OpenID 2.0 requires.
     */
    const val STEAM_OPENID_LOGIN_URL =
        "https://steamcommunity.com/openid/login?" +
            "openid.claimed_id=http://specs.openid.net/auth/2.0/identifier_select" +
            "&openid.identity=http://specs.openid.net/auth/2.0/identifier_select" +
            "&openid.mode=checkid_setup" +
            "&openid.ns=http://specs.openid.net/auth/2.0" +
            "&openid.realm=https://$REALM" +
            "&openid.return_to=https://$REALM/signin/"

    /** Generic callback that carries one optional payload. */
    interface ResultCallback<T> {
        fun success(data: T?)
        /**
         * In this object, code is the HTTP exception's code, or 0 when it is absent, and message
         * falls back to an empty string.
         */
        fun error(code: Int, message: String)
    }

    // ── Steam account ─────────────────────────────────────────────────

    /** Fetches the current Steam account info and caches it. */
    @JvmStatic
    fun fetchSteamAccountInfo(listener: ResultCallback<SteamAccountInfo?>) {
        // In both branches the cache is written before the listener is called.
        RxUtils.subscribe(
            IdcSelector.getBusinessCenterApi().steamAccountInfo,
            object : CommonSubscriber<ApiResponse2<SteamAccountInfo?>>() {
                override fun onNext(respResult: ApiResponse2<SteamAccountInfo?>) {
                    // A missing body and one flagged isNull are treated alike: the cache is
                    // cleared and success receives null rather than an error.
                    if (respResult.data == null || respResult.data!!.isNull) {
                        CloudDataStore.putSerializedObject(AppInfo.getContext(),KEY_STEAM_ACCOUNT, null)
                        listener.success(null)
                    } else {
                        CloudDataStore.putSerializedObject(AppInfo.getContext(),KEY_STEAM_ACCOUNT, respResult.data)
                        listener.success(respResult.data)
                    }
                }

                override fun handHttpExceptionResponse(exception: HttpException2?) {
                    super.handHttpExceptionResponse(exception)
                    // The base handling runs first, then the caller gets the error with code 0 and
                    // an empty message when the exception is null.
                    listener.error(exception?.code ?: 0, exception?.message ?: "")
                }
            }
        )
    }

    /** Returns true if the product allows Steam and a Steam account has been cached. */
    @JvmStatic
    fun isSteamAccountBound(ctx: Context, productCode: String): Boolean {
        // Both conditions must hold: the product's steam deck flag must equal the string 1 and an
        // account must be cached; any other flag returns false without reading the cache.
        return AccountAssistantStore.getSteamDeck(productCode) == "1" &&
            CloudDataStore.getSerializedObject(ctx,
                KEY_STEAM_ACCOUNT,
                SteamAccountInfo::class.java
            ) != null
    }

    /**
     * Returns empty string if the name is null or contains "steam".
     */
    @JvmStatic
    fun sanitizeSteamName(name: String?): String {
        if (name == null) return ""
        // The match ignores case, so names such as Steam or STEAM_user also become empty.
        return if (name.contains("steam", ignoreCase = true)) "" else name
    }

    // ── Binding / unbinding ───────────────────────────────────────────

    /** Binds a Steam account. */
    @JvmStatic
    fun bindSteamAccount2(accountName: String?, listener: ResultCallback<Any?>) {
        // A null name is sent as an empty string, and unlike unbind this path leaves the cached
        // account untouched.
        RxUtils.subscribe(
            IdcSelector.getBusinessCenterApi().bindSteamAccount(accountName ?: ""),
            object : CommonSubscriber<ApiResponse2<Any?>>() {
                override fun onNext(respResult: ApiResponse2<Any?>) {
                    listener.success(respResult.data)
                }

                override fun handHttpExceptionResponse(exception: HttpException2?) {
                    super.handHttpExceptionResponse(exception)
                    listener.error(exception?.code ?: 0, exception?.message ?: "")
                }
            }
        )
    }

    /** Unbinds the current Steam account. */
    @JvmStatic
    fun unbindSteamAccount(listener: ResultCallback<Any?>) {
        RxUtils.subscribe(
            IdcSelector.getBusinessCenterApi().unBindSteamAccount(),
            object : CommonSubscriber<ApiResponse2<Any?>>() {
                override fun onNext(respResult: ApiResponse2<Any?>) {
                    // Only a successful unbind clears the cached account; a failed one leaves it
                    // as it was.
                    CloudDataStore.putSerializedObject(AppInfo.getContext(),KEY_STEAM_ACCOUNT, null)
                    listener.success(respResult.data)
                }

                override fun handHttpExceptionResponse(exception: HttpException2?) {
                    super.handHttpExceptionResponse(exception)
                    listener.error(exception?.code ?: 0, exception?.message ?: "")
                }
            }
        )
    }

    // ── OpenID authentication flow ────────────────────────────────────

    /**
     * Starts the Steam OpenID login flow.
     * Fetches the proxy/server config from the backend, then opens a WebView
     * so the user can authorise with Steam.
     */
    @JvmStatic
    fun startSteamAuth(
        context: Context?,
        listener: ResultCallback<Any?>
    ) {
        // Below Android 9 no request is made: the user gets the hint dialog or a toast, and the
        // listener is never called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            showSteamBindHint(context)
            return
        }

        RxUtils.subscribe(
            IdcSelector.getBusinessCenterApi().steamProxyInfo,
            object : CommonSubscriber<ApiResponse2<SteamProxyInfo?>>() {
                override fun onNext(respResult: ApiResponse2<SteamProxyInfo?>) {
                    // Whatever data arrives, null included, is cached before the login page opens
                    // with the caller's listener.
                    CloudDataStore.putSerializedObject(context, KEY_STEAM_PROXY, respResult.data)
                    // A null context falls back to the application context from AppInfo.
                    WebViewActivity.startSteamAuthActivity(
                        context ?: AppInfo.getContext(),
                        "",
                        STEAM_OPENID_LOGIN_URL,
                        listener
                    )
                }

                override fun handHttpExceptionResponse(exception: HttpException2?) {
                    super.handHttpExceptionResponse(exception)
                    // fallback without proxy config
                    WebViewActivity.startSteamAuthActivity(
                        context ?: AppInfo.getContext(),
                        "",
                        STEAM_OPENID_LOGIN_URL,
                        listener
                    )
                }
            }
        )
    }

    /**
     * Starts the Steam OpenID login flow and threads a [SteamAccountInfo] result.
     * On success, refreshes account info via [fetchSteamAccountInfo] before
     * delivering the callback.
     */
    @JvmStatic
    fun startSteamAuthWithAccount(
        context: Context?,
        listener: ResultCallback<SteamAccountInfo?>
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            showSteamBindHint(context)
            return
        }

        RxUtils.subscribe(
            IdcSelector.getBusinessCenterApi().steamProxyInfo,
            object : CommonSubscriber<ApiResponse2<SteamProxyInfo?>>() {
                override fun onNext(respResult: ApiResponse2<SteamProxyInfo?>) {
                    CloudDataStore.putSerializedObject(context, KEY_STEAM_PROXY, respResult.data)
                    // The two outcomes wrap the listener in classes that behave alike: auth
                    // success triggers fetchSteamAccountInfo, so the caller gets the refreshed
                    // SteamAccountInfo and not the raw auth payload.
                    WebViewActivity.startSteamAuthActivity(
                        context ?: AppInfo.getContext(),
                        "",
                        STEAM_OPENID_LOGIN_URL,
                        ProxyAuthRetryCallback(listener)
                    )
                }

                override fun handHttpExceptionResponse(exception: HttpException2?) {
                    super.handHttpExceptionResponse(exception)
                    WebViewActivity.startSteamAuthActivity(
                        context ?: AppInfo.getContext(),
                        "",
                        STEAM_OPENID_LOGIN_URL,
                        ProxyAuthCallback(listener)
                    )
                }
            }
        )
    }

    /** Shows a hint dialog when the Android version does not support Steam login. */
    fun showSteamBindHint(context: Context?) {
        // Only a live Activity can host the dialog; a null, non-Activity, finishing or destroyed
        // context gets a toast instead.
        if (context == null || context !is Activity || context.isFinishing || context.isDestroyed) {
            ToastUtil.getInstance()
                .show("系统检测您的浏览器内核版本过低，绑定Steam平台需要安卓系统版本大于等于9.0，建议您升级安卓最新系统")
            return
        }
        val alertDialog = AlertDialog(context)
        alertDialog.setReminderText(context.resources.getString(R.string.steam_bind_hint_title))
        alertDialog.setConfirmText(context.resources.getString(R.string.home_ordered_sucess_ok))
        alertDialog.setHintText(context.resources.getString(R.string.steam_bind_hint_content))
        alertDialog.setCancelVisible(false)
        alertDialog.setDismissListener {
            dismissDialogIfAlive(context, alertDialog)
        }
        alertDialog.show()
    }

    private fun dismissDialogIfAlive(context: Context, alertDialog: AlertDialog) {
        // The cast holds because showSteamBindHint builds the dialog only for a live Activity.
        val activity = context as Activity
        if (!activity.isFinishing && !activity.isDestroyed) {
            alertDialog.dismiss()
        }
    }

    // ── Game info helpers ─────────────────────────────────────────────

    /**
     * Decides which [GameAccountInfo] mode to use based on UI state and
     * the current queue status. Mutates and returns the provided/new object.
     */
    @JvmStatic
    fun resolveSteamGameInfo(
        mProductCode: String,
        tvChooseArea: LinearLayout,
        tvStart: TextView
    ): GameAccountInfo {
        // Lookup order is getAccountAssistant, then getAssistantAccount, then a new empty
        // GameAccountInfo, so the result is never null.
        var gameInfo = AccountAssistantStore.getAccountAssistant(mProductCode)
        if (gameInfo == null) {
            gameInfo = AccountAssistantStore.getAssistantAccount(mProductCode)
        }
        if (gameInfo == null) {
            gameInfo = GameAccountInfo()
        }
        // The Steam fields are applied only while the area chooser is visible and the start button
        // text lacks 排队; otherwise the stored or blank info is returned unchanged.
        if (tvChooseArea.visibility == View.VISIBLE && !tvStart.text.toString().contains("排队")) {
            gameInfo.productCode = mProductCode
            gameInfo.isOffical = false
            gameInfo.startmode = 11
            gameInfo.gamename = "我的Steam平台"
        }
        return gameInfo
    }

    /** Builds a new [GameAccountInfo] configured for the Steam platform mode. */
    @JvmStatic
    fun buildSteamGameInfo(mProductCode: String): GameAccountInfo {
        // Unlike resolveSteamGameInfo, this skips getAccountAssistant and always applies the Steam
        // fields, whatever the UI state.
        val gameInfo = AccountAssistantStore.getAssistantAccount(mProductCode)
            ?: GameAccountInfo()
        gameInfo.productCode = mProductCode
        gameInfo.isOffical = false
        gameInfo.startmode = 11
        gameInfo.gamename = "我的Steam平台"
        return gameInfo
    }

    // ── Empty view helper ─────────────────────────────────────────────

    /** Creates a small "no more data" placeholder view. */
    fun createNoMoreDataView(mContext: Context): View {
        val view = TextView(mContext)
        val strText: String = mContext.resources.getString(R.string.no_more_data)
        view.text = strText
        // textSize takes sp, so this is 12sp; the padding below is 8dp on top and 50dp at the
        // bottom, converted to pixels.
        view.textSize = 12f
        view.setTextColor(mContext.resources.getColor(R.color.cl_c4c4c4))
        view.gravity = Gravity.CENTER
        view.setPadding(0, ScreenUtils.dpToPx(8f), 0, ScreenUtils.dpToPx(50f))
        return view
    }

    // ── Private helpers ───────────────────────────────────────────────

    /** Used when the proxy config request failed: on auth success refreshes the account info, forwards errors. */
    private class ProxyAuthCallback(
        private val callback: ResultCallback<SteamAccountInfo?>
    ) : ResultCallback<Any?> {
        /**
         * Runs once the WebView flow reports success; the auth payload is dropped and the account
         * is fetched again, which also rewrites the cache.
         */
        override fun success(data: Any?) = fetchSteamAccountInfo(callback)
        override fun error(code: Int, message: String) = callback.error(code, message)
    }

    /** Used after the proxy config was fetched: on auth success refreshes the account info, forwards errors. */
    private class ProxyAuthRetryCallback(
        private val callback: ResultCallback<SteamAccountInfo?>
    ) : ResultCallback<Any?> {
        override fun success(data: Any?) = fetchSteamAccountInfo(callback)
        override fun error(code: Int, message: String) = callback.error(code, message)
    }
}
