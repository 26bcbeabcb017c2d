/*
 * Wraps two callback-based QQ SDK calls. fetchUnionId turns the UnionInfo lookup into an
 * Observable that emits the union id once and completes, or fails with a TitledRuntimeException
 * carrying the login-failed text and code "13". loginQq opens the SDK login from the current
 * activity and parses the returned JSON into QQUserInfoRes. It hands that to saveQqToken, which
 * writes the access token and openid onto App.tencentApi. Its failure paths report false through
 * the callback.
 */
package com.lornelia.cloud.observable;

import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.core.common.ActivityLifeCycleManager;
import com.lornelia.cloud.data.io.login.QQUserInfoRes;
import com.lornelia.cloud.util.ResourceUtil;
import com.google.gson.JsonSyntaxException;
import com.tencent.connect.UnionInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import app.exception.TitledRuntimeException;

import callback.ResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.json.JSONObject;

public class QqLoginObservable {

    public static Observable<String> fetchUnionId() {
        // The SDK call only starts when the Observable is subscribed, and it runs once per
        // subscription.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                new UnionInfo(AppInfo.getContext(), App.tencentApi.getQQToken()).getUnionId(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        // A null result is treated as a failed login rather than as an empty id.
                        if (o == null) {
                            emitter.onError(new TitledRuntimeException(ResourceUtil.getStringRes(R.string.qq_login_failed),
                                    "13"));
                            return;
                        }
                        JSONObject jo = (JSONObject) o;
                        try {
                            // getString throws when the unionid key is missing, which lands in the
                            // catch below. An empty id is rejected too, so onNext only ever sees a
                            // non-empty string.
                            String uid = jo.getString("unionid");
                            if (!TextUtils.isEmpty(uid)) {
                                emitter.onNext(uid);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new TitledRuntimeException(ResourceUtil.getStringRes(R.string.qq_login_failed),
                                        "13"));
                            }
                        } catch (Exception e) {
                            emitter.onError(new TitledRuntimeException(ResourceUtil.getStringRes(R.string.qq_login_failed),
                                    "13"));
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        emitter.onError(new TitledRuntimeException(ResourceUtil.getStringRes(R.string.qq_login_failed),
                                "13"));
                    }

                    @Override
                    public void onCancel() {
                        emitter.onError(new TitledRuntimeException(ResourceUtil.getStringRes(R.string.qq_login_failed),
                                "13"));
                    }

                    // Warnings neither emit nor end the stream; it stays open until one of the
                    // other callbacks fires.
                    @Override
                    public void onWarning(int i) {
                        // ignore
                    }
                });
            }
        });
    }

    private static void saveQqToken(QQUserInfoRes res) {
        // Does nothing without an SDK instance. Tokens are stored only when access token, expiry
        // and openid are all non-empty, so a partial reply leaves the SDK untouched.
        if (App.tencentApi == null) return;
        String access_token = res.getAccess_token();
        String expires_in = res.getExpires_in();
        String openid = res.getOpenid();
        if (!TextUtils.isEmpty(access_token)
                && !TextUtils.isEmpty(expires_in)
                && !TextUtils.isEmpty(openid)) {
            App.tencentApi.setAccessToken(access_token, expires_in);
            App.tencentApi.setOpenId(openid);
        }
    }

    private static void loginQq(ResultCallback<Boolean> callback) {
        // Requests the "all" scope and needs a current activity to host the login screen.
        App.tencentApi.login(ActivityLifeCycleManager.getInstance().getCurrentActivity(), "all", new IUiListener() {
            @Override
            public void onComplete(Object o) {
                if (o == null) {
                    callback.onResult(false);
                    return;
                }
                JSONObject jo = (JSONObject) o;
                // length counts JSON keys, so an empty object is reported as false.
                int ret = jo.length();
                if (ret == 0) {
                    callback.onResult(false);
                    return;
                }
                try {
                    // Re-parses the JSON text with Gson; only JsonSyntaxException is caught here.
                    QQUserInfoRes res = GsonHelper.getGson().fromJson(o.toString(), QQUserInfoRes.class);
                    if (res != null) {
                        saveQqToken(res);
                    } else {
                        callback.onResult(false);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onError(UiError uiError) {
                callback.onResult(false);
            }

            @Override
            public void onCancel() {
                callback.onResult(false);
            }

            @Override
            public void onWarning(int i) {
                // ignore
            }
        });
    }
}
