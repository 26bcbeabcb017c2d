/*
 * Sends two asynchronous Retrofit requests through ApiClient.getYunApi(): one for virtual keyboard
 * background images and one for a page of a user's keyboard configurations. Each method fills a
 * string map with parameters and signs it with ParamSigner.buildSignString. It adds
 * CryptoUtil.makeAuth of that signature under "auth", then enqueues the call and returns it to the
 * caller. Results go to the supplied callback or listener, and nothing is reported when that is
 * null. The keyboard-list reply carries an encrypted payload that is decrypted and parsed with
 * Gson before delivery.
 */
package com.lornelia.cloud.keyboard.api;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.lornelia.cloud.bean.BaseEncryptData;
import com.lornelia.cloud.callback.VkeyboardBgCallback;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.cloud.mode.ApiClient;
import com.lornelia.cloud.util.PartnerUtil;
import com.lornelia.dlbaselib.crypto.CryptoUtil;
import com.lornelia.dlbaselib.crypto.ParamSigner;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no fields; every value a request needs comes from its arguments or from static helpers.
 */
public class KeyboardApi {

    public Call loadDiyKeyboardBg(VkeyboardBgCallback callback) {
        Map<String, String> params = new HashMap(2);
        params.put("appkey", PartnerUtil.getAppKey());
        // sign the request parameters
        String auth = ParamSigner.buildSignString(params);
        // "auth" is added only after signing, so the signature covers just the appkey entry.
        params.put("auth", CryptoUtil.makeAuth(auth));
        Call call = ApiClient.getYunApi().getDiyKeyboardBg(params);
        // Only an HTTP success with a non-null body whose isSuccess() is true reaches
        // onVkeyboardBg, with the whole response wrapper; every other case falls through to
        // server_err below.
        call.enqueue(new Callback<ApiResponse<List<VkeyboardBgBean>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<VkeyboardBgBean>>> call, Throwable t) {
                if (callback == null) {
                    return;
                }
                // A transport failure shows the same message as a rejected response, so the caller
                // cannot tell the two apart.
                callback.onResult(false, AppInfo.getContext().getString(R.string.server_err));
            }

            @Override
            public void onResponse(Call<ApiResponse<List<VkeyboardBgBean>>> call, Response<ApiResponse<List<VkeyboardBgBean>>> response) {
                if (callback == null) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<List<VkeyboardBgBean>> listApiResponse = response.body();
                    if (listApiResponse.isSuccess()) {
                        callback.onVkeyboardBg(listApiResponse);
                        return;
                    }
                }
                callback.onResult(false, AppInfo.getContext().getString(R.string.server_err));

            }
        });
        return call;
    }
    /**
     * The page is sent exactly as given, while method and event are fixed, so this call always
     * asks for the myKeyboard list.
     */
    public   Call fetchMyKeyboardList(String username, String page, final OnMyKeyboardListListener listener) {
        HashMap<String, String> params = new HashMap<>(5);

        params.put("username", username);
        params.put("page", page);
        params.put("method", "myKeyboard");
        params.put("event", "keyboard");
        String encrypt = ParamSigner.buildSignString(params);

        // The signature here covers username, page, method and event, the four entries present at
        // this point.
        params.put("auth", CryptoUtil.makeAuth(encrypt));

        // the request body is sent encrypted
        Map<String, String> encrypts = CryptoUtil.excludeKey(params, "officalNetworkSecret");
        // The map returned by excludeKey, not params itself, becomes the request.
        Call<BaseEncryptData> serverCall = ApiClient.getYunApi().getMyKeyboardList(encrypts);
        serverCall.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                    BaseEncryptData data = response.isSuccessful() ? response.body() : null;
                    if (data != null && data.getData() != null) {
                        // Decryption uses the same key string that was passed to excludeKey for
                        // the request.
                        String decodes = CryptoUtil.decrypt(data.getData(), "officalNetworkSecret");
                        com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse<List<KeyboardConfigNew>> mDatas = GsonHelper.getGson().fromJson(decodes, new TypeToken<com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse<List<KeyboardConfigNew>>>() {
                        }.getType());
                        // The listener and cancellation are checked only after parsing, so a
                        // cancelled call still decrypts and parses its reply but reports nothing.
                        if (listener == null || call.isCanceled()) {
                            return;
                        }
                        // A null parse result gets the busy message, and a parsed reply whose
                        // isSuccess() is false passes on the server's own message.
                        if (mDatas == null) {
                            listener.onError(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                        }  else  if (mDatas.isSuccess()) {
                            listener.onSuccess(mDatas.getData());
                        }else {
                            listener.onError(mDatas.getMsg());
                        }
                    } else if(listener!=null&& !call.isCanceled()){
                        listener.onError(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));

                    }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                // A transport failure gets server_err rather than the busy message, and a
                // cancelled call stays silent.
                if (listener != null && !call.isCanceled()) {
                    listener.onError(AppInfo.getContext().getString(R.string.server_err));
                }
            }
        });
        // Cancelling this call suppresses listener reports, while loadDiyKeyboardBg has no such
        // check and reports server_err on failure.
        return serverCall;
    }
}
