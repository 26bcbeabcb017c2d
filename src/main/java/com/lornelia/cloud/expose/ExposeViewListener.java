/*
 * Callback that ListExposureHelper invokes for each item view it judges exposed.
 */
package com.lornelia.cloud.expose;

public interface ExposeViewListener {
    void onViewExposed(boolean itemExposed, int position, boolean isEndPosition);
}
