package com.lornelia.gamestream.core.utils.executor;

import com.lornelia.gamestream.core.utils.GSLog;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * When the pool and its queue are full, the task runs on the calling thread (so no event is
 * lost); after shutdown it is dropped. Either way the rejection is logged.
 */
public class CustomRejectedExecutionHandler implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        GSLog.warning("executor rejected a task, pool " + executor.getPoolSize() + ", queued " + executor.getQueue().size());
        if (!executor.isShutdown()) {
            r.run();
        }
    }
}
