/*
 * Gives threads a blocking handoff of a single value. offer puts the value into a queue of
 * capacity one and then runs a FutureTask that peeks the queue, which releases every get caller. A
 * FutureTask runs only once, so only the first accepted offer sets the result, and later offers
 * return false while the queue is full. reset therefore returns a new, empty instance.
 */
package cn.valronor.sdk

import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

// Holds at most one value; readers block until the first value has been offered.
class ValueFuture<V> {
    private val queue = LinkedBlockingQueue<V>(1)
    private val future = FutureTask { queue.peek() }

    @Throws(InterruptedException::class, ExecutionException::class)
    fun get() = future.get()

    @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
    fun getWithTimeout(timeout: Long, unit: TimeUnit?) = future.get(timeout, unit)

    fun offer(value: V): Boolean {
        val handled = queue.offer(value)
        if (handled) {
            future.run()
        }
        return handled
    }

    fun hasValue(): Boolean {
        return !queue.isEmpty()
    }

    fun reset() = ValueFuture<V>()
}
