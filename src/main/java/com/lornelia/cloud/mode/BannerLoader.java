/*
 * Requests a banner list from the server and hands the outcome to a ResultCallback. It builds a
 * form map, signs it, adds the encrypted signature as "auth", and then enqueues the Retrofit call
 * so that the request runs asynchronously. The fallback error text is read from app resources
 * once, when the class is first loaded. The method returns the live Call, so the caller can cancel
 * it.
 */
package com.lornelia.cloud.mode;

import android.content.res.Resources;
import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.mode.callback.ResultCallback;
import com.lornelia.cloud.util.UserConfig;
import com.lornelia.dlbaselib.crypto.CryptoUtil;
import com.lornelia.dlbaselib.crypto.ParamSigner;
import com.lornelia.gamestream.core.io.ResponseBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Loads banner lists from the get_allList endpoint (op_type=get_BannersList).
 */
public class BannerLoader {

    // Banner position constants
    public static final String TAB_LAUNCHER = "launcher"; // 开屏
    public static final String TAB_INDEX = "index"; // 首页
    public static final String TAB_SERVICE = "service"; // 服务
    public static final String TAB_FIND = "find"; // 发现
    public static final String TAB_MINE = "mine"; // 我的
    public static final String TAB_QUEUE = "queue"; // 排队

    // Visual group values
    public static final String GROUP_ONE = "1";
    /**
     * Sent as "visual_group": loadBanners sends only GROUP_ONE or GROUP_TWO, and nothing here
     * sends GROUP_THREE.
     */
    public static final String GROUP_TWO = "2";
    public static final String GROUP_THREE = "3";

    /**
     * Generic message used whenever neither the HTTP layer nor the response body supplies a usable
     * error text.
     */
    private static final String serverErrorMsg;

    static {
        // This runs on first use of the class, so AppInfo must already hold a context by then;
        // otherwise class initialization fails.
        Resources resources = AppInfo.getContext().getResources();
        serverErrorMsg = resources.getString(R.string.server_err);
    }

    /**
     * Load banners. The returned Call can be cancelled by the caller.
     *
     * @param position  banner position (TAB_*)
     * @param adType    ad type
     * @param service   service code
     * @param callback  result callback, may be null
     * @return the API call handle so caller can cancel if needed
     */
    public static Call loadBanners(String position, String adType, String service, final ResultCallback callback) {
        Map<String, String> options = new HashMap<>();
        options.put("op_type", "get_BannersList");
        options.put("position", position);
        options.put("ad_type", adType);
        options.put("service_code", service);
        // A user with authority gets GROUP_ONE and every other user gets GROUP_TWO.
        options.put("visual_group", UserConfig.isHaveAuthority() ? GROUP_ONE : GROUP_TWO);
        options.put("user_name", UserConfig.getUserType().equals("member") ? "" : "");
        // The signature is computed before "auth" is added, so "auth" itself is never part of the
        // signed parameters.
        String sign = ParamSigner.sign(options);
        options.put("auth", CryptoUtil.encrypt(sign));
        retrofit2.Call<BannerInfo> bannerInfoCall = ApiClient.getYunApi().getBannerInfo(options);
        bannerInfoCall.enqueue(new retrofit2.Callback<BannerInfo>() {
            @Override
            public void onFailure(retrofit2.Call<BannerInfo> call, Throwable t) {

                // With a null callback the request is still sent, but its result is dropped.
                if (callback == null) {
                    return;
                }

                // Transport errors, including cancellation through the returned Call, are turned
                // into a user-facing message by DLException.
                callback.onFail(DLException.getException(AppInfo.getContext(), t).getExceptionMsg());

            }

            @Override
            public void onResponse(retrofit2.Call<BannerInfo> call, retrofit2.Response<BannerInfo> response) {
                if (callback == null) {
                    return;
                }

                if (response.isSuccessful()) {
                    ResponseBean bean = response.body();
                    // Success needs a body, a success flag and non-null data; the data is passed
                    // on as an unchecked raw List.
                    if (bean != null && bean.isSuccess() && bean.getData() != null) {
                        callback.onSuccess((List) bean.getData());
                    } else if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
                        callback.onFail(bean.getMsg());
                    } else {
                        callback.onFail(serverErrorMsg);
                    }
                } else {
                    // A non-2xx HTTP status never reads the body and always reports the generic
                    // message.
                    callback.onFail(serverErrorMsg);
                }
            }
        });

        return bannerInfoCall;
    }
}
