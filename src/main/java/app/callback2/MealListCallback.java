/*
 * Listener with three paths: an ApiResponse of Connect.Meal, a typeId and errorCode string pair,
 * and a network flag with message.
 */
package app.callback2;

import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.mode.ApiResponse;

public interface MealListCallback {
    void onSuccess(ApiResponse<Connect.Meal> data);

    void onProgress(String typeId, String errorCode);

    void onFail(boolean isNetwork, String msg);
}
