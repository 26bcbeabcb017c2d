package com.lornelia.cloud.util;

import android.content.Context;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;

import com.lornelia.cloud.app.queuefloating.QueueFloatingManager;
import com.lornelia.cloud.bean.MineInfoBean;
import com.lornelia.cloud.data.io.user.DLUserInfo;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.igexin.sdk.PushManager;

/**
 * 用户注销辅助类。
 */
public class LogoutHelper {

    /**
     * 执行用户注销操作。
     * <p>
     * 清空 Steam 账号缓存，调用 {@link #clearUserData(Context, boolean)} 清空用户数据，
     * 停止队列悬浮窗，并将个推别名解绑。
     * </p>
     *
     * @param context 当前上下文
     */
    public static void logout(Context context) {
        // Storing null clears the cached Steam account before the rest of the user data is
        // removed.
        SpUtils.putSerializedObject(context, "key_steam_account", null);
        clearUserData(context, true);
        QueueFloatingManager.getInstance().stopQueue();

        SpUtils.setWssToken("");

        // 解绑个推别名
        MineInfoBean mineInfo = MineInfoManager.INSTANCE.getMineInfo();
        // The push alias is unbound only while profile info is still available, because its uname
        // is used as the alias.
        if (mineInfo != null) {
            PushManager.getInstance().unBindAlias(context, mineInfo.getUname(), true, "2");
        }
    }

    /**
     * 清理用户数据。
     * <p>
     * 清理 Cookie、SharedPreferences 中的用户令牌，
     * 视 clearAll 参数决定是否重置用户类型为 "visitor"。
     * </p>
     *
     * @param context  当前上下文
     * @param clearAll 是否彻底清空用户数据，true 表示删除密码、令牌，并将用户类型设为游客
     */
    public static void clearUserData(@NonNull Context context, boolean clearAll) {
        // @NonNull is not enforced at run time, so a null context can still reach this guard and
        // is ignored here.
        if (context == null) {
            return;
        }
        QueueFloatingManager.getInstance().stopQueue();

        // With clearAll false, the password and user type survive. Cookies, UserToken, the cache,
        // the authority, VIP level and tags, and the service connection are still cleared below.
        if (clearAll) {
            // 清除登录信息
            SpUtils.removePreference(context, "UserPsw");
            SpUtils.removePreference(context, "UserToken");
            // 重置用户类型为游客
            UserState.setUserType("visitor");
            // 置空账号信息，避免残留
            DLUserInfo userInfo = new DLUserInfo();
            userInfo.setUserName("");
            userInfo.setPassword("");
            userInfo.setWssToken("");
            userInfo.setToken("");
            // An empty DLUserInfo overwrites the stored one, so later reads see empty strings instead
            // of the previous credentials.
            DLUserManager.getInstance().saveUserInfo(userInfo);
        }

        // 清除 Cookie（WebView 中的）
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().removeSessionCookie();

        // 再次删除 Token
        SpUtils.removePreference(context, "UserToken");

        CacheCleaner.clearCache();
        // 清除权限、VIP等级与标签
        UserState.setHaveAuthority(0);
        UserState.setVipLevel("0");
        UserState.getTags().clear();

        ServiceManager.getInstance().disconnect();
        SpUtils.setWssToken("");
    }

}
