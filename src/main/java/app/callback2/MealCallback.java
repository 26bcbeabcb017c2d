/*
 * Single-method listener taking a success flag, an ApiResponse of Connect.Meal and a message.
 */
package app.callback2;

import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.mode.ApiResponse;

public interface MealCallback {
    void onResult(boolean success, ApiResponse<Connect.Meal> data, String msg);
}
