// Stand-in for AndroidVideoCache 2.7 (com.danikula.videocache, not served by Maven Central): a source's url, length and mime type.
package com.danikula.videocache;

public class SourceInfo {
    public final String url;
    public final long length;
    public final String mime;

    public SourceInfo(String url, long length, String mime) {
        this.url = url;
        this.length = length;
        this.mime = mime;
    }
}
