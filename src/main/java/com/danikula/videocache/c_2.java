package com.danikula.videocache;

/**
 * Cache for content and its partial parts.
 */
public interface c_2 {

    /**
     * Appends specified bytes to the end of cache.
     *
     * @param data   bytes to append
     * @param length count of bytes to append
     * @throws q if some error occurs.
     */
    void a(byte[] data, int length) throws q;

    /**
     * Returns count of bytes that are available in cache.
     *
     * @throws q if some error occurs.
     */
    long available() throws q;

    /**
     * Reads some available bytes at specified offset to the buffer.
     *
     * @param buffer array to store read data.
     * @param offset offset in cache from which data should be read.
     * @param length maximum count of bytes to read
     * @return count of actually read bytes
     * @throws q if some error occurs.
     */
    int b(byte[] buffer, long offset, int length) throws q;

    /**
     * Closes cache and releases any system resources.
     *
     * @throws q if some error occurs.
     */
    void close() throws q;

    /**
     * Mark cache as completed
     */
    void complete() throws q;

    /**
     * @return {@code true} if cache is completed, {@code false} otherwise
     */
    boolean d();
}
