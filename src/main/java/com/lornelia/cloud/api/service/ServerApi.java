/*
 * Sends signed requests to the product, service-state, reset, IDC-list, server-change and prompt
 * endpoints. Each method fills a parameter map, adds an "auth" entry computed from the entries
 * before it, enqueues the Retrofit call and returns it. Results go to a typed callback method, and
 * errors go to onResult with a flag and a message whose values differ per method. Visitors are
 * identified by device id with tourists "1", other users by the stored phone number with tourists
 * "0". queryServiceState and fetchPrompt pass the signed map through CryptoUtil.excludeKey with a
 * key name, then decrypt the reply's data with that same name and parse it with Gson.
 */
package com.lornelia.cloud.api.service;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.callback.ResultSuccessCallback;
import com.lornelia.cloud.callback.ServiceInfoCallback;
import com.lornelia.cloud.callback.ServiceStateCallback;
import com.lornelia.cloud.callback.StringNotifyCallback;
import com.lornelia.cloud.callback.TipBeanCallback;
import com.lornelia.cloud.callback.UsableIdcCallback;
import com.lornelia.cloud.bean.BaseEncryptData;
import com.lornelia.cloud.bean.ServiceInfo;
import com.lornelia.cloud.bean.ServiceState;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.bean.TipBeanData;
import com.lornelia.cloud.bean.UsableIdc;
import com.lornelia.cloud.mode.ApiClient;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.cloud.util.UserConfig;
import com.lornelia.dlbaselib.util.CryptoUtil;
import com.lornelia.dlbaselib.util.ParamSigner;
import com.lornelia.gamestream.core.computers.IdentityManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServerApi {
    /**
     * visual_group is "1" when the user has authority and "2" otherwise. A transport failure
     * reports the throwable's message with false; every other error path reports server_err with
     * true.
     */
    public Call queryServiceInfo(String pcode, final ServiceInfoCallback callback) {
        Map<String, String> map = new HashMap<String, String>(5);
        map.put("op_type", "get_productsInfo");
        map.put("product_code", pcode);
        map.put("source", "1");
        map.put("visual_group", UserConfig.isHaveAuthority() ? "1" : "2"); // 权限
        map.put("auth", CryptoUtil.encrypt(ParamSigner.sign(map)));

        Call<ApiResponse<ServiceInfo>> call = ApiClient.getGameApi().getServiceInfo(map);
        call.enqueue(new Callback<ApiResponse<ServiceInfo>>() {
            @Override
            public void onFailure(Call<ApiResponse<ServiceInfo>> call, Throwable t) {
                if (callback != null)
                    callback.onResult(false, t.getMessage());
            }

            @Override
            public void onResponse(Call<ApiResponse<ServiceInfo>> call, Response<ApiResponse<ServiceInfo>> response) {
                if (callback == null) return;
                // A body is required before the status is checked, so a missing body and a non-2xx
                // status with a body both end in server_err.
                if (response != null && response.body() != null) {
                    if (response.isSuccessful()) { // 200-299
                        ApiResponse<ServiceInfo> body = response.body();
                        // A 2xx reply without data is still treated as a server error rather than
                        // passed on.
                        if (body.getData() == null) {
                            callback.onResult(true, AppInfo.getContext().getString(R.string.server_err));
                            return;
                        }
                        callback.onServiceInfo(body.getData());
                    } else {
                        callback.onResult(true, AppInfo.getContext().getString(R.string.server_err));
                    }
                } else {
                    callback.onResult(true, AppInfo.getContext().getString(R.string.server_err));
                }
            }
        });
        return call;
    }

    /**
     * Sends the product code with the user identity. A transport failure reports the throwable's
     * message; a failed, empty or undecryptable reply reports server_err; a decrypted reply that
     * is unsuccessful or has no states reports an empty message. All of these pass false.
     */
    public Call queryServiceState(String pCode, final ServiceStateCallback callback) {
        Map<String, String> map = new HashMap<String, String>(4);
        map.put("productCode", pCode);
        // The user type must be non-null here, since equals is called on it.
        if (UserConfig.getUserType().equals("visitor")) {
            map.put("uname", IdentityManager.getDeviceId(AppInfo.getContext()));
            map.put("tourists", "1");
        } else {
            map.put("uname", SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
            map.put("tourists", "0");
        }
        map.put("auth", CryptoUtil.encrypt(ParamSigner.sign(map)));
        // auth is already in the map when it goes through excludeKey, and the reply is later
        // decrypted with this same key name.
        Map<String, String> param = CryptoUtil.excludeKey(map, "totalControlSecret");
        Call<BaseEncryptData> call = ApiClient.getApi().getServiceState(param);
        call.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (callback != null)
                    callback.onResult(false, t.getMessage());
            }

            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (callback == null) return;
                if (response != null && response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    BaseEncryptData result = response.body();
                    String decrypt = CryptoUtil.decrypt(result.getData(), "totalControlSecret");
                    // A reply that cannot be decrypted is reported as a server error before any
                    // JSON parsing.
                    if (decrypt == null) {
                        callback.onResult(false, AppInfo.getContext().getString(R.string.server_err));
                        return;
                    }
                    ApiResponse<List<ServiceState>> data = new Gson().fromJson(decrypt, new TypeToken<ApiResponse<List<ServiceState>>>() {
                    }.getType());
                    // Only the first state is delivered: with three states in the list, only index
                    // 0 reaches onServiceState. A null parse, null or empty list, or an
                    // unsuccessful flag each give an empty message.
                    if (data == null || data.getData() == null || !data.isSuccess() || data.getData().size() <= 0) {
                        callback.onResult(false, "");
                    } else {
                        callback.onServiceState(data.getData().get(0));
                    }
                } else {
                    callback.onResult(false, AppInfo.getContext().getString(R.string.server_err));
                }
            }
        });
        return call;
    }

    /**
     * pCode is sent as "cid" and cType as "c_type". The tourists flag follows the user type, but
     * no uname is sent. A server-declared success passes its message to onSuccess; a
     * server-declared failure passes it to onResult with true.
     */
    public Call resetServer(String pCode, String cType, final StringNotifyCallback callback) {
        Map<String, String> map = new HashMap<String, String>(4);
        map.put("cid", pCode);
        map.put("c_type", cType);
        if (UserConfig.getUserType().equals("visitor")) {
            map.put("tourists", "1");
        } else {
            map.put("tourists", "0");
        }
        map.put("auth", CryptoUtil.encrypt(ParamSigner.sign(map)));
        Call<SimpleResult> call = ApiClient.getApi().resetServer(map);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                // Any transport failure is reported as the net_timeOut text, whatever the
                // throwable was.
                if (callback != null)
                    callback.onResult(true, AppInfo.getContext().getString(R.string.net_timeOut));
            }

            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (callback == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    SimpleResult result = response.body();
                    if (result.isSuccess()) {
                        callback.onSuccess(result.getMsg());
                    } else {
                        callback.onResult(true, result.getMsg());
                    }
                } else {
                    callback.onResult(true, AppInfo.getContext().getString(R.string.server_err));
                }
            }
        });
        return call;
    }

    /**
     * autoSelect is not sent; it is handed back to onUsableIdc together with the whole response
     * and its message. A transport failure reports net_timeOut, a non-2xx status or missing body
     * reports server_err, and a body reporting failure reports its own message, all with true.
     */
    public Call uploadUsableIdcList(List<UsableIdc> idcList, String pcode, final boolean autoSelect, final UsableIdcCallback callback) {
        Map<String, String> map = new HashMap<String, String>(5);
        if (UserConfig.getUserType().equals("visitor")) {
            map.put("uname", IdentityManager.getDeviceId(AppInfo.getContext()));
            map.put("tourists", "1");
        } else {
            map.put("uname", SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
            map.put("tourists", "0");
        }
        // The list is sent as a single JSON text parameter rather than as separate fields.
        map.put("idc_list", new Gson().toJson(idcList));
        map.put("productCode", pcode);
        map.put("auth", CryptoUtil.encrypt(ParamSigner.sign(map)));
        Call<ApiResponse<UsableIdc>> call = ApiClient.getApi().uploadUsableIdcList(map);
        call.enqueue(new Callback<ApiResponse<UsableIdc>>() {
            @Override
            public void onFailure(Call<ApiResponse<UsableIdc>> call, Throwable t) {
                if (callback != null)
                    callback.onResult(true, AppInfo.getContext().getString(R.string.net_timeOut));
            }

            @Override
            public void onResponse(Call<ApiResponse<UsableIdc>> call, Response<ApiResponse<UsableIdc>> response) {
                if (callback == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<UsableIdc> result = response.body();
                    if (result.isSuccess()) {
                        callback.onUsableIdc(result, autoSelect, result.getMsg());
                    } else {
                        callback.onResult(true, result.getMsg());
                    }
                } else {
                    callback.onResult(true, AppInfo.getContext().getString(R.string.server_err));
                }
            }
        });
        return call;
    }

    /**
     * The stored phone number is sent as uname for every user type, with no tourists flag. A
     * server-declared success calls onSuccess with an empty string, so the server message is only
     * surfaced on failure.
     */
    public Call changeServer(String id, final ResultSuccessCallback callback) {
        Map<String, String> map = new HashMap<String, String>(3);
        map.put("uname", SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
        map.put("idc_id", id);
        map.put("auth", CryptoUtil.encrypt(ParamSigner.sign(map)));
        Call<SimpleResult> call = ApiClient.getApi().changeServer(map);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null)
                    callback.onResult(true, AppInfo.getContext().getString(R.string.net_timeOut));
            }

            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (callback == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    SimpleResult result = response.body();
                    if (result.isSuccess()) {
                        callback.onSuccess("");
                    } else {
                        callback.onResult(true, result.getMsg());
                    }
                } else {
                    callback.onResult(true, AppInfo.getContext().getString(R.string.server_err));
                }
            }
        });
        return call;
    }

    /**
     * Sends the stored phone number and password with the prompt type. Every failure path, from
     * transport to decryption to an unsuccessful body, reports false with an empty message, so
     * callers cannot tell the causes apart.
     */
    public Call fetchPrompt(String type, final TipBeanCallback callback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uname", SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
        map.put("pwd", SpHelper.get(AppInfo.getContext(), "UserPsw", ""));
        map.put("type", type);
        map.put("auth", CryptoUtil.encrypt(ParamSigner.sign(map)));
        Map<String, String> param = CryptoUtil.excludeKey(map, "officalNetworkSecret");
        Call<BaseEncryptData> call = ApiClient.getGameApi().getPrompt(param);
        call.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (callback != null)
                    callback.onResult(false, "");
            }

            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (callback == null) return;
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    BaseEncryptData result = response.body();
                    String decrypt = CryptoUtil.decrypt(result.getData(), "officalNetworkSecret");
                    if (decrypt == null) {
                        callback.onResult(false, "");
                        return;
                    }
                    ApiResponse<TipBeanData> data = new Gson().fromJson(decrypt, new TypeToken<ApiResponse<TipBeanData>>() {}.getType());
                    // Only a body reporting success reaches onTipBean, together with the type that
                    // was requested, letting one callback serve several prompt types.
                    if (data.isSuccess()) {
                        callback.onTipBean(data, type);
                    } else {
                        callback.onResult(false, "");
                    }
                } else {
                    callback.onResult(false, "");
                }
            }
        });
        return call;
    }

}
