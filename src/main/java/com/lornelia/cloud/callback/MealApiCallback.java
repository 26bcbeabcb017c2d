/*
 * Delivers an ApiResponse wrapping Connect.Meal, or separately a boolean with a string result.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.mode.ApiResponse;

public interface MealApiCallback {
    void onMealApi(ApiResponse<Connect.Meal> response);
    void onResult(boolean success, String s);
}
