/*
 * Asks the server for the user's IP address and reports it through IpCallback as a flag plus a
 * single string. That string holds either the IP or a localized error text. The request map is
 * signed the same way as in the other loaders, with the stored phone number added only for
 * members.
 */
package com.lornelia.cloud.mode;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.cloud.util.UserConfig;
import com.lornelia.dlbaselib.crypto.CryptoUtil;
import com.lornelia.dlbaselib.crypto.ParamSigner;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * IP 地址加载器.
 * 请求 API 获取用户 IP 地址。
 */
public class IpLoader {


    /**
     * 获取资源字符串。
     */
    private static String getResString(Context context, int resId) {
        // Resolves error texts from the caller's context each time a result is delivered.
        return context.getResources().getString(resId);
    }

    public interface IpCallback {
        /**
         * @param success true 表示获取到有效 IP，false 表示失败
         * @param message IP 地址（success=true 时）或错误描述（success=false 时）
         */
        void onResult(boolean success, String message);
    }

    /**
     * 获取用户 IP 地址。
     *
     * @param context 上下文，用于读取资源字符串和本地存储的手机号
     * @param callback 结果回调，为 null 时直接返回
     */
    public static void fetchIp(final Context context, final IpCallback callback) {
        // A null callback stops the method before any request is built, so no network traffic
        // happens.
        if (callback == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        String userType = UserConfig.getUserType();
        // Putting the constant first makes a null user type skip "uname" instead of throwing.
        if ("member".equals(userType)) {
            // An empty string is sent if no phone number has been stored.
            map.put("uname", SpHelper.get(context, "UserPhoneNum", ""));
        }
        map.put("type", "getIp");
        // The signature covers "uname" (when present) and "type", and is computed before "auth" is
        // added.
        String sign = ParamSigner.sign(map);
        map.put("auth", CryptoUtil.encrypt(sign));

        ApiClient.getApi().getIp(map).enqueue(new Callback<ApiResponse<String>>() {
            @Override
            public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                // Every transport failure is reported as a timeout text, whatever its real cause.
                callback.onResult(false, getResString(context, R.string.net_timeOut));
            }

            @Override
            public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                // A result counts as success only with a 2xx status, a non-null body, a success
                // flag and a non-empty IP. Example: a success flag with empty data falls through
                // to server_err.
                if (response.isSuccessful() && response.body() != null) {
                    String ip = response.body().getData();
                    if (response.body().isSuccess() && !TextUtils.isEmpty(ip)) {
                        callback.onResult(true, ip);
                        // Returning here keeps the failure callback below from also firing.
                        return;
                    }
                }
                callback.onResult(false, getResString(context, R.string.server_err));
            }
        });
    }
}
