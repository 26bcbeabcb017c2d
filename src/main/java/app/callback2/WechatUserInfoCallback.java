/*
 * Single-method listener taking a success flag, a user-info response object and a message.
 */
package app.callback2;

import com.lornelia.cloud.data.io.login.WechatUserInfoRes;

public interface WechatUserInfoCallback {
    void onResult(boolean success, WechatUserInfoRes data, String msg);
}
