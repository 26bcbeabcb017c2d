/*
 * Passes a QueueInfo object, or a hasError flag with a string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.QueueInfo;

public interface QueueInfoCallback {
    void onQueueInfo(QueueInfo queueInfo);

    void onResult(boolean hasError, String s);
}
