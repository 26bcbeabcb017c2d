/*
 * Runs a repeating check on its own background thread and reports to a main-thread callback. A
 * client binds to receive a ServiceBinder, gets the service from it and calls start with a
 * repository and an optional callback. start resets the retry counter and posts checkRunnable to
 * the background handler; each check either reschedules itself or posts notifyUnavailable to the
 * main handler. stop drops all pending background work, and onDestroy also ends the thread.
 * handler is assigned in onCreate, so start and stop rely on onCreate having run.
 */
package cn.valronor.sdk

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import androidx.annotation.MainThread
import cn.valronor.sdk.base.util.logE
import cn.valronor.sdk.base.util.logI
import java.lang.ref.WeakReference

class FlowWatcherService : Service() {

    companion object {
        private const val RETRY_DELAY_MS = 2000L
        private const val MAX_RETRIES = 10

        /**
         * If isAvailable returns true with retryCount at 3, the counter becomes 4 and the check
         * reruns 2000 ms later; once the counter is 10, notifyUnavailable is posted instead and
         * nothing is rescheduled. A false result pins the counter to MAX_RETRIES and ends the
         * chain.
         */
        private fun check(watcher: FlowWatcherService) {
            if (!watcher.isAvailable()) {
                watcher.retryCount = MAX_RETRIES
                return
            }
            when (watcher.retryCount) {
                MAX_RETRIES -> watcher.mainHandler.post {
                    watcher.notifyUnavailable()
                }

                else -> if (watcher.retryCount < MAX_RETRIES) {
                    watcher.retryCount += 1
                    watcher.handler.postDelayed(watcher.checkRunnable, RETRY_DELAY_MS)
                }
            }
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private lateinit var handler: Handler
    private var unavailableCallback: UnavailableCallback? = null
    private val checkRunnable = Runnable { check(this) }
    private var running = false
    private var retryCount = 0

    class ServiceBinder(service: FlowWatcherService) : Binder() {
        /**
         * The binder holds the service weakly, so getService returns null once the service object
         * has been collected.
         */
        private val serviceRef = WeakReference(service)
        fun getService() = serviceRef.get()
    }

    private var flowListener: FreeFlowRepository? = null

    interface UnavailableCallback {
        @MainThread
        fun onUnavailable()
    }

    fun start(freeFlowRepository: FreeFlowRepository, callback: UnavailableCallback?) {
        // A second start call while running is ignored, so the first repository and callback stay
        // in place until stop is called.
        if (running) return
        running = true
        this.flowListener = freeFlowRepository
        unavailableCallback = callback
        retryCount = 0
        handler.post(checkRunnable)
    }

    fun stop() {
        if (!running) return
        running = false
        handler.removeCallbacksAndMessages(null)
    }

    private fun isAvailable(): Boolean {
        return false
    }

    private fun notifyUnavailable() {
        logE("on unavailable")
        unavailableCallback?.onUnavailable()
    }

    override fun onBind(intent: Intent?): IBinder {
        return ServiceBinder(this)
    }

    override fun onCreate() {
        super.onCreate()
        val thread = HandlerThread("flowWatcher")
        thread.start()
        handler = Handler(thread.looper)
    }

    override fun onDestroy() {
        logI("Service destroyed")
        stop()
        // Quitting the looper ends the HandlerThread created in onCreate; stop runs first so that
        // pending checks are removed.
        handler.looper.quit()
        super.onDestroy()
    }
}
