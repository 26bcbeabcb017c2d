// Stand-in for AndroidVideoCache 2.7 (com.danikula.videocache, not served by Maven Central): where data is read from.
package com.danikula.videocache;

public interface Source {
    void open(long offset) throws ProxyCacheException;

    long length() throws ProxyCacheException;

    int read(byte[] buffer) throws ProxyCacheException;

    void close() throws ProxyCacheException;
}
