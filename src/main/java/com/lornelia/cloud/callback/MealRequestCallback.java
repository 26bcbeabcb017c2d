/*
 * Takes an ApiResponse of Connect.Meal, a string pair, or an onResult whose boolean is named
 * hasError rather than success.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.mode.ApiResponse;

public interface MealRequestCallback {
    void onMealResponse(ApiResponse<Connect.Meal> response);
    void onStringPair(String s, String result);
    void onResult(boolean hasError, String s);
}
