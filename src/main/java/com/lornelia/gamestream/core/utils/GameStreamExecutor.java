/*
 * Lazily creates one process-wide cached thread pool for background work. The holder class is
 * loaded on the first getInstance call, and class initialization yields a single instance even
 * under concurrent first calls.
 */
package com.lornelia.gamestream.core.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GameStreamExecutor {

    private Executor mExecutor;

    private GameStreamExecutor() {
        ensureWorkerHandlerNotNull();
    }

    private static final class GameStreamExecutorHolder {
        private static final GameStreamExecutor INSTANCE = new GameStreamExecutor();
    }

    public static GameStreamExecutor getInstance() {
        return GameStreamExecutorHolder.INSTANCE;
    }

    private void ensureWorkerHandlerNotNull(){
        if(mExecutor == null){
            mExecutor = Executors.newCachedThreadPool();
        }
    }

    public Executor getExecutor(){
        return mExecutor;
    }
}
