/*
 * Runs Runnable tasks on four executors: a serial and a secondary single-thread executor that are
 * replaced when found shut down, plus a five-thread fixed pool and a single-thread executor that
 * are each created on first access of their holder class. The holder executors are never rebuilt,
 * so after shutdownAll, executeFixed and executeSingle drop tasks without running them.
 * cancelAndShutdown cancels the weakly held scheduled futures and shuts the serial executor. The
 * next executeSerial call then starts a fresh one under the class lock.
 */
package com.lornelia.magicmirror.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AsyncExecutors {

    private static ExecutorService serialExecutor = Executors.newSingleThreadExecutor();

    /**
     * 顺序执行任务线程池，已关闭时重新创建
     */
    public static void executeSerial(Runnable runnable) {
        // The class lock makes the shutdown check, the replacement and the submit one step against
        // cancelAndShutdown, which reads and shuts the same field under that lock.
        synchronized (AsyncExecutors.class) {
            if (serialExecutor.isShutdown()) {
                serialExecutor = Executors.newSingleThreadExecutor();
            }
            serialExecutor.execute(runnable);
        }
    }

    public static ExecutorService getFixedPool() {
        return FixedPoolHolder.executor;
    }

    public static ExecutorService getSingleExecutor() {
        return SingleHolder.executor;
    }

    private static ExecutorService secondaryExecutor = Executors.newSingleThreadExecutor();

    /**
     * 使用第二个单线程执行器执行任务，已关闭时重新创建
     */
    public static void executeSecondary(Runnable runnable) {
        // This check and replacement run without the class lock.
        if (secondaryExecutor.isShutdown()) {
            secondaryExecutor = Executors.newSingleThreadExecutor();
        }
        secondaryExecutor.execute(runnable);
    }

    /**
     * 执行异步任务
     * @note : 使用固定线程池执行异步任务
     */
    public static void executeFixed(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        try {
            // Reading the holder field creates the pool on first use; once it is shut down, the
            // task is skipped without any report.
            if (!FixedPoolHolder.executor.isShutdown()) {
                getFixedPool().execute(runnable);
            }
        } catch (Throwable t) {
            // Errors from submitting, such as a RejectedExecutionException, go to ErrorReporter
            // instead of reaching the caller.
            ErrorReporter.report(t);
        }
    }

    /**
     * 执行异步任务
     * @note : 使用单线程池执行异步任务
     */
    public static void executeSingle(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        try {
            if (!SingleHolder.executor.isShutdown()) {
                getSingleExecutor().execute(runnable);
            }
        } catch (Throwable t) {
            ErrorReporter.report(t);
        }
    }

    private static void shutdownFixedPool() {
        ExecutorService executorService = FixedPoolHolder.executor;
        if (!executorService.isShutdown()) {
            executorService.shutdown();
            try {
                // Blocks up to 10 seconds while queued and running tasks finish; an interruption
                // or any other error during the wait is ignored.
                executorService.awaitTermination(10L, TimeUnit.SECONDS);
            } catch (Throwable e) {
            }
        }
    }

    private static void shutdownSingle() {
        ExecutorService executorService = SingleHolder.executor;
        if (!executorService.isShutdown()) {
            executorService.shutdown();
            try {
                executorService.awaitTermination(10L, TimeUnit.SECONDS);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * The single executor is stopped before the fixed pool, so a full call can block for about 20
     * seconds.
     */
    public static void shutdownAll() {
        shutdownSingle();
        shutdownFixedPool();
    }

    private static class FixedPoolHolder {
        public static final ExecutorService executor = Executors.newFixedThreadPool(5);
    }

    private static class SingleHolder {
        public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Weak references let futures that are no longer used elsewhere be collected; cleared entries
     * are skipped when cancelling.
     */
    private static List<WeakReference<ScheduledFuture<?>>> scheduledTasks = new ArrayList<>();
    private static final boolean DEBUG_ENABLED = true;

    // 取消任务调度并关闭顺序执行器
    public static void cancelAndShutdown() {
        try {
            for (WeakReference<ScheduledFuture<?>> ref : scheduledTasks) {
                ScheduledFuture<?> future = ref.get();
                if (future != null) {
                    // Passing false lets a task that is already running finish, and only stops
                    // runs that have not started.
                    future.cancel(false);
                }
            }
            scheduledTasks.clear();
            ExecutorService executor;
            synchronized (AsyncExecutors.class) {
                executor = serialExecutor;
                if (!executor.isShutdown()) {
                    executor.shutdown(); // 发起关闭请求
                }
            }
            // 等待任务执行完成
            executor.awaitTermination(timeoutSeconds, TimeUnit.SECONDS);
        } catch (Throwable t) {
        }
    }

    /**
     * This is the bound for the wait in cancelAndShutdown. Static initialisation sets it to 5
     * before any method call, even though it is declared after its use.
     */
    private static long timeoutSeconds = 5;
}
