/*
 * Measures the delay to each server entry with one AsyncTask per entry on the shared thread pool.
 * startTest stores isTesting, replaces the queue, cancels earlier tasks and starts new ones. Each
 * task pings every 50 ms until it holds 50 matched replies. It then writes a trimmed delay and a
 * fluctuation percentage into the same entry object and passes that object to the listener on the
 * main thread.
 */
package com.lornelia.cloud.app.testserver.testnetwork

import android.os.AsyncTask
import android.os.SystemClock
import com.lornelia.base.communication.dlstream.enet.EnetConnection
import com.lornelia.base.components.AppInfo
import com.lornelia.cloud.R
import com.lornelia.cloud.data.io.connection.SendTestPacket
import com.lornelia.cloud.data.io.connection.SpeedListRes.IdcListResponse
import com.lornelia.gamestream.core.utils.GSLog
import errors.ApiErrorException
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.LinkedList

internal class SpeedTester {

    val tag: String = "TestNetworkLatency"

    val pendingIdcList = LinkedList<IdcListResponse>()
    var listener: OnResultListener? = null
    /**
     * Finished tasks stay listed until cancelAll clears the list.
     */
    val tasks = ArrayList<PingTask?>()

    var startTime: Long? = 0

    /**
     * Reset by each runTasks and raised by every task that reaches onPostExecute, whether or not
     * it reported.
     */
    var completedCount = 0

    /**
     * Read by each task at connect time; when true the task connects to realip instead of ip.
     */
    var isTesting = false

    /**
     * cancel(true) interrupts a running ping, and cancelled tasks close their connection in
     * onCancelled without reporting a result.
     */
    fun cancelAll() {
        for (task in tasks) {
            if (task == null) {
                continue
            }
            task.cancelTask()
        }
        tasks.clear()
    }

    /**
     * The queue is replaced before older tasks are cancelled, so entries left over from an earlier
     * call are dropped, not tested.
     */
    fun setData(data: List<IdcListResponse>) {
        GSLog.info("--setData-> " + data.size)
        pendingIdcList.clear()
        pendingIdcList.addAll(data)
        cancelAll()
    }

    fun startTest(data: List<IdcListResponse>, tag: Boolean = false) {
        this.isTesting = tag
        setData(data)
        runTasks()
    }

    fun runTasks() {
        startTime = System.currentTimeMillis()
        completedCount = 0
        while (true) {
            val data = pendingIdcList.poll() ?: break
            val task = PingTask()
            tasks.add(task)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data)
        }
    }

    interface OnResultListener {
        fun onResult(result: IdcListResponse)
    }

    inner class PingTask : AsyncTask<IdcListResponse, Int, IdcListResponse>() {
        var connection: EnetConnection? = null
        var isStopped = false
        var sampleIndex = 0
        /**
         * 2000 ms is both the connect and the read timeout; lostSamples is also the group size of
         * five used by computeDelay.
         */
        val timeoutMs = 2000
        val intervalMs = 50L
        val sampleCount = 50
        val lostSamples = 5
        val samples = IntArray(sampleCount)

        /**
         * isStopped keeps onPostExecute from reporting this task even if it finishes anyway.
         */
        fun cancelTask() {
            cancel(true)
            isStopped = true
        }

        /**
         * A reply with another id adds no sample, so the loop can run more than 50 times. Any
         * exception, such as a null port, a failed connect or a read timeout, ends the task with
         * delay set to "100".
         */
        override fun doInBackground(vararg data: IdcListResponse): IdcListResponse {
            val result = data[0]
            try {
                val buffer = ByteBuffer.allocate(16)
                buffer.order(ByteOrder.LITTLE_ENDIAN)
                connection = if (isTesting)
                    EnetConnection.connect(result.realip, result.port!!, timeoutMs)
                else
                    EnetConnection.connect(result.ip, result.port!!, timeoutMs)

                while (true) {
                    if (isCancelled) break

                    pingOnce(buffer)
                    SystemClock.sleep(intervalMs)
                    if (sampleIndex >= sampleCount) {
                        result.delay = computeDelay(result).toString()
                        result.netFluctuate = computeFluctuation(result)
                        break
                    }
                }
            } catch (ex: Exception) {
                GSLog.info("-doInBackground-Exception> " + ex.message)
                result.delay = "100"
            }
            return result
        }

        /**
         * Close errors are ignored so the result is still delivered.
         */
        override fun onPostExecute(result: IdcListResponse?) {
            super.onPostExecute(result)
            sampleIndex = 0
            try {
                connection?.close()
            } catch (ignored: Exception) {
            }
            if (listener != null && !isStopped) {
                listener?.onResult(result!!)
            }

            completedCount++
        }

        override fun onCancelled(result: IdcListResponse?) {
            super.onCancelled(result)
            try {
                connection?.close()
            } catch (ignored: Exception) {
            }
        }

        @Throws(IOException::class)
        fun sendPacket(packet: SendTestPacket) {
            val conn = connection
            if (conn == null) {
                throw ApiErrorException(103)
            } else {
                // Locks on the connection so the pump and the write are not interleaved with another
                // sender.
                synchronized(conn) {
                    connection!!.pumpSocket()
                    packet.write(connection!!)
                }
            }
        }

        @Throws(IOException::class)
        fun pingOnce(bb: ByteBuffer) {
            // The current time is both the ping id and the send time, so a matching reply gives
            // the round trip with no extra state.
            val pingId = System.currentTimeMillis()

            bb.rewind()
            bb.putInt(16)
            bb.putInt(0)
            bb.putLong(pingId)

            sendPacket(SendTestPacket(528.toShort(), 16.toShort(), bb.array()))
            connection!!.readPacket(128, timeoutMs).let {
                val resultBuffer: ByteBuffer = ByteBuffer.wrap(it.array()).order(ByteOrder.LITTLE_ENDIAN)
                resultBuffer.rewind()
                // Skips a short and two ints, 10 bytes, to reach the echoed id.
                resultBuffer.short
                resultBuffer.int
                resultBuffer.int
                val resultId = resultBuffer.long

                if (resultId == pingId) {
                    // Half the round trip is stored: a reply after 84 ms stores 42.
                    samples[sampleIndex++] = ((System.currentTimeMillis() - pingId) / 2).toInt()
                }
            }
        }

        /**
         * Averages the four smallest of each group of five samples, then averages the nine
         * smallest of those ten group results. Example group 10, 12, 11, 40, 13 gives (10 + 11 +
         * 12 + 13) / 4 = 11, so a single spike is dropped.
         */
        private fun computeDelay(result: IdcListResponse): Int {

            val times = sampleCount / lostSamples
            val timeArray = IntArray(times)
            val sortedSamples = IntArray(lostSamples)
            var timeArrayIndex = 0

            var averageResult: String
            var sample = ("\n                " +
                    "\n                " + result.title + "(" + result.ip + ")" +
                    AppInfo.getContext().getString(R.string.test_net_delay_data) + "(" + samples.size + "):" +
                    "\n                ").trimIndent()
            averageResult = AppInfo.getContext().getString(R.string.test_net_average_num)

            // The range runs to i = 50 inclusive so the tenth group is averaged; the i <
            // samples.size check keeps that last pass from reading past the array.
            for (i in 0..samples.size) {
                if ( i !=0 && i % lostSamples == 0) {
                    val average = average(sortedSamples, true)
                    timeArray[timeArrayIndex++] = average
                    averageResult += "  $average"
                }
                if (i < samples.size) {
                    sortedSamples[i % lostSamples] = samples[i]
                    sample += "  " + samples[i]
                }
            }

            return average(timeArray, true)
        }

        /**
         * average sorts samples in place, so the loop over the first 49 entries leaves out the
         * largest sample. The result is the standard deviation as a percentage of the trimmed
         * mean: a mean of 20 with a deviation of 5 gives 25.0.
         */
        private fun computeFluctuation(result: IdcListResponse): Double {
            val averageTime = average(samples, true)
            var sum = 0.0

            for (i in 0 until samples.size - 1) {
                sum += (samples[i] - averageTime) * (samples[i] - averageTime).toDouble()
            }

            val netFluctuate: Double =
                Math.sqrt(sum / (samples.size - 1)) * 100 / averageTime
            return netFluctuate
        }

        // 求平均值；excludeLast 时先排序并去掉最大值
        private fun average(values: IntArray?, excludeLast: Boolean): Int {
            // Integer division truncates: 1, 2, 3, 10 with excludeLast gives 6 / 3 = 2. Sorting
            // reorders the caller's array, and null or empty input returns 0.
            var sum = 0
            if (values == null || values.size == 0)
                return 0

            if (excludeLast) {
                java.util.Arrays.sort(values)
            }

            var sort = ""
            for (i in values.indices) {
                sort += "${values[i]} "
                if (excludeLast && i == values.size - 1)
                    break

                sum += values[i]
            }

            val denominator = if (excludeLast) values.size - 1 else values.size

            return sum / denominator
        }
    }

}
