/*
 * Both methods carry a Connect.Meal, one with an int type and a GameAccountInfo, the other with an
 * error flag and a string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.Connect;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

public interface GameAccountMealCallback {
    void onGameAccount(int type, GameAccountInfo info, Connect.Meal mMeal);
    void onResultMeal(boolean hasError, String s, Connect.Meal mMeal);
}
