package com.lornelia.cloud.mode;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.BaseEncryptData;
import com.lornelia.cloud.bean.LoginBean;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.util.PermissionData;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.dlbaselib.util.SignUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The logins of {@link LoginMode} under the names the login screens call.
 */
public class AccountHelper {

    /** {@link LoginMode.LoginResultCallback} under the name these callers use. */
    public interface LoginCallback extends LoginMode.LoginResultCallback {
    }

    /** {@link LoginMode.AutoLoginCallback} as the home page receives it: the server's check of a saved login. */
    public interface SimpleResultCallback {
        void onCheckResult(boolean valid, SimpleResult simpleResult, String errorMsg);
    }

    public static void login(Context context, LoginBean loginBean, String userName, String userPsw, int type, LoginCallback callback) {
        LoginMode.login2(context, loginBean, userName, userPsw, type, callback);
    }

    public static void loginWithPassword(Context context, String userName, String userPsw, LoginCallback callback) {
        LoginMode.loginByPassword(context, userName, userPsw, callback);
    }

    /**
     * The start-up check of the saved login: the server is asked (client_login) whether it still
     * holds; checkCallback hears its answer. A valid login is then renewed with the saved
     * credentials through callback (2 = logged in); a refused one reports LOGIN_ERROR_OTHER with the
     * server's message. Without saved credentials nothing is asked and the user stays a visitor.
     */
    public static void checkLogin(Context context, String userName, String userPsw, LoginCallback callback,
                                  SimpleResultCallback checkCallback) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPsw)) {
            callback.onResult(LoginMode.LoginResultCallback.LOGIN_ERROR_PARAM, "");
            return;
        }
        Map<String, String> params = new HashMap<>(5);
        params.put("uname", userName);
        params.put("", userPsw);
        params.put("udid", PermissionData.getInstance().getToken());
        params.put("app_vision", AppInfo.getVersionCode() + "");
        params.put("auth", CryptoUtils.getEncrypt(SignUtils.buildSignString(params)));
        ApiFactory.getYunApi().checkLogin(CryptoUtils.excludeKey(params, "officalNetworkSecret")).enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                BaseEncryptData encryptData = response.body();
                SimpleResult result = null;
                if (encryptData != null && encryptData.getData() != null) {
                    result = GsonHelper.getGson().fromJson(
                            CryptoUtils.decrypt(encryptData.getData(), "officalNetworkSecret"), SimpleResult.class);
                }
                if (result == null) {
                    String msg = context.getString(R.string.server_err);
                    checkCallback.onCheckResult(false, null, msg);
                    callback.onResult(LoginMode.LoginResultCallback.LOGIN_ERROR_SERVER, msg);
                    return;
                }
                checkCallback.onCheckResult(result.isSuccess(), result, result.getMsg());
                if (result.isSuccess()) {
                    LoginMode.loginByPassword(context, userName, userPsw, callback);
                } else {
                    callback.onResult(LoginMode.LoginResultCallback.LOGIN_ERROR_OTHER, result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                String msg = context.getString(R.string.net_timeOut);
                checkCallback.onCheckResult(false, null, msg);
                callback.onResult(LoginMode.LoginResultCallback.LOGIN_ERROR_NETWORK, msg);
            }
        });
    }
}
