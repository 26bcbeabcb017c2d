/*
 * Single-method listener taking a success flag, an access-code response object and a message.
 */
package app.callback2;

import com.lornelia.cloud.data.io.login.WechatAccessCodeRes;

public interface WechatAccessCallback {
    void onResult(boolean success, WechatAccessCodeRes data, String msg);
}
