/*
 * Three separate methods: an ApiResponse of Connect.Meal, a pair of strings, and a boolean with a
 * string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.mode.ApiResponse;

public interface MealDetailCallback {
    void onMealDetail(ApiResponse<Connect.Meal> response);
    void onStringPair(String s, String result);
    void onResult(boolean success, String s);
}
