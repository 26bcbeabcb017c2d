/*
 * Listener with a UserInfo delivery and a result taking error and first flags plus a message.
 */
package app.callback2;

import com.lornelia.cloud.bean.UserInfo;

public interface UserInfoCallback {
    void onResult(boolean isError,boolean isFirst,String msg);
    void onSuccess(UserInfo userInfo);
}
