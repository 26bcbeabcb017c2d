/*
 * Single method receiving a boolean, a WechatAccessCodeRes and a string in one call.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.data.io.login.WechatAccessCodeRes;

public interface WechatAccessCodeCallback {
    void onWechatAccessCode(boolean success, WechatAccessCodeRes mWechatAccessCodeRes, String s);
}
