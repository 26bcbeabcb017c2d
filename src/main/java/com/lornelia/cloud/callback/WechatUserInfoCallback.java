/*
 * Single method receiving a boolean, a WechatUserInfoRes and a string in one call.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.data.io.login.WechatUserInfoRes;

public interface WechatUserInfoCallback {
    void onWechatUserInfo(boolean success, WechatUserInfoRes mWechatUserInfoRes, String s);
}
