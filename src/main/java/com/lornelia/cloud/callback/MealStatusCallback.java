/*
 * Mirrors MealDetailCallback's three methods: an ApiResponse of Connect.Meal, a string pair, and a
 * boolean success with a string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.mode.ApiResponse;

public interface MealStatusCallback {
    void onMealStatus(ApiResponse<Connect.Meal> response);
    void onStringPair(String s, String result);
    void onResult(boolean success, String s);
}
