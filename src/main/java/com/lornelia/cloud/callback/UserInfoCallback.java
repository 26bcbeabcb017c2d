/*
 * Passes a UserInfo, or hasError and failType flags with a string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.UserInfo;

public interface UserInfoCallback {
    void onUserInfo(UserInfo userInfo);
    void onFlagResult(boolean hasError, boolean failType, String s);
}
