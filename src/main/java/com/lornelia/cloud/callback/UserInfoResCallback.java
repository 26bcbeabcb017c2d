/*
 * Single method taking a boolean, a UserInfoRes and a string, so a lambda can implement it.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.data.io.accountbinding.UserInfoRes;

public interface UserInfoResCallback {
    void onUserInfoRes(boolean success, UserInfoRes mUserInfoRes, String s);
}
