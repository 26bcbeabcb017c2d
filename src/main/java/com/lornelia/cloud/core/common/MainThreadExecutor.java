/*
 * Runs tasks on the main thread: immediately when the caller is already on it, otherwise by
 * posting to a Handler bound to the main Looper. A failed post is logged rather than thrown.
 */
package com.lornelia.cloud.core.common;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.lornelia.gamestream.core.utils.GSLog;

/**
 * Description: 执行UI线程任务的辅助类
 */

public class MainThreadExecutor {
    
    private static final String TAG = "DLExecutor";
    
    /**
     * Null until the first call from a background thread, which creates it and stores it here for
     * reuse.
     */
    private Handler handler;
    
    private static final class SingletonHolder {
        private static final MainThreadExecutor instance = new MainThreadExecutor();
    }
    
    private Handler getHandler() {
        if ( handler  == null) {
            return new Handler(Looper.getMainLooper());
        }
        
        return handler;
    }
    
    public static MainThreadExecutor getInstance() {
        return MainThreadExecutor.SingletonHolder.instance;
    }
    
    public void runOnUiThread(@NonNull Runnable task) {
        // On the main thread the task runs synchronously before this method returns. From other
        // threads the method returns before the task has run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler = getHandler();
            try {
                handler.post(task);
            } catch (Exception e) {
                GSLog.info(TAG + " update UI task fail: " + e.getMessage());
            }
    
        }
    }
}
