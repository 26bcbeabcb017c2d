/*
 * Groups three replaceable executors, by default one disk thread, a pool of three network threads
 * and a main-looper poster.
 */
package cn.valronor.sdk.base.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The SDK's threads: disk, network and the main thread. */
open class SdkExecutors(
    val diskIO: Executor = Executors.newSingleThreadExecutor(),
    val networkIO: Executor = Executors.newFixedThreadPool(3),
    val mainThread: Executor = MainThreadExecutor()
) {
    private class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            // Posting queues the command, so it runs later even if already called on the main
            // thread.
            handler.post(command)
        }
    }
}
