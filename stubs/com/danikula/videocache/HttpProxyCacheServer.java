// Stand-in for AndroidVideoCache 2.7 (com.danikula.videocache, not served by Maven Central): no local proxy server runs here. getProxyUrl answers
// the cached file's URI when the video is already in the cache folder (video-cache, file named by
// Md5FileNameGenerator), else the original url, as the library does when its proxy is not alive.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.File;

public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final Md5FileNameGenerator names = new Md5FileNameGenerator();

    public HttpProxyCacheServer(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        cacheRoot = new File(base, "video-cache");
    }

    public String getProxyUrl(String url) {
        return getProxyUrl(url, true);
    }

    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        if (allowCachedFileUri && isCached(url)) {
            return Uri.fromFile(getCacheFile(url)).toString();
        }
        return url;
    }

    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    public File getCacheFile(String url) {
        return new File(cacheRoot, names.generate(url));
    }

    public void shutdown() {
    }
}
