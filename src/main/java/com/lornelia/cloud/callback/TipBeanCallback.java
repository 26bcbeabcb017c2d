/*
 * Passes an ApiResponse of TipBeanData with an extra string, or a success flag with a string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.TipBeanData;
import com.lornelia.cloud.mode.ApiResponse;

public interface TipBeanCallback {
    void onTipBean(ApiResponse<TipBeanData> tipBeanData, String s);

    void onResult(boolean success, String s);
}
