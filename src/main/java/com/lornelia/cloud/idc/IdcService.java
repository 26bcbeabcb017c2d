/*
 * Wraps three asynchronous Retrofit requests: fetching the test-server list for a product, saving
 * the user's selected IDC, and uploading the list of usable IDCs. Each method builds a string map
 * with a stored user name, turns any bean into JSON with Gson, signs the map into an auth field,
 * enqueues the call and returns it so the caller can cancel it. Results come back through the
 * passed callback, which may be null. Transport errors, non-2xx replies and empty bodies all
 * report the localized timeout string. Body-level failures report the server's message instead.
 */
package com.lornelia.cloud.idc;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloud.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloud.app.testserver.bean.UseableIdc;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.callback.CodeMessagesCallback;
import com.lornelia.cloud.callback.SelectedIdcCallback;
import com.lornelia.cloud.callback.TestServerDelayCallback;
import com.lornelia.cloud.mode.ApiClient;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.cloud.util.UserConfig;
import com.lornelia.dlbaselib.util.CryptoUtil;
import com.lornelia.dlbaselib.util.ParamSigner;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IdcService {


    /**
     * Reports the list through onTestServerDelay only when the body says success. autoSelected is
     * never sent; it is handed back unchanged so the callback knows which flow started the
     * request. Every error path calls onResult with true as its first argument.
     */
    public Call getTestServerDelay(String product_code, boolean autoSelected, TestServerDelayCallback callback) {
        Map<String, String> params = new HashMap<>(4);
        params.put("uname", SpHelper.get(
                AppInfo.getContext(), "UserPhoneNum", ""));
        params.put("trunk", App.getEmptyString());
        params.put("productcode", product_code);
        // Auth is computed from the map as it stands, so it covers uname, trunk and productcode; a
        // parameter added after this line would be sent but not signed.
        params.put("auth", CryptoUtil.encrypt(ParamSigner.sign(params)));
        Call<TestServerDelayData> call = ApiClient.getApi().getTestServerList(params);
        call.enqueue(new Callback<TestServerDelayData>() {

            @Override
            public void onFailure(Call<TestServerDelayData> call, Throwable t) {
                if (callback != null) {
                    callback.onResult(true, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }

            @Override
            public void onResponse(Call<TestServerDelayData> call, Response<TestServerDelayData> response) {
                // With no callback there is nobody to notify, so the body is not read at all.
                if (callback == null) {
                    return;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onResult(true, AppInfo.getContext().getString(R.string.net_timeOut));
                    return;
                }
                TestServerDelayData data = response.body();
                if (data.isSuccess()) {
                    callback.onTestServerDelay(data, autoSelected);
                } else {
                    callback.onResult(true, data.getMsg());
                }
            }
        });
        return call;
    }


    /**
     * The type argument is never sent. On success it is echoed back as text in the first slot of
     * the array given to onCodeMessages, so type 2 with message m yields {"2", m}. Both outcomes
     * pass -1 as the code.
     */
    public Call setSelectedIdc(SelectedIdcData selectedIdcData, int type, CodeMessagesCallback callback) {
        Map<String, String> map = new HashMap<>(3);
        map.put("uname", SpHelper.get(AppInfo.getContext(), "UserPhoneNum", "")); //uname
        // The whole bean travels as one JSON string inside a single form field.
        map.put("select_idc", new Gson().toJson(selectedIdcData));
        map.put("auth", CryptoUtil.encrypt(ParamSigner.sign(map)));
        Call<SimpleResult> call = ApiClient.getApi().setSelectedList(map);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null) {
                    callback.onCodeResult(-1, true, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }

            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (callback == null) {
                    return;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onCodeResult(-1, true, AppInfo.getContext().getString(R.string.net_timeOut));
                    return;
                }
                if (response.body().isSuccess()) {
                    callback.onCodeMessages(-1, new String[]{type + "", response.body().getMsg()});
                } else {
                    callback.onCodeResult(-1, true, response.body().getMsg());
                }
            }
        });
        return call;
    }


    public Call uploadUseableIdcs(String product_code, List<UseableIdc> list, boolean auto, boolean is_tailor_made, SelectedIdcCallback callback) {
        // Visitors are identified by the stored tourists_uname instead of the phone number. The
        // tourists flag below tells the server which kind of name it received.
        boolean isVisitor = UserConfig.getUserType().equals("visitor");//登录方式
        Map<String, String> map = new HashMap<>(6);
        if (isVisitor) {
            map.put("uname", SpHelper.get(AppInfo.getContext(), "tourists_uname", ""));
        } else {
            map.put("uname", SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
        }
        // Gson writes the list as a JSON array, so an empty list is sent as "[]".
        map.put("idc_data", new Gson().toJson(list));
        // Booleans go out as "1" or "0" because the signed map holds only strings.
        if (auto) {
            map.put("is_auto", "1");
        } else {
            map.put("is_auto", "0");
        }
        map.put("productcode", product_code);
        map.put("tourists", isVisitor ? "1" : "0");
        map.put("auth", CryptoUtil.encrypt(ParamSigner.sign(map)));
        Call<ApiResponse<List<SelectedIdcData>>> call = ApiClient.getApi().uploadUseableIdcList(map);
        call.enqueue(new Callback<ApiResponse<List<SelectedIdcData>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<SelectedIdcData>>> call, Throwable t) {
                if (callback != null) {
                    callback.onResult(false, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }

            @Override
            public void onResponse(Call<ApiResponse<List<SelectedIdcData>>> call, Response<ApiResponse<List<SelectedIdcData>>> response) {
                if (callback == null) {
                    return;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onResult(false, AppInfo.getContext().getString(R.string.net_timeOut));
                    return;
                }
                if (response.body().isSuccess()) {
                    // auto and is_tailor_made are not sent; they pass through to onSelectedIdc so
                    // the callback can tell which flow asked. Unlike getTestServerDelay, failures
                    // here pass false to onResult.
                    callback.onSelectedIdc(response.body(), response.body().getMsg(), auto, is_tailor_made);
                } else {
                    callback.onResult(false, response.body().getMsg());
                }
            }
        });
        return call;
    }

}
