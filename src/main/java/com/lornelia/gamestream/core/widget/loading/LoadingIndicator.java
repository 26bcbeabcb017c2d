package com.lornelia.gamestream.core.widget.loading;

/** A loading indicator that shows a progress between 0 and 1 (or runs while it is unknown). */
public interface LoadingIndicator {
    void setProgress(float progress);

    float getProgress();
}
