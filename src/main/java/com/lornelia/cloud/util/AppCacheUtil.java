package com.lornelia.cloud.util;

/**
 * The app cache of {@link CacheCleaner}, under the name most callers use.
 */
public class AppCacheUtil extends CacheCleaner {

    public static String getString(String key) {
        return getCacheValue(key);
    }
}
