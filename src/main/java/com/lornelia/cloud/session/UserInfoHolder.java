/*
 * Mutable wrapper for one UserInfo object, passed in at construction and replaceable later through
 * setUserInfo.
 */
package com.lornelia.cloud.session;

import com.lornelia.cloud.bean.UserInfo;

public class UserInfoHolder {
    private UserInfo userInfo;

    public UserInfoHolder(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
