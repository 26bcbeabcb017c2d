// Stand-in for AndroidVideoCache 2.7 (com.danikula.videocache, not served by Maven Central): the cache's disk policy.
package com.danikula.videocache.file;

import java.io.File;
import java.io.IOException;

public interface DiskUsage {
    void touch(File file) throws IOException;
}
