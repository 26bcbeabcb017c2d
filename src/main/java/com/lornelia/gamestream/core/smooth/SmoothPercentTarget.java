package com.lornelia.gamestream.core.smooth;

/** A view whose percent (0..1) can be set at once or moved there smoothly by a {@link SmoothHandler}. */
public interface SmoothPercentTarget {
    float getPercent();

    void setPercent(float percent);

    void setSmoothPercent(float percent);

    void setSmoothPercent(float percent, long duration);
}
