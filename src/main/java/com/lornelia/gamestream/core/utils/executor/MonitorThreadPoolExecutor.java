/*
 * Adds task monitoring to ThreadPoolExecutor through its beforeExecute and afterExecute hooks. The
 * worker thread that runs a task records the start time just before the task, then reads it back
 * afterwards to get that task's own duration. A task that throws is logged as severe and a slow
 * task as a warning, each with a snapshot of the pool's counters from state(). Tasks handed in
 * through submit() keep their exception inside the Future, so t is null for them here.
 */
package com.lornelia.gamestream.core.utils.executor;

import com.lornelia.gamestream.core.utils.GSLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool that watches its tasks: a task that throws, or runs longer than
 * {@link #SLOW_TASK_MS}, is logged with the pool's state.
 */
public class MonitorThreadPoolExecutor extends ThreadPoolExecutor {
    private static final long SLOW_TASK_MS = 3000;
    /**
     * Kept per thread because both hooks run on the worker that executes the task, so concurrent
     * tasks on other workers cannot overwrite each other's start.
     */
    private final ThreadLocal<Long> startTime = new ThreadLocal<>();

    public MonitorThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                     BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                                     RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        startTime.set(System.currentTimeMillis());
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        Long start = startTime.get();
        // Cleared at once so the worker holds no value between tasks; a missing start gives a cost
        // of 0, which is never counted as slow.
        startTime.remove();
        long cost = start == null ? 0 : System.currentTimeMillis() - start;
        if (t != null) {
            GSLog.severe("executor task failed: " + t + " " + state());
        } else if (cost > SLOW_TASK_MS) {
            GSLog.warning("executor task took " + cost + " ms " + state());
        }
    }

    String state() {
        return "[active " + getActiveCount() + ", pool " + getPoolSize() + "/" + getMaximumPoolSize()
                + ", queued " + getQueue().size() + ", done " + getCompletedTaskCount() + "]";
    }
}
