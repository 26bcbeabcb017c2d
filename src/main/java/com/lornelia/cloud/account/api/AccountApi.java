/*
 * Account assistant requests: loading game configs, changing and reading the safety code state,
 * and checking a game's status. Each method builds its request, enqueues it with Retrofit so it
 * runs asynchronously, and returns the Call so the caller can cancel it. Signed requests always
 * follow one order: put the plain parameters, sign the map, then add the encoded signature as
 * "auth", so the signature covers every field but itself. Results reach the caller only through
 * the callback passed in, and every handler checks that callback for null first. The class holds
 * no state, so calls do not depend on each other.
 */
package com.lornelia.cloud.account.api;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;
import com.lornelia.cloud.app.accountassistant.bean.SafetyCodeRestBean;
import com.lornelia.cloud.app.accountassistant.bean.StatusBean;
import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.callback.CodeMessagesCallback;
import com.lornelia.cloud.callback.GameAccountMealCallback;
import com.lornelia.cloud.callback.GameConfigAccountCallback;
import com.lornelia.cloud.callback.SafetyCodeCallback;
import com.lornelia.cloud.mode.ApiClient;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.dlbaselib.crypto.CryptoUtil;
import com.lornelia.dlbaselib.crypto.ParamSigner;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 账号助手 Api
 *
 */
public class AccountApi {

    /**
     * Fetches the game config list without signing any parameters. noFilter is never sent; it is
     * handed back unchanged in every callback so the caller can tell which load a result belongs
     * to.
     */
    public Call loadGameConfigs(final GameConfigAccountCallback callback, final boolean noFilter) {

        Call<ApiResponse<List<GameConfigAccount>>> conn = ApiClient.getApiService().getGameConfigList();
        conn.enqueue(new Callback<ApiResponse<List<GameConfigAccount>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<GameConfigAccount>>> call, Throwable t) {
                if (callback != null) {
                    callback.onResultFlag(true, AppInfo.getContext().getString(R.string.net_timeOut), noFilter);
                }
            }

            @Override
            public void onResponse(Call<ApiResponse<List<GameConfigAccount>>> call, Response<ApiResponse<List<GameConfigAccount>>> response) {
                if (callback == null) {
                    return;
                }
                ApiResponse<List<GameConfigAccount>> data = response.body();
                if (response.isSuccessful() && data != null) {
                    if (data.isSuccess()) {
                        List<GameConfigAccount> listData = data.getData();
                        callback.onGameConfigAccounts(listData, noFilter);
                    } else {
                        // The server answered but refused, so its own message replaces the timeout
                        // text used for transport and HTTP errors.
                        callback.onResultFlag(true, data.getMsg(), noFilter);
                    }
                } else {
                    callback.onResultFlag(true, AppInfo.getContext().getString(R.string.net_timeOut), noFilter);
                }
            }
        });
        return conn;
    }

    /**
     * Sends the safety-code state change. tag goes out as decimal text under "type" (e.g. 2
     * becomes "2"), next to the stored username.
     */
    public Call setSafetyCodeState(int tag, final CodeMessagesCallback callback) {
        Call<SimpleResult> conn = null;
        Map<String, String> params = new HashMap<>(3);
        params.put("username", SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
        params.put("type", tag+"");
        // Signed after username and type are in the map, so auth covers both; any parameter added
        // after this line would be sent unsigned.
        params.put("auth", CryptoUtil.encode(ParamSigner.sign(params)));
        conn = ApiClient.getApiService().setSafetyCodeState(params);
        conn.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null) {
                    callback.onCodeResult(-1, false, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }

            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (callback == null) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    // Any HTTP success with a body is passed on as a message, whatever the
                    // server's own success flag says. -1 is passed as the code on both paths.
                    callback.onCodeMessages(-1, response.body().getMsg());
                } else {
                    callback.onCodeResult(-1, false, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        return conn;
    }

    /**
     * 获取安全码接口
     */
    public Call getSafetyCodeRestData(final SafetyCodeCallback callback) {
        Call<ApiResponse<SafetyCodeRestBean>> conn;
        Map<String, String> params = new HashMap<>(2);
        String username = SpHelper.get(AppInfo.getContext(), "UserPhoneNum", "");
        params.put("username", username);
        // Only the username is signed, using whatever SpHelper returns for "UserPhoneNum".
        String sign = ParamSigner.sign(params);
        params.put("auth", CryptoUtil.encode(sign));
        conn = ApiClient.getApiService().getSafetyCodeRestData(params);
        conn.enqueue(new Callback<ApiResponse<SafetyCodeRestBean>>() {
            @Override
            public void onFailure(Call<ApiResponse<SafetyCodeRestBean>> call, Throwable t) {
                if (callback != null) {
                    callback.onResult(false, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }

            @Override
            public void onResponse(Call<ApiResponse<SafetyCodeRestBean>> call, Response<ApiResponse<SafetyCodeRestBean>> response) {
                if (callback == null) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<SafetyCodeRestBean> info = response.body();
                    if (info.isSuccess()) {
                        callback.onSafetyCodeRest(info.getData());
                    } else {
                        // The boolean separates the causes: true means the server answered and
                        // refused, false means the request or the HTTP layer failed.
                        callback.onResult(true, info.getMsg());
                    }
                } else {
                    callback.onResult(false, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        return conn;
    }

    /**
     * Asks for the status of the game in info. info must be non-null, since its gid is read before
     * the request is built. meal is not sent; it only travels back through the callback.
     */
    public Call getGameStatus(GameAccountInfo info, Connect.Meal meal, GameAccountMealCallback callback) {
        Call<ApiResponse<StatusBean>> conn;
        Map<String, String> params = new HashMap<>(2);
        params.put("game_id", info.getGid() + "");
        String sign = ParamSigner.sign(params);
        params.put("auth", CryptoUtil.encode(sign));
        conn = ApiClient.getApiService().getGameStatus(params);
        conn.enqueue(new Callback<ApiResponse<StatusBean>>() {
            @Override
            public void onResponse(Call<ApiResponse<StatusBean>> call, Response<ApiResponse<StatusBean>> response) {
                if (callback == null) {
                    return;
                }
                // A missing body or missing data counts as failure and reports an empty message
                // with the same meal.
                if (!response.isSuccessful() || response.body() == null || response.body().getData() == null) {
                    callback.onResultMeal(false,"",meal);
                    return;
                }
                ApiResponse<StatusBean> apiResponse = response.body();
                StatusBean statusBean = apiResponse.getData();
                if (statusBean != null) {
                    // On success the raw status goes back with the original info and meal, and the
                    // callback decides what it means.
                    callback.onGameAccount(statusBean.getStatus(), info,meal);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<StatusBean>> call, Throwable t) {
                if (callback != null) {
                    callback.onResultMeal(false,"",meal);
                }
            }
        });
        return conn;
    }
}
