/*
 * Delivers a flag, an ApiResponse of Connect.Meal and a string together in one call.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.mode.ApiResponse;

public interface MealResultCallback {
    void onMealResult(boolean success, ApiResponse<Connect.Meal> response, String s);
}
