/*
 * Passes an ApiResponse of Connect.QueBean with an extra string, or a success flag with a string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.mode.ApiResponse;

public interface QueueBeanCallback {
    void onQueueBean(ApiResponse<Connect.QueBean> queBean, String s);

    void onResult(boolean success, String s);
}
