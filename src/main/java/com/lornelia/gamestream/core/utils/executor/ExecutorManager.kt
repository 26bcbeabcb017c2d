/*
 * Holds one shared executor for event and background work. Its size comes from the number of cpuN
 * entries under the Linux sysfs cpu directory. The count is read once when the object initializes
 * and becomes the core pool size; the maximum pool size is eight times that. Tasks wait in a queue
 * capped at 1024, and threads come from a factory that numbers them and marks them daemon.
 */
package com.lornelia.gamestream.core.utils.executor

import java.io.File
import java.io.FileFilter
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max

object ExecutorManager {
    // Must be initialized before CPU_COUNT, which uses it
    private val CPU_FILTER = FileFilter { pathname -> pathname?.name?.matches("cpu[0-9]+".toRegex()) ?: false }

    /**
     * Read once, on first use of the object, so later changes to online cores are not reflected.
     */
    private val CPU_COUNT = getCountOfCPU()

    private const val DEVICE_INFO_CPU = 2

    private val CORE_POOL_SIZE = CPU_COUNT

    /**
     * Example: 8 cpu entries give a core size of 8 and a maximum of 64, while a single entry still
     * gives 2 and 16 because of the floor in getCountOfCPU.
     */
    private val MAXIMUM_POOL_SIZE = CORE_POOL_SIZE * 8

    private val eventPoolWaitQueue = LinkedBlockingQueue<Runnable>(1024)

    private val eventThreadFactory = object : ThreadFactory {
        private val mCount = AtomicInteger(1)
        override fun newThread(r: Runnable): Thread {
            return Thread(r, "eventAsyncAndBackground #" + mCount.getAndIncrement()).apply {
                // Daemon threads do not keep the process alive on their own.
                isDaemon = true
            }
        }
    }

    @JvmField
    var eventExecutor: ExecutorService = MonitorThreadPoolExecutor(
        CORE_POOL_SIZE,
        MAXIMUM_POOL_SIZE,
        0,
        TimeUnit.SECONDS,
        eventPoolWaitQueue,
        eventThreadFactory,
        CustomRejectedExecutionHandler()
    )


    private fun getCountOfCPU(): Int {
        var count = DEVICE_INFO_CPU
        try {
            //Get the files list in system directory
            val path = File("/sys/devices/system/cpu/")
            // listFiles returns null when the directory cannot be read, so the size access below
            // throws NullPointerException, which is caught and leaves count at 2.
            val files = path.listFiles(CPU_FILTER)

            //return the start with cpu and ending with number
            count = files.size
        } catch (ex: SecurityException) {
        } catch (ex: NullPointerException) {
        }
        // Floors the result at 2, so zero matching entries also yield 2.
        return max(count, DEVICE_INFO_CPU)
    }


}
