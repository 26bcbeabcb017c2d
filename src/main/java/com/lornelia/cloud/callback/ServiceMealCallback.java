/*
 * Each method carries a Connect.Meal, paired either with a ServiceState or with an error flag and
 * a string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.bean.ServiceState;

public interface ServiceMealCallback {
    void onServiceMeal(ServiceState serviceState, Connect.Meal mMeal);
    void onResultMeal(boolean hasError, String s, Connect.Meal mMeal);
}
