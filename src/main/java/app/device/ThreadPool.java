/*
 * Routes tasks to four executors. The five-thread pool and one single-thread pool are built on
 * first use through holder classes. Once shutdownAll stops them they cannot be rebuilt, so
 * executeFixed and executeSingle then drop tasks without error. The IO and background executors
 * are single-threaded and are replaced with a new one when found shut down. cancelScheduledTasks
 * cancels the futures held in scheduledTasks and shuts the IO executor, waiting up to
 * timeoutSeconds.
 */
package app.device;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Android 线程池管理组件
 * 提供线程池创建、调度、关闭等功能
 */
public class ThreadPool {

    private static final boolean ENABLED = true;

    // 已调度的任务列表
    private static List<WeakReference<ScheduledFuture<?>>> scheduledTasks = new ArrayList<>();

    // IO 线程池
    private static ExecutorService ioExecutor = Executors.newSingleThreadExecutor();

    /**
     * Number of seconds cancelScheduledTasks waits for the IO executor to finish after shutting it
     * down.
     */
    private static long timeoutSeconds = 5;


    // 后台任务线程池
    private static ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();


    /**
     * 获取固定大小的线程池（5个线程）
     * @return 线程池实例
     */
    public static ExecutorService getFixedExecutor() {
        return FixedExecutorHolder.executor;
    }

    /**
     * 获取单线程池
     * @return 线程池实例
     */
    public static ExecutorService getSingleExecutor() {
        return SingleExecutorHolder.executor;
    }

    /**
     * 固定大小线程池单例持有者
     */
    private static class FixedExecutorHolder {
        /**
         * Created by class initialization on the first getFixedExecutor call, which the JVM runs
         * only once even under concurrent access.
         */
        public static final ExecutorService executor = Executors.newFixedThreadPool(5);
    }

    /**
     * 单线程池单例持有者
     */
    private static class SingleExecutorHolder {
        public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    }

    /**
     * 在固定大小线程池中执行任务
     * @param runnable 任务
     */
    public static void executeFixed(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        try {
            // A pool that is already shut down silently skips the task. Anything execute throws,
            // such as a rejection, goes to LogUtils.logError.
            if (!getFixedExecutor().isShutdown()) {
                getFixedExecutor().execute(runnable);
            }
        } catch (Throwable e) {
            LogUtils.logError(e);
        }
    }

    /**
     * 在单线程池中执行任务
     * @param runnable 任务
     */
    public static void executeSingle(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        try {
            if (!getSingleExecutor().isShutdown()) {
                getSingleExecutor().execute(runnable);
            }
        } catch (Throwable e) {
            LogUtils.logError(e);
        }
    }

    /**
     * 关闭所有线程池
     */
    public static void shutdownAll() {
        // Shuts the single pool first, then the fixed one. Each waits up to 10 seconds, so this
        // call can block for about 20.
        shutdownSingle();
        shutdownFixed();
    }

    /**
     * 取消所有调度的任务并关闭 IO 线程池
     */
    public static void cancelScheduledTasks() {
        try {
            // 取消所有调度任务
            for (WeakReference<ScheduledFuture<?>> t : scheduledTasks) {
                ScheduledFuture<?> task = t.get();
                if (task != null) {
                    // cancel(false) stops runs that have not started but lets a running task
                    // finish. A reference may already be cleared, giving null.
                    task.cancel(false);
                }
            }
            scheduledTasks.clear();

            ExecutorService executor;
            // Shutdown happens under the same lock as executeIo. A concurrent submit therefore
            // either lands before shutdown or sees it and builds a new executor.
            synchronized (ThreadPool.class) {
                executor = ioExecutor;
                if (!executor.isShutdown()) {
                    executor.shutdown();
                }
            }
            // Waits on the local reference outside the lock, so executeIo is not blocked while the
            // old executor drains.
            executor.awaitTermination(timeoutSeconds, TimeUnit.SECONDS);
        } catch (Throwable ignore) {
        }
    }

    /**
     * 在 IO 线程池中执行任务
     * @param runnable 任务
     */
    public static void executeIo(Runnable runnable) {
        synchronized (ThreadPool.class) {
            if (ioExecutor.isShutdown()) {
                // A shut-down IO executor is replaced on the next submit, so tasks sent after
                // cancelScheduledTasks still run.
                ioExecutor = Executors.newSingleThreadExecutor();
            }
            ioExecutor.execute(runnable);
        }
    }

    /**
     * 在后台任务线程池中执行任务
     * @param runnable 任务
     */
    public static void executeBackground(Runnable runnable) {
        if (backgroundExecutor.isShutdown()) {
            backgroundExecutor = Executors.newSingleThreadExecutor();
        }
        backgroundExecutor.execute(runnable);
    }

    /**
     * 关闭固定大小线程池
     */
    private static void shutdownFixed() {
        if (!getFixedExecutor().isShutdown()) {
            getFixedExecutor().shutdown();
            try {
                // The result of the wait and any interruption are ignored; tasks still running
                // after 10 seconds are left to finish.
                getFixedExecutor().awaitTermination(10, TimeUnit.SECONDS);
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * 关闭单线程池
     */
    private static void shutdownSingle() {
        if (!getSingleExecutor().isShutdown()) {
            getSingleExecutor().shutdown();
            try {
                getSingleExecutor().awaitTermination(10, TimeUnit.SECONDS);
            } catch (Throwable ignore) {
            }
        }
    }
}
