/*
 * Wraps the QQ SDK instance held in App.tencent. loginWithQq shows the interactive login on the
 * current activity, parses the returned JSON into QQUserInfoRes, stores its token and openid back
 * into the SDK, and reports the outcome as a boolean. fetchUnionId reads the QQ token held by that
 * same SDK instance to request the union id, and turns the listener callbacks into a single-value
 * Observable. Every failure of the union-id lookup maps to one CodedException with code
 * CODE_TWELVE and the localized qq_login_failed text.
 */
package com.lornelia.cloud.account2;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.core.common.ActivityLifeCycleManager;
import com.lornelia.cloud.data.io.login.QQUserInfoRes;
import com.lornelia.cloud.exception.CodedException;
import com.lornelia.cloud.util.ResourceUtil;
import com.google.gson.JsonSyntaxException;
import com.tencent.connect.UnionInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import callback.ResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.json.JSONObject;

public class QqLoginHelper {

    /**
     * Copies the login result into the shared SDK instance, and does nothing when App.tencent is
     * null.
     */
    private static void saveQqToken(QQUserInfoRes qqUserInfoRes) {
        if (App.tencent == null) {
            return;
        }
        String accessToken = qqUserInfoRes.getAccess_token();
        String expires_in = qqUserInfoRes.getExpires_in();
        String openId = qqUserInfoRes.getOpenid();
        // All three values must be non-empty. Otherwise the SDK keeps whatever token and openid it
        // already had, and no error is reported.
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires_in)
                && !TextUtils.isEmpty(openId)) {
            App.tencent.setAccessToken(accessToken, expires_in);
            App.tencent.setOpenId(openId);
        }
    }

    /**
     * Nothing runs until subscription, and each subscriber triggers its own union-id request. The
     * stream emits either one id followed by completion, or one error.
     */
    public static Observable<String> fetchUnionId() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Context context = AppInfo.getContext();
                // App.tencent is dereferenced without a null check. An exception thrown here
                // leaves subscribe, and Observable.create passes it to onError.
                UnionInfo mUnionInfo = new UnionInfo(context, App.tencent.getQQToken());
                mUnionInfo.getUnionId(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        if (o == null) {
                            emitter.onError(new CodedException(ResourceUtil.getStringRes(R.string.qq_login_failed), CodedException.CODE_TWELVE));
                            return;
                        }
                        JSONObject response = (JSONObject) o;
                        // JSONObject.getString throws when the "unionid" key is absent, and the
                        // catch maps that to the same error as an empty id.
                        try {
                            String unionid = response.getString("unionid");
                            if (!TextUtils.isEmpty(unionid)) {
                                emitter.onNext(unionid);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new CodedException(ResourceUtil.getStringRes(R.string.qq_login_failed), CodedException.CODE_TWELVE));
                            }
                        } catch (Exception e) {
                            emitter.onError(new CodedException(ResourceUtil.getStringRes(R.string.qq_login_failed), CodedException.CODE_TWELVE));
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        emitter.onError(new CodedException(ResourceUtil.getStringRes(R.string.qq_login_failed), CodedException.CODE_TWELVE));
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling is reported with the same code and text as an SDK error, so
                        // subscribers cannot tell the two apart.
                        emitter.onError(new CodedException(ResourceUtil.getStringRes(R.string.qq_login_failed), CodedException.CODE_TWELVE));
                    }

                    @Override
                    public void onWarning(int i) {
                        // ignore
                    }
                });
            }
        });
    }

    /**
     * QQ 登录
     */
    private static void loginWithQq(ResultCallback<Boolean> callback) {
        // Requests scope "all" and shows the login UI on whichever activity
        // ActivityLifeCycleManager reports as current. The callback gets true only when a
        // non-empty JSON reply parses.
        App.tencent.login(ActivityLifeCycleManager.getInstance().getCurrentActivity(), "all", new IUiListener() {
            @Override
            public void onComplete(Object o) {
                if (o == null) {
                    callback.onResult(false);
                    return;
                }
                JSONObject object = (JSONObject) o;
                // An empty JSON object counts as failure even though it is not null.
                if (object.length() == 0) {
                    callback.onResult(false);
                    return;
                }
                try {
                    // The JSON is passed through its string form so Gson can map it onto
                    // QQUserInfoRes. The callback still reports true when saveQqToken skips
                    // storing because a field is empty.
                    QQUserInfoRes qqUserInfoRes = GsonHelper.getGson().fromJson(o.toString(), QQUserInfoRes.class);
                    if (qqUserInfoRes != null) {
                        saveQqToken(qqUserInfoRes);
                        callback.onResult(true);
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
