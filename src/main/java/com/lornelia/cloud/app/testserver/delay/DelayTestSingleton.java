/*
 * Holds one lazily created DelayTestSingleton behind a volatile field and a class lock, so
 * concurrent getInstance calls share one object; resetInstance drops it so the next call builds a
 * fresh one.
 */
package com.lornelia.cloud.app.testserver.delay;

public class DelayTestSingleton extends BaseNetDelayManager{

    private volatile static DelayTestSingleton instance;

    /**
     * 重置实例
     */
    public static void resetInstance(){
        instance = null;
    }

    // 防止多个线程同时调用引起创建多个实例 确保线程安全
    public static DelayTestSingleton getInstance(){
        if(instance == null){
            synchronized (DelayTestSingleton.class){
                // The second check skips creation when another thread built the instance while
                // this one waited for the lock.
                if( instance == null ){
                    instance = new DelayTestSingleton();
                }
            }
        }
        return instance;
    }

    /**
     * 实例是否为空
     */
    public static boolean isInstanceNull(){
        return instance == null;
    }
}
