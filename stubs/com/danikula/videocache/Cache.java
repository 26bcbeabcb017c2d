// Stand-in for AndroidVideoCache 2.7 (com.danikula.videocache, not served by Maven Central): where data is cached.
package com.danikula.videocache;

public interface Cache {
    long available() throws ProxyCacheException;

    int read(byte[] buffer, long offset, int length) throws ProxyCacheException;

    void append(byte[] data, int length) throws ProxyCacheException;

    void close() throws ProxyCacheException;

    void complete() throws ProxyCacheException;

    boolean isCompleted();
}
