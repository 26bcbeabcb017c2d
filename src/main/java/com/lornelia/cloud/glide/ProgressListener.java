package com.lornelia.cloud.glide;

/**
 * Receives the download progress of an image request; handed to a request as the
 * GlideOptionKeys option.
 */
public interface ProgressListener {
    void onProgress(long bytesRead, long totalBytes, boolean isDone);
}
