/*
 * Wraps four asynchronous Retrofit requests for game-account settings and translates each result
 * into the caller's callback. Every method builds a Call, enqueues it and returns it at once, so
 * the caller can cancel it, while an anonymous Callback reports the outcome later. The two gateway
 * requests send no signed parameters. The two safety-code requests first read the stored phone
 * number into username, then sign the map and add the encrypted signature as auth. A null callback
 * is accepted: the handlers then report nothing, but the request is still sent.
 */
package com.lornelia.cloud.api.gameaccount;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;
import com.lornelia.cloud.app.accountassistant.bean.GameConfigList;
import com.lornelia.cloud.app.accountassistant.bean.SafetyCodeRestBean;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.dlbaselib.util.SignUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback2.AccountConfigCallback;
import app.callback2.GameConfigCallback;
import app.callback2.IndexedCallback;
import app.callback2.SafetyCodeCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no state, so each method stands alone and instances can be shared or recreated freely.
 */
public class GameAccountApi {
    
    //游戏账户配置
    public Call getGameConfig(final int gid, final GameConfigCallback callback){
        // The game id is passed straight to the gateway as the only argument.
        Call<ApiResponse<GameConfigAccount>> call = ApiFactory.getGatewayApi().getGameConfig(gid);
        call.enqueue(new Callback<ApiResponse<GameConfigAccount>>() {
            @Override
            public void onResponse(Call<ApiResponse<GameConfigAccount>> call, Response<ApiResponse<GameConfigAccount>> response) {
                // With no listener there is nobody to tell, so the response is dropped; the
                // returned Call is still valid.
                if (callback == null) {
                    return;
                }

                ApiResponse<GameConfigAccount> result = response.body();

                if (result != null) {
                    // A body without data is treated like a transport failure: the caller gets the
                    // generic timeout text rather than any server message, with the first flag
                    // false.
                    if (result.getData() != null) {
                        callback.onSuccess(result.getData());
                    }else {
                        callback.onFail(false, AppInfo.getContext().getString(R.string.net_timeOut));
                    }
                }else {
                    callback.onFail(false, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<GameConfigAccount>> call, Throwable t) {

                if (callback != null) {
                    callback.onFail(false, AppInfo.getContext().getString(R.string.net_timeOut));
                }


            }
        });
        return call;
    }

    //游戏列表展示
    public Call getGameConfigList(final AccountConfigCallback callback, final boolean isrefresh){
        // The list endpoint takes no parameters, so nothing is signed here.
        Call<ApiResponse<GameConfigList>> call = ApiFactory.getGatewayApi().getGameConfigList();
        call.enqueue(new Callback<ApiResponse<GameConfigList>>() {
            @Override
            public void onResponse(Call<ApiResponse<GameConfigList>> call, Response<ApiResponse<GameConfigList>> response) {
                if (callback == null) {
                    return;
                }

                ApiResponse<GameConfigList> result = response.body();
                if (result != null) {
                    GameConfigList data = result.getData();

                    // isrefresh is echoed unchanged to every outcome, so the caller can match each
                    // answer to the request that asked for it.
                    if (data != null) {
                        List<GameConfigAccount> list = data.getG_list();
                        callback.onSuccess(list, isrefresh);

                    }else {
                        // Unlike getGameConfig, a body without data forwards the server's own
                        // message, and passes true as the first flag.
                        callback.onResult(true, result.getMsg(), isrefresh);
                    }
                }else {
                    callback.onResult(true, AppInfo.getContext().getString(R.string.net_timeOut), isrefresh);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<GameConfigList>> call, Throwable t) {

                if (callback != null) {
                    callback.onResult(true, AppInfo.getContext().getString(R.string.net_timeOut), isrefresh);
                }

            }
        });

        return call;
    }

    //游戏账户获取安全码剩余次数
    public Call getSafetyCodeRestData(final SafetyCodeCallback callback) {
        // Capacity 2 covers username and the auth entry added after it.
        Map<String, String> params=new HashMap<>(2);
        // If no phone number is stored, the default is used and the request is still sent.
        params.put("username",  CloudDataStore.readPreference(AppInfo.getContext(), "UserPhoneNum", ""));

        // auth must be put last, because the signature covers only the entries already in the map;
        // any key added after it would go out unsigned.
        params.put("auth", CryptoUtils.encrypt(SignUtils.buildSignString(params)));

        Call<ApiResponse<SafetyCodeRestBean>> call = ApiFactory.getYunApi().getSafetyCodeRestData(params);
        call.enqueue(new Callback<ApiResponse<SafetyCodeRestBean>>() {
            @Override
            public void onResponse(Call<ApiResponse<SafetyCodeRestBean>> call, Response<ApiResponse<SafetyCodeRestBean>> response) {
                if (callback == null) {
                    return;
                }

                // An HTTP error status or an empty body reports the timeout text with flag false,
                // the same as a network failure.
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onFail(false, AppInfo.getContext().getString(R.string.net_timeOut));
                    return;
                }

                ApiResponse<SafetyCodeRestBean> result = response.body();
                // A server-side rejection reports the server's message with flag true, which lets
                // the caller tell a refused request from a transport problem.
                if (result.isSuccess()) {
                    callback.onSuccess(result.getData());
                }else {
                    callback.onFail(true, result.getMsg());
                }

            }

            @Override
            public void onFailure(Call<ApiResponse<SafetyCodeRestBean>> call, Throwable t) {

                if (callback != null) {
                    callback.onFail(false, AppInfo.getContext().getString(R.string.net_timeOut));
                }

            }
        });

        return call;
    }

    //游戏账户设置安全码开关
    public Call setSafetyCodeState(final int type, final IndexedCallback callback) {
        Map<String, String> params = new HashMap<>(3);
        params.put("username", CloudDataStore.readPreference(AppInfo.getContext(), "UserPhoneNum", ""));
        // The int is sent as its decimal string, for example 1 becomes "1".
        params.put("type", "" + type);
        // The signature here covers both username and type.
        params.put("auth", CryptoUtils.encrypt(SignUtils.buildSignString(params)));


        Call<SimpleResult> call = ApiFactory.getYunApi().setSafetyCodeState(params);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (callback == null) {
                    return;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    // Every outcome passes index -1 to the IndexedCallback.
                    callback.onResult(-1, false, AppInfo.getContext().getString(R.string.net_timeOut));
                    return;
                }
                SimpleResult result = response.body();
                // The server's message is forwarded through onMessage without checking whether the
                // body reports success.
                callback.onMessage(-1, result.getMsg());
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null) {
                    callback.onResult(-1, false, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });

        return call;
    }


}
