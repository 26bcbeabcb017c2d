package com.lornelia.cloud.mode;

import android.content.Context;

import com.lornelia.cloud.bean.LoginBean;

/**
 * The logins of {@link LoginMode} under the names the login screens call.
 */
public class AccountHelper {

    /** {@link LoginMode.LoginResultCallback} under the name these callers use. */
    public interface LoginCallback extends LoginMode.LoginResultCallback {
    }

    public static void login(Context context, LoginBean loginBean, String userName, String userPsw, int type, LoginCallback callback) {
        LoginMode.login2(context, loginBean, userName, userPsw, type, callback);
    }

    public static void loginWithPassword(Context context, String userName, String userPsw, LoginCallback callback) {
        LoginMode.loginByPassword(context, userName, userPsw, callback);
    }
}
