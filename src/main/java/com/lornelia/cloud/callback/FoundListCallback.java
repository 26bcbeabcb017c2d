/*
 * Passes a list of Found with its ApiResponse, or through onFlagResult two booleans, hasError then
 * failType, and a string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.Found;
import com.lornelia.cloud.mode.ApiResponse;

import java.util.List;

public interface FoundListCallback {
    void onFound(List<Found> finds, ApiResponse<List<Found>> response);

    void onFlagResult(boolean hasError, boolean failType, String s);
}
