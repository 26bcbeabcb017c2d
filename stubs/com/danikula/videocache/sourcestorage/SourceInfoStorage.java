// Stand-in for AndroidVideoCache 2.7 (com.danikula.videocache, not served by Maven Central): remembered source infos.
package com.danikula.videocache.sourcestorage;

import com.danikula.videocache.SourceInfo;

public interface SourceInfoStorage {
    SourceInfo get(String url);

    void put(String url, SourceInfo sourceInfo);

    void release();
}
