/*
 * Resets the signed-in user's local state on logout. clearUserData always wipes cookies, the
 * stored token, AppCache and the authority, VIP level and tags in both UserConfig and UserState,
 * and closes the WebSocket; its flags add safety data and saved credentials. logout calls it with
 * both flags true, then stops the queue floating window and saves a blank DLUserInfo.
 */
package com.lornelia.cloud.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.webkit.CookieManager;

import com.lornelia.cloud.app.accountassistant.util.GameAccountCache;
import com.lornelia.cloud.app.queuefloating.QueueFloatingManager;
import com.lornelia.cloud.data.io.user.DLUserInfo;
import com.lornelia.cloud.data.io.user.DLUserManager;

public class UserLogout {

    /**
     * isClearSafePsw and isClearUserName are independent. Even with both false, cookies, the
     * stored token, AppCache, the user's authority, VIP level and tags, and the WebSocket are
     * still cleared.
     */
    public static void clearUserData(@NonNull Context context, boolean isClearSafePsw, boolean isClearUserName) {
        if (isClearSafePsw) {
            GameAccountCache.clearSafetyData(context);
        }
        if (isClearUserName) {
            //清除用户名信息
            SpHelper.remove(context, "UserPsw");
            SpHelper.remove(context, "UserPhoneNum");
            SpHelper.remove(context, "UserToken");
            // The user type drops to "visitor" only when the user name is cleared, not on every
            // call.
            UserConfig.setUserType("visitor");
        }
        //清除cookie
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().removeSessionCookie();
        //清除token
        SpHelper.remove(context, "UserToken");
        AppCache.resetCache();
        //清除权限、VIP等级与标签
        UserConfig.setHaveAuthority(0);
        UserConfig.setVipLevel("0");
        UserConfig.getTagList().clear();
        UserState.setHaveAuthority(0);
        UserState.setVipLevel("0");
        UserState.getTags().clear();
        // The WebSocket is closed last, after all local user state has been reset.
        WebSocketManager.getInstance().disconnect();
    }

    /**
     * 用户注销
     *
     * @param context context
     */
    public static void logout(Context context) {
        UserLogout.clearUserData(context, true, true);
        //悬浮窗状态清除
        QueueFloatingManager.getInstance().stopQueue();
        //清空缓存数据
        DLUserInfo userInfo = new DLUserInfo();
        userInfo.setUserName("");
        userInfo.setPassword("");
        userInfo.setWssToken("");
        DLUserManager.getInstance().saveUserInfo(userInfo);
    }
}
