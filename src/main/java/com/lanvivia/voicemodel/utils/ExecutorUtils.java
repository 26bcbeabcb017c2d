/*
 * Supplies shared and new thread pools, plus helpers to cancel tasks and shut pools down. The four
 * shared pools are built lazily and rebuilt when found shut down, so a caller can shut one down
 * and ask again for a fresh one. The network and common pools are unbounded cached pools that
 * differ only in idle timeout and thread names. The pools built with a named factory get their
 * threads from DefaultThreadFactory.
 */
package com.lanvivia.voicemodel.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorUtils {
    /**
     * With zero core threads and a SynchronousQueue, each task goes to an idle thread or starts a
     * new one, up to Integer.MAX_VALUE; a thread idle longer than the keep-alive exits.
     */
    private static final int COMMON_CORE_POOL_SIZE = 0;
    private static final int COMMON_MAXIMUM_POOL_SIZE = Integer.MAX_VALUE;
    /**
     * 30 000 ms: idle common threads end after 30 seconds, while network threads wait 60.
     */
    private static final long COMMON_KEEP_ALIVE_TIME = 30 * 1000L;

    /**
     * Core size of every scheduled pool here, for example 8 on an eight-core device.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private static final int NETWORK_CORE_POOL_SIZE = 0;
    private static final int NETWORK_MAXIMUM_POOL_SIZE = Integer.MAX_VALUE;
    private static final long NETWORK_KEEP_ALIVE_TIME = 60 * 1000L;

    private static final ThreadFactory NETWORK_THREAD_FACTORY = new DefaultThreadFactory("network_thread");
    private static final ThreadFactory COMMON_THREAD_FACTORY = new DefaultThreadFactory("common_thread");
    private static final ThreadFactory SINGLE_THREAD_FACTORY = new DefaultThreadFactory("single_thread");
    private static final ThreadFactory SCHEDULED_THREAD_FACTORY = new DefaultThreadFactory("scheduled_thread");
    private static final ThreadFactory FIXED_THREAD_FACTORY = new DefaultThreadFactory("fixed_thread");

    private static ExecutorService sNetworkExecutor;
    private static ExecutorService sCommonCachedExecutor;
    private static ScheduledExecutorService sScheduledExecutor;
    private static ExecutorService sSingleExecutor;

    public static ExecutorService cachedThreadExecutor() {
        if (sCommonCachedExecutor == null || sCommonCachedExecutor.isShutdown()) {
            sCommonCachedExecutor = new ThreadPoolExecutor(COMMON_CORE_POOL_SIZE,
                    COMMON_MAXIMUM_POOL_SIZE,
                    COMMON_KEEP_ALIVE_TIME,
                    TimeUnit.MILLISECONDS,
                    new SynchronousQueue<Runnable>(),
                    COMMON_THREAD_FACTORY);
        }
        return sCommonCachedExecutor;
    }

    /**
     * remove only takes tasks still waiting in the queue that were passed to execute as this same
     * Runnable; submit wraps tasks, so those are never found. The cached pools never queue, and
     * Executors single-thread pools are not ThreadPoolExecutor instances, so both return false.
     */
    public static boolean cancelTask(Executor executor, Runnable command) {
        if (executor instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) executor;
            if (!threadPoolExecutor.isShutdown()) {
                return threadPoolExecutor.remove(command);
            }
        }
        return false;
    }

    public static ExecutorService networkThreadExecutor() {
        if (sNetworkExecutor == null || sNetworkExecutor.isShutdown()) {
            sNetworkExecutor = new ThreadPoolExecutor(NETWORK_CORE_POOL_SIZE,
                    NETWORK_MAXIMUM_POOL_SIZE,
                    NETWORK_KEEP_ALIVE_TIME,
                    TimeUnit.MILLISECONDS,
                    new SynchronousQueue<Runnable>(),
                    NETWORK_THREAD_FACTORY);
        }
        return sNetworkExecutor;
    }

    public static ExecutorService newCachedThreadExecutor() {
        return Executors.newCachedThreadPool();
    }

    public static ScheduledExecutorService newScheduledThreadExecutor() {
        return Executors.newScheduledThreadPool(CPU_COUNT);
    }

    public static ExecutorService newSingleThreadExecutor() {
        return Executors.newSingleThreadExecutor();
    }

    public static ScheduledExecutorService scheduledThreadExecutor() {
        if (sScheduledExecutor == null || sScheduledExecutor.isShutdown()) {
            sScheduledExecutor = Executors.newScheduledThreadPool(CPU_COUNT, SCHEDULED_THREAD_FACTORY);
        }
        return sScheduledExecutor;
    }

    /**
     * A null argument throws NullPointerException; shutdown lets running and queued tasks finish.
     */
    public static void shutDown(ExecutorService executorService) {
        if (!executorService.isShutdown()) {
            executorService.shutdown();
        }
    }

    public static List<Runnable> shutDownNow(ExecutorService executorService) {

        // Returns the tasks that never started, or an empty list if the pool was already shut
        // down.
        return !executorService.isShutdown()
                ? executorService.shutdownNow()
                : new ArrayList<Runnable>();
    }

    public static ExecutorService singleThreadExecutor() {
        if (sSingleExecutor == null || sSingleExecutor.isShutdown()) {
            sSingleExecutor = Executors.newSingleThreadExecutor(SINGLE_THREAD_FACTORY);
        }
        return sSingleExecutor;
    }

    public static ExecutorService newCachedThreadExecutor(ThreadFactory threadFactory) {
        return Executors.newCachedThreadPool(threadFactory);
    }

    public static ScheduledExecutorService newScheduledThreadExecutor(ThreadFactory threadFactory) {
        return Executors.newScheduledThreadPool(CPU_COUNT, threadFactory);
    }

    public static ExecutorService newSingleThreadExecutor(ThreadFactory threadFactory) {
        return Executors.newSingleThreadExecutor(threadFactory);
    }

    /**
     * Every pool from this method shares FIXED_THREAD_FACTORY, so thread numbers keep rising
     * across pools; a corePoolSize of zero or less throws IllegalArgumentException.
     */
    public static ExecutorService newFixedThreadExecutor(int corePoolSize) {
        return Executors.newFixedThreadPool(corePoolSize,FIXED_THREAD_FACTORY);
    }

    private static class DefaultThreadFactory implements ThreadFactory {
        /**
         * Shared by all factories, so the five static ones, built in declaration order, get
         * numbers 1 to 5: network is pool-1 and fixed is pool-5.
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        DefaultThreadFactory(String poolName) {
            SecurityManager securityManager = System.getSecurityManager();
            group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = "pool-" + poolNumber.getAndIncrement() + "-" + poolName + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // The first common thread is named pool-2-common_thread-thread-1; a stack size of 0
            // leaves the size to the platform.
            Thread thread = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            System.out.println(thread.getName());
            // A new thread inherits daemon state and priority from its creator, so both are reset
            // to non-daemon and normal priority.
            if (thread.isDaemon()) thread.setDaemon(false);
            if (thread.getPriority() != Thread.NORM_PRIORITY) thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    }
}
