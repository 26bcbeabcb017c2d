// Stand-in for AndroidVideoCache 2.7 (com.danikula.videocache, not served by Maven Central): the cache file name of a url.
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
