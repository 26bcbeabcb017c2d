/*
 * onUsableIdc takes an ApiResponse of UsableIdc plus a boolean and a string, while onResult takes
 * a boolean and a string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.UsableIdc;
import com.lornelia.cloud.mode.ApiResponse;

public interface UsableIdcCallback {
    void onUsableIdc(ApiResponse<UsableIdc> response, boolean success, String s);
    void onResult(boolean success, String s);
}
