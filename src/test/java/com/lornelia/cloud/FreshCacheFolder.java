package com.lornelia.cloud;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.File;

/**
 * Each test JVM starts with no app cache folder: util/cache/CacheManager keeps its files under the relative
 * "data/data/&lt;package&gt;" (the root folder on a device, the fork's working directory here), so what one test class
 * stored would otherwise be read by the next.
 */
public class FreshCacheFolder extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        delete(new File("data"));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
