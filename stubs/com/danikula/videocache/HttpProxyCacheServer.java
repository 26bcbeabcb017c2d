// Stand-in for AndroidVideoCache 2.7 (com.danikula.videocache, not served by Maven Central): the proxy server the app
// holds; no local proxy server runs here.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }
}
