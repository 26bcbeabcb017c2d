/*
 * Wraps one DiskCache in a lazily created singleton so callers can read and write typed or string
 * values by key. getInstance opens the cache under the data directory of the current package name.
 * release closes it and clears both statics, so the next getInstance reopens it. Every accessor
 * returns null, returns false or does nothing while the cache is closed, and setPackageName only
 * takes effect if it is called before the instance is built.
 */
package com.lornelia.cloud.util.cache;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;

/**
 * 基于磁盘缓存的单例封装，缓存文件位于应用数据目录下的 cloudpcdata
 */
public class CacheManager {
    private static CacheManager instance ;
    /**
     * Static, so every CacheManager reference shares it; after release, an old reference sees null
     * here and its calls become no-ops.
     */
    private static volatile DiskCache cache;
    private static String packageName = "com.lornelia.cloud";
    /**
     * 1024*1024*2 = 2,097,152 bytes, passed as the size limit to DiskCache.open.
     */
    private final static int cacheSize = 1024*1024*2; //缓存大小

    private CacheManager(){
        File file = new File("data/data/" + packageName + "/cloudpcdata");
        cache = DiskCache.open(file, 0, cacheSize);
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null){
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * set package name
     * @param app
     */
    public static void setPackageName(Context app){
        packageName = app.getPackageName();
    }

    /**
     * 释放资源
     */
    public void release(){
        if(cache == null)
            return;

        cache.close();
        cache = null;
        // Clearing instance lets getInstance build a new manager and reopen the cache file.
        instance = null;
    }

    /**
     * 用于从缓存文件中读取Object
     */
    public <T> T get(String key, Type type){
        if(cache == null)
            return null;

        return cache.get(key, type);
    }

    /**
     * 用于从缓存文件中读取字符串
     */
    public String getString(String key){
        if(cache == null)
            return null;

        return cache.getString(key);
    }

    /**
     * put a value to cache
     * @param key
     * @param value
     */
    public <T> void putByToken(String key, T value, TypeToken<T> token ){
        if(cache == null)
            return;
        cache.put(key, value, token);
    }

    /**
     * put a value to cache
     * @param key
     * @param value
     */
    public <T> void putByType(String key, T value, Type type	){
        if(cache == null)
            return;
        cache.put(key, value, type);
    }

    /**
     * put a value to cache
     * @param key
     * @param value
     */
    public void putString(String key, String value	){
        if(cache == null)
            return;
        cache.putString(key, value);
    }

    public void remove(String key){
        if(cache == null)
            return;
        cache.remove(key);
    }

    /**
     * 检查是否存在key
     * @param key
     * @return
     */
    public boolean contains(String key){
        if(cache == null)
            return false;

        return cache.contains(key);
    }

}
