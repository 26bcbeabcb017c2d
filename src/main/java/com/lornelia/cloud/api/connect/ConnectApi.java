/*
 * Sends three connection requests: asking the gateway to connect a resource in a chosen data
 * centre, cancelling a queue entry, and a speed test for a cid. Each request map is turned into a
 * sign string by SignUtils, and the CryptoUtils signature is stored under "auth". auth therefore
 * goes in only after every other field is present. Results come back through the listeners or
 * callbacks passed in. cancelQueue and testServer also return their Retrofit Call so the caller
 * can cancel it.
 */
package com.lornelia.cloud.api.connect;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.data.io.connect.TestServerRes;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.util.IdcSelector;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.PermissionData;
import com.lornelia.cloud.util.RxUtils;
import com.lornelia.cloud.util.UserState;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.dlbaselib.util.GsonUtils;
import com.lornelia.dlbaselib.util.SignUtils;
import com.lornelia.gamestream.core.api.RetrofitClient;
import com.lornelia.gamestream.core.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import app.callback2.OnQueueCallback;
import app.callback2.OnSuccessListener;
import app.callback2.TestServerCallback;
import app.http.HttpParams;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.reactivex.annotations.NonNull;
import response.ApiResponse2;

public class ConnectApi {

    /**
     * 通过cid构建请求参数
     *
     * @param cid
     */
    private Map<String, String> buildCidParams(
            String cid) {
        // The map holds only cid and auth, so the signature covers cid alone.
        Map<String, String> params = new HashMap<>(2);
        params.put("cid", cid);
        String signString = SignUtils.buildSignString(params);
        params.put("auth",
                CryptoUtils.sign(signString));
        return params;
    }

    /**
     * request the gateway to connect the service by push
     *
     * @param resId
     * @param selectIdc
     */
    public void connectByPush(String resId, String selectIdc, final OnSuccessListener listener) {
        // The resid and select_idc pair is sent as a single JSON string under the outer
        // "select_idc" key. An example is {"resid":"r1","select_idc":"i2"}, and the key order
        // follows HashMap iteration.
        Map<String, String> select_idc = new HashMap<>();
        select_idc.put("resid", resId);
        select_idc.put("select_idc", selectIdc);

        Map<String, String> params = HttpParams
                .of()
                .addUserName()
                .addTouristFlag()
                .put("select_idc", GsonUtils.toJson(select_idc))
                .build();
        // The request goes to the gateway API chosen by IdcSelector.INSTANCE, not to an ApiFactory
        // service.
        RxUtils.subscribe(IdcSelector.INSTANCE.getGatewayApi()
                .connectServiceByPush(params), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // After the base subscriber handles the error, the raw exception message is shown
                // as a toast.
                ToastUtil.getInstance().show(e.getMessage());
            }

            @Override
            public void onNext(@NonNull ApiResponse2<Object> apiResponse) {
                // A missing listener is treated like a missing response: both show the server
                // error toast, and success is not reported.
                if (listener == null || apiResponse == null) {
                    ToastUtil.getInstance().show(AppInfo.getContext().getString(R.string.server_err));
                    return;
                }
                listener.success();
            }
        });
    }

    /**
     * 取消排队
     */
    public Call cancelQueue(String queueKey, boolean is_rent_account, OnQueueCallback callback) {
        Map<String, String> params = new HashMap<>(4);
        // Visitors are identified by the permission token with tourists "1". Everyone else is
        // identified by the stored "UserPhoneNum" preference, which defaults to "", with tourists
        // "0".
        if (UserState.getUserType().equals("visitor")) {
            params.put("uname", PermissionData.getInstance().getToken());
            params.put("tourists", "1");//是否游客账号登录 1：是 0：否
        } else {
            params.put("uname", CloudDataStore.readPreference(AppInfo.getContext(), "UserPhoneNum", ""));
            params.put("tourists", "0");//是否游客账号登录 1：是 0：否
        }

        //是否租赁 true 租赁
        params.put("is_rent_account", !is_rent_account ? "0" : "1");
        // Signed last, so auth covers uname, tourists and is_rent_account.
        params.put("auth", CryptoUtils.sign(SignUtils.buildSignString(params)));


        Call<SimpleResult> apiResponseCall = ApiFactory.getZkApi()
                .cancelQue(params);
        apiResponseCall.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                // Any transport failure is reported as a network timeout, with true as the first
                // argument.
                if (callback != null) {
                    callback.onFail(true, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }

            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (callback == null) {
                    return;
                }
                // With an HTTP error, Retrofit leaves body() null, so both conditions lead to the
                // server error message.
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onFail(true, AppInfo.getContext().getString(R.string.server_err));
                    return;
                }
                SimpleResult apiResponse = response.body();
                if (apiResponse.isSuccess()) {
                    // On success the callback gets back the queueKey this method was given.
                    callback.onSuccess(queueKey);
                } else {
                    callback.onFail(true, apiResponse.getMsg());
                }
            }
        });

        // Retrofit reports a cancel through onFailure, so cancelling this Call still reports the
        // timeout message to the callback.
        return apiResponseCall;
    }


    /**
     * 测速
     */
    public Call testServer(String cid, TestServerCallback testServerCallback) {
        Map<String, String> params = buildCidParams(cid);
        // Built through RetrofitClient.createService rather than ApiFactory, using the cid-only
        // signed params.
        Call<TestServerRes> call = RetrofitClient
                .createService(ConnectService.class).doGetTestServerRes(params);

        call.enqueue(new Callback<TestServerRes>() {
            @Override
            public void onFailure(Call<TestServerRes> call, Throwable t) {
                if (testServerCallback != null) {
                    // DLException turns the Throwable into a message for the user, which is passed
                    // with a null result.
                    DLException dlException = DLException.getException(AppInfo.getContext(), t);
                    testServerCallback.onResult(false, null, dlException.getExceptionMsg());
                }
            }

            @Override
            public void onResponse(Call<TestServerRes> call, Response<TestServerRes> response) {
                if (testServerCallback != null) {
                    // Success passes the body with an empty message. Any other response passes
                    // null with the server error text.
                    if (response.isSuccessful() && response.body() != null) {
                        testServerCallback.onResult(true, response.body(), "");
                    } else {
                        testServerCallback.onResult(false, null, AppInfo.getContext().getString(R.string.server_err));
                    }
                }
            }
        });

        return call;
    }
}
