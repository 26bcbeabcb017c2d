/*
 * Fetches virtual keyboard data: the keys of one keyboard, the list of background images, and a
 * page of a user's keyboards. The keys and list requests add "event" and "method" fields and are
 * signed. They are then sent through CryptoUtils.excludeKey with the "officalNetworkSecret" key
 * name. Their replies arrive as BaseEncryptData, whose data string is decrypted with that same key
 * name and parsed by Gson into an ApiResponse of the expected type. The background request is only
 * signed, and Retrofit parses it directly. Each method returns its Call, and the two encrypted
 * requests stay silent toward their listener once that Call is cancelled.
 */
package com.lornelia.cloud.api.diykeyboard;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.lornelia.cloud.bean.BaseEncryptData;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.util.PartnerDataManager;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.dlbaselib.util.SignUtils;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetKeysInfoListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback2.VkeyboardCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiyKeyboardApi {

    public Call getSingleKeyboardInfo(String username, KeyboardInfo keyboardInfo, int position, OnGetKeysInfoListener onGetKeysInfoListener) {
        Map<String, String> map = new HashMap<>(5);
        map.put("username", username);
        // Adding "" turns key_id into its string form whatever its numeric type.
        map.put("key_id", keyboardInfo.getKey_id() + "");
        map.put("event", "keyboard");
        map.put("method", "getSingleKeyboardInfo");
        // auth is computed over username, key_id, event and method, so it must be added after
        // them.
        map.put("auth", CryptoUtils.sign(SignUtils.buildSignString(map)));
        Call<BaseEncryptData> call = ApiFactory.getYunApi().getKeysInfo(CryptoUtils.excludeKey(map, "officalNetworkSecret"));
        call.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                // Retrofit reports a cancel through onFailure, so the isCanceled check keeps a
                // cancelled request from reporting an error.
                if (onGetKeysInfoListener != null && !call.isCanceled()) {
                    onGetKeysInfoListener.onFail(false, AppInfo.getContext().getString(R.string.server_err), -1);
                }
            }

            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (onGetKeysInfoListener != null && !call.isCanceled()) {
                    BaseEncryptData encryptData = response.body();
                    // For an HTTP error Retrofit's body() is null, so error statuses also end here
                    // as "server busy", with -1 as the status.
                    if (encryptData == null || encryptData.getData() == null) {
                        onGetKeysInfoListener.onFail(true, AppInfo.getContext().getString(R.string.dl_the_server_is_busy), -1);
                        return;
                    }
                    // The anonymous TypeToken subclass keeps the generic KeysInfo type, which
                    // erasure would otherwise lose, so Gson builds the right data type.
                    String content = CryptoUtils.decrypt(encryptData.getData(), "officalNetworkSecret");
                    com.lornelia.cloud.mode.ApiResponse<KeysInfo> apiResponse = GsonHelper.getGson().fromJson(content,
                            new TypeToken<com.lornelia.cloud.mode.ApiResponse<KeysInfo>>() {
                            }.getType());
                    // Gson returns null for empty input, so an empty decrypted string is reported
                    // as busy, not as a crash.
                    if (apiResponse == null) {
                        onGetKeysInfoListener.onFail(true, AppInfo.getContext().getString(R.string.dl_the_server_is_busy), -1);
                        return;
                    }
                    if (!apiResponse.isSuccess()) {
                        // A server-side failure forwards the server's own msg and status, so the
                        // listener can tell these cases apart from local failures, which use -1.
                        onGetKeysInfoListener.onFail(true, apiResponse.getMsg(), apiResponse.getStatus());
                        return;
                    } else {
                        // The original keyboardInfo and position go back with the keys so the
                        // caller can match the reply to the item it asked for.
                        onGetKeysInfoListener.onSuccess(apiResponse.getData(), keyboardInfo, position, "");
                    }
                }
            }
        });
        return call;
    }

    public Call getDiyKeyboardBg(VkeyboardCallback callback) {
        Map<String, String> params=new HashMap<>(2);
        // Only appkey is signed here, and no event or method fields are sent.
        params.put("appkey", PartnerDataManager.getAppKey());
        params.put("auth", CryptoUtils.sign(SignUtils.buildSignString(params)));
        Call<com.lornelia.cloud.mode.ApiResponse<List<VkeyboardBgBean>>> call = ApiFactory.getYunApi().getDiyKeyboardBg(params);
        call.enqueue(new Callback<com.lornelia.cloud.mode.ApiResponse<List<VkeyboardBgBean>>>() {
            @Override
            public void onFailure(Call<com.lornelia.cloud.mode.ApiResponse<List<VkeyboardBgBean>>> call, Throwable t) {
                if (callback == null) {
                    return;
                }
                callback.onFail(false, AppInfo.getContext().getString(R.string.server_err));

            }

            @Override
            public void onResponse(Call<com.lornelia.cloud.mode.ApiResponse<List<VkeyboardBgBean>>> call, Response<com.lornelia.cloud.mode.ApiResponse<List<VkeyboardBgBean>>> response) {
                if (callback == null) {
                    return;
                }
                // A successful HTTP response carries the whole ApiResponse to onSuccess, not just
                // its list.
                if (response.isSuccessful() && response.body() != null) {
                    com.lornelia.cloud.mode.ApiResponse<List<VkeyboardBgBean>> apiResponse = response.body();
                    if (apiResponse.isSuccess()) {
                        callback.onSuccess(apiResponse);
                        return;
                    }
                }
                // An HTTP error, an empty body, and isSuccess false all fall through to this one
                // server error report. This method has no isCanceled check, so a cancelled call
                // also reaches onFail.
                callback.onFail(false, AppInfo.getContext().getString(R.string.server_err));
            }
        });
        return call;
    }

    public Call getMyKeyboardList(String username, String page, OnMyKeyboardListListener onMyKeyboardListListener) {
        HashMap<String, String> map = new HashMap<>(5);
        map.put("username", username);
        // page is sent exactly as the caller passes it, with no parsing or range check.
        map.put("page", page);
        map.put("method", "myKeyboardList");
        map.put("event", "keyboard");
        // Signed over username, page, method and event before auth is added.
        map.put("auth", CryptoUtils.sign(SignUtils.buildSignString(map)));
        Call<BaseEncryptData> call = ApiFactory.getYunApi().getMyKeyboardList(CryptoUtils.excludeKey(map, "officalNetworkSecret"));

        call.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (onMyKeyboardListListener != null && !call.isCanceled()) {
                    onMyKeyboardListListener.onKeyboardListFaile(AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                // An HTTP failure, or a body without data, reports server busy to the listener.
                if (!response.isSuccessful() || response.body() == null || response.body().getData() == null) {
                    if (onMyKeyboardListListener != null && !call.isCanceled()) {
                        onMyKeyboardListListener.onKeyboardListFaile(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }
                    return;
                }
                BaseEncryptData encryptData = response.body();
                if (encryptData == null || encryptData.getData() == null) {
                    if (onMyKeyboardListListener != null && !call.isCanceled()) {
                        onMyKeyboardListListener.onKeyboardListFaile(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }
                    return;
                }
                // Decrypted with the same key name used when the request was sent.
                String content = CryptoUtils.decrypt(encryptData.getData(), "officalNetworkSecret");
                // The TypeToken keeps List<KeyboardInfo> so Gson builds KeyboardInfo items rather
                // than generic maps.
                com.lornelia.cloud.mode.ApiResponse<List<KeyboardInfo>> apiResponse = GsonHelper.getGson().fromJson(content,
                        new TypeToken<com.lornelia.cloud.mode.ApiResponse<List<KeyboardInfo>>>() {
                        }.getType());

                // The body is decrypted and parsed even if the Call was cancelled meanwhile, but
                // the listener only hears about it when the Call was not cancelled.
                if (onMyKeyboardListListener != null && !call.isCanceled()) {
                    if (apiResponse == null) {
                        onMyKeyboardListListener.onKeyboardListFaile(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                        return;
                    }
                    if (apiResponse.isSuccess()) {
                        onMyKeyboardListListener.onKeyboardListSuccess(apiResponse.getData());
                        return;
                    } else {
                        // A server-side failure passes on the server's msg unchanged.
                        onMyKeyboardListListener.onKeyboardListFaile(apiResponse.getMsg());
                        return;
                    }
                }

            }
        });
        return call;
    }


}
