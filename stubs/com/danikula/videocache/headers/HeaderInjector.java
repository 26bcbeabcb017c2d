// Stand-in for AndroidVideoCache 2.7 (com.danikula.videocache, not served by Maven Central): extra request headers for a url.
package com.danikula.videocache.headers;

import java.util.Map;

public interface HeaderInjector {
    Map<String, String> addHeaders(String url);
}
