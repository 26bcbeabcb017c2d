/*
 * Opens and closes a VpnService-backed way for one Switchable request at a time. applyAsync runs
 * on the network IO executor, resolves TOGGLE against the current state, and skips requests that
 * are already satisfied. Before opening a new request, it closes the previous one, and it reopens
 * the previous one if the new open fails. applyState does the work: it starts SpeedwayService,
 * waits for onBind to fill the shared serviceHolder, builds and establishes the tunnel, and hands
 * the descriptor to open(). The fields wayHandle, settingsId and currentRequest change together
 * and use -1 or null to mean closed.
 */
package cn.valronor.sdk

import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.system.OsConstants
import cn.valronor.sdk.SdkException.ErrorCode
import cn.valronor.sdk.Switchable.SwitchAction
import cn.valronor.sdk.base.util.CommonUtils
import cn.valronor.sdk.base.util.SdkExecutors
import cn.valronor.sdk.base.util.logE
import cn.valronor.sdk.base.util.logT
import cn.valronor.sdk.base.util.logW
import cn.valronor.sdk.freeflow.speedway.AbsSpeedway
import cn.valronor.sdk.freeflow.speedway.SpeedwayService
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

internal class SpeedwayManager(private val context: Context) : AbsSpeedway(), SpeedwayCallback {
    // -1 means no settings are applied
    private var settingsId = -1

    // -1 means no way is open
    private var wayHandle = -1

    init {
        // Registering makes SpeedwayService deliver onBind, onStart and onStop to this instance.
        SpeedwayService.registerCallback(this)
    }

    companion object {
        /**
         * Shared by every instance and swapped for a fresh empty holder in onStop, because a
         * ValueFuture accepts only one value.
         */
        private var serviceHolder = ValueFuture<SpeedwayService>()
    }

    /**
     * Set only after a successful OPEN and cleared on CLOSE or onStop, so it is non-null only
     * while a way is open.
     */
    private var currentRequest: Switchable? = null

    /**
     * Only the request that currently holds the way reads as OPEN. For example, with A open,
     * actionFor(B) is CLOSE, and with nothing open every request is CLOSE.
     */
    private fun actionFor(request: Switchable): SwitchAction {
        return if (request == currentRequest) {
            SwitchAction.OPEN
        } else {
            SwitchAction.CLOSE
        }
    }

    /**
     * Sends all IPv4 and IPv6 traffic of this app's own package through the tunnel, using the MTU,
     * DNS server and address from the settings.
     */
    private fun configureBuilder(userSettings: UserSettings, builder: VpnService.Builder, service: SpeedwayService) {
        builder.setMtu(userSettings.getMtuValue())
        builder.addDnsServer(userSettings.getDnsServerAddress()!!)

        userSettings.getTunnelAddress()!!.split("/").also {
            if (it.size != 2) {
                throw SdkException(ErrorCode.MISSING_CONFIG)
            }
            val address = it.component1()
            val prefix = it.component2()
            builder.addAddress(address, prefix.toInt())
        }

        builder.allowFamily(OsConstants.AF_INET)
        builder.allowFamily(OsConstants.AF_INET6)

        // A prefix length of 0 matches every destination, so both address families are routed into
        // the tunnel.
        builder.addRoute("0.0.0.0", 0)
        builder.addRoute("::", 0)

        builder.addAllowedApplication(CommonUtils.getCurrentPackageName(context))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setMetered(false)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Passing null lets the system use its default network as the underlying one.
            service.setUnderlyingNetworks(null)
        }

        builder.setBlocking(true)
    }

    @Throws(SdkException::class)
    private fun applyState(request: Switchable, action: SwitchAction, id: Int) {
        when (action) {
            SwitchAction.OPEN -> {
                if (id == -1) {
                    throw SdkException(ErrorCode.MISSING_CONFIG)
                }

                // A non-null consent intent means the user has not yet granted VPN permission.
                if (SpeedwayService.permissionIntent(context) != null) {
                    throw SdkException(ErrorCode.PERMISSION_NOT_AUTHORIZED)
                }

                // The service is started only when no service has been offered yet. The wait then
                // allows onBind up to 2 seconds to offer it.
                if (!serviceHolder.hasValue()) {
                    context.startService(Intent(context, SpeedwayService::class.java))
                }
                val result = runCatching {
                    serviceHolder.getWithTimeout(2, TimeUnit.SECONDS)
                }
                // Only a timeout becomes WAY_SERVICE_START_ERROR, keeping the timeout as its
                // cause; any other failure is rethrown unchanged.
                result.onFailure {
                    if (it is TimeoutException) {
                        throw SdkException(ErrorCode.WAY_SERVICE_START_ERROR).apply { initCause(it) }
                    } else throw it
                }
                val service = result.getOrThrow()

                // This return leaves applyState entirely, so updateState below is not called.
                if (wayHandle != -1) {
                    logW("Way already open")
                    return
                }

                val userSettings = loadSettings(id)
                if (userSettings == null) {
                    logW("No valid user settings")

                    throw SdkException(ErrorCode.MISSING_CONFIG)
                }

                logT("speedway settings: $userSettings")

                val builder = service.newBuilder()
                builder.setSession(request.title)
                configureBuilder(userSettings, builder, service)

                val pfd = builder.establish()

                if (pfd != null) {
                    // detachFd gives ownership of the descriptor to open(), so closing pfd through
                    // use does not close the tunnel.
                    pfd.use {
                        wayHandle = open(request.title, pfd.detachFd(), id)
                    }
                } else throw SdkException(ErrorCode.WAY_CREATION_ERROR)


                // A negative result is an error code. wayHandle is reset to -1 first, so the state
                // reads as closed, and the code travels in the exception.
                if (wayHandle < 0) {
                    logE("Fail active way")
                    val code = wayHandle
                    wayHandle = -1
                    throw SdkException(ErrorCode.ACTIVATION_ERROR_CODE, code)
                }

                // These fields are set only after open() succeeds, so a failed open leaves them at
                // their closed values.
                currentRequest = request
                settingsId = id

                // protect sends the way's own sockets straight to the underlying network, so their
                // traffic does not loop back into the tunnel.
                service.protect(socketV4(wayHandle))
                service.protect(socketV6(wayHandle))

                service.onWayOpened()
            }
            SwitchAction.CLOSE -> {
                // CLOSE goes ahead even when nothing is open, in which case close receives -1.
                if (wayHandle == -1) {
                    logW("Way already close")
                }

                // The handle is captured and the fields are cleared before close runs.
                val was = wayHandle

                wayHandle = -1

                currentRequest = null
                settingsId = -1

                close(was)
            }
            else -> {
            }
        }

        // Reached only after an OPEN or CLOSE completes without an exception or the early return.
        request.apply {
            updateState(action)
        }
    }

    override fun compileUserSettings(json: String): Int {
        // Passes the JSON and a fixed string to compileSettings and returns its Int unchanged.
        return compileSettings(json, "YOUR_SETTINGS_SECRET")
    }

    override fun loadSettings(id: Int): UserSettings? {
        // -1 is the no-settings value and short-circuits to null. Otherwise, a null result from
        // getUserSettings also gives null.
        return if (id == -1) {
            null
        } else {
            getUserSettings(id)?.let {
                fromJson(it, UserSettings::class.java)
            }
        }
    }

    override fun onStart() {
        // Any request still marked current is closed asynchronously; a failure is only logged.
        currentRequest?.also {
            applyAsync(it, SwitchAction.CLOSE, -1) { _, e ->
                if (e != null) {
                    logE("Fail close speedway", e)
                }
            }
        }
    }

    override fun applyAsync(request: Switchable, action: SwitchAction, id: Int, callback: (SwitchAction, Throwable?) -> Unit) {
        SdkExecutors.instance.networkIO().executeAsync {
            var action = action
            val actual = actionFor(request)

            // TOGGLE becomes CLOSE for the request that holds the way and OPEN for any other
            // request.
            if (action == SwitchAction.TOGGLE) {
                action = if (actual == SwitchAction.OPEN) {
                    SwitchAction.CLOSE
                } else {
                    SwitchAction.OPEN
                }
            }

            // If A is open with settings 3, OPEN(A, 3) reports OPEN at once. OPEN(A, 4) differs in
            // id, so A is closed and reopened with settings 4.
            if (action == actual
                    && request == currentRequest
                    && id == settingsId) {
                callback(actual, null)

                return@executeAsync
            }

            if (action == SwitchAction.OPEN) {
                // Both values are saved before the close below clears them, so the previous
                // request can be restored.
                val previous = currentRequest
                val previousSettingsId = settingsId
                if (previous != null) {
                    applyState(previous, SwitchAction.CLOSE, -1)
                }

                val result = runCatching {
                    applyState(request, action, id)
                }

                val e = result.exceptionOrNull()

                if (e != null) {
                    // Restore the previously open request before reporting the failure
                    if (previous != null) {
                        // Restoring can itself fail; that failure is logged and the original error reported.
                        runCatching {
                            applyState(previous, SwitchAction.OPEN, previousSettingsId)
                        }.onFailure { logE("Fail restore speedway", it) }
                    }
                    // The reported state comes from actionFor, which after a failed open is
                    // normally CLOSE for this request.
                    callback(actionFor(request), e)

                    return@executeAsync
                }
            } else {
                if (action == SwitchAction.CLOSE) {
                    // CLOSE acts only on the request that holds the way; for any other request the
                    // callback just reports CLOSE.
                    if (request == currentRequest) {
                        applyState(request, action, id)
                    }
                }
            }

            callback(actionFor(request), null)
        }
    }

    override fun onBind(service: SpeedwayService) {
        // The first offer wakes the getWithTimeout wait in applyState. While the holder already
        // has a value, further offers are refused.
        serviceHolder.offer(service)
    }

    override fun buildServiceIntent(): Intent? {
        // Returns null once VPN consent is granted, which is the case applyState requires before
        // opening.
        return SpeedwayService.permissionIntent(context)
    }

    override fun onUnbind(service: SpeedwayService) {
        serviceHolder.offer(service)
    }

    override fun onStop() {
        // The open way is closed directly and the current request is told it is closed. The fresh
        // holder then makes the next OPEN start the service again and wait for a new bind.
        if (wayHandle != -1) {
            close(wayHandle)
            wayHandle = -1
            currentRequest?.updateState(SwitchAction.CLOSE)
            currentRequest = null
            settingsId = -1
        }

        serviceHolder = serviceHolder.reset()
    }
}
