/*
 * Backs the account-binding screen: it loads user info and the cancellation and phone-replacement
 * records, runs a two-step Wechat login, and binds or unbinds third-party platforms, reporting
 * each outcome to the attached view. Binding and unbinding both build a signed parameter map
 * through buildBindParams and subscribe with the same secret name. The Wechat login chains an
 * access-token request into a user-info request. Both Call handles are kept in fields so
 * detachView can cancel whichever is still pending.
 */
package com.lornelia.cloud.app.accountbinding;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.api.login.WechatLoginApi;
import com.lornelia.cloud.app.bindphone.bean.ReplacePhoneRecord;
import com.lornelia.cloud.app.cancellationaccount.bean.CancellationApplicationBean;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.data.io.accountbinding.PlatformData;
import com.lornelia.cloud.data.io.login.QQOrWechatBindReq;
import com.lornelia.cloud.data.io.login.WechatAccessCodeRes;
import com.lornelia.cloud.data.io.login.WechatUserInfoRes;
import com.lornelia.cloud.observable.QqLoginObservable;
import com.lornelia.cloud.observable.UserInfoObservable;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.ToastUtil2;
import com.lornelia.dlbaselib.util.GsonUtils;

import io.reactivex.annotations.NonNull;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import app.callback2.WechatUserInfoCallback;

import app.http.HttpParams;

import app.exception.HttpException2;

import response.ApiResponse2;
import com.lornelia.cloud.net.response.Response;
import com.lornelia.cloud.bean.BaseEncryptData;

import retrofit2.Call;

public class AccountBindingPresenter extends BasePresenter<AccountSafeContract.View2> implements AccountSafeContract.Presenter {

    /**
     * Pending Wechat user-info request, started by handleWechatAccessCode only after a token
     * arrives; held so detachView can cancel it.
     */
    private Call wechatUserInfoCall;
    /**
     * Pending access-token request started by loginWechatByCode; cancelled and cleared in
     * detachView.
     */
    private Call loginCall;

    /**
     * 构建绑定/解绑请求参数
     *
     * @param uname  用户名
     * @param pwd    密码
     * @param data   绑定请求数据
     * @param isBind 绑定/解绑
     */
    private Map<String, String> buildBindParams(String uname, String pwd, String data, boolean isBind) {
        // Bind and unbind both come through here, so their requests differ only in the method
        // value and the data JSON. The version is the numeric version code turned into a string.
        // signFor produces the final map under the same secret name that the callers pass to
        // addHttpSubscribe.
        return HttpParams.of()
                .put("event", "platformBind")
                .put("method", isBind ? "bindingRelationship" : "disengagement")
                .put("uname", uname)
                .put("pwd", pwd)
                .put("mark", "1")
                .put("version", AppInfo.getVersionCode() + "")
                .put("data", data)
                .signFor("officalNetworkSecret");
    }

    @Override
    public void loadAccountInfo(String uname, String pwd, String pid, boolean cloud_user) {
        // Only a successful response reaches the view; an unsuccessful one is dropped here without
        // notice.
        Observable<ApiResponse2<UserInfo>> observable = UserInfoObservable.fetchUserInfo();
        addCommonSubscribe(observable, new com.lornelia.cloud.components.CommonSubscriber<ApiResponse2<UserInfo>>() {

            @Override
            public void onNext(ApiResponse2<UserInfo> responseBean) {
                if (responseBean.isSuccess()) {
                    UserInfo userInfo = responseBean.getData();
                    mView.onUserInfo(userInfo);
                }
            }
        });
    }

    @Override
    public void detachView() {
        // The Wechat callbacks call mView without a null check, so both pending Calls are
        // cancelled when the view detaches. Nulling the fields lets a later detach skip them.
        super.detachView();
        if (loginCall != null) {
            loginCall.cancel();
            loginCall = null;
        }
        if (wechatUserInfoCall != null) {
            wechatUserInfoCall.cancel();
            wechatUserInfoCall = null;
        }
    }


    @Override
    public void getCancellationRecord() {
        Observable<Response<CancellationApplicationBean>> observable = getBusinessCenterApi().getCancellationRecord();
        addHttpSubscribe(observable, new com.lornelia.cloud.components.CommonSubscriber<ApiResponse2<CancellationApplicationBean>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
                if (e != null) {
                    ToastUtil2.showLongText(e.getMessage());
                }
            }

            @Override
            public void onNext(@NonNull ApiResponse2<CancellationApplicationBean> response) {
                // A record is forwarded only with code 200 and an attached view; any other code is
                // ignored.
                if (mView != null && response.getCode() == 200) {
                    mView.onCancellationRecord(response.getData());
                }
            }
        });
    }

    @Override
    public void getReplacementRecord() {
        Observable<Response<ReplacePhoneRecord>> observable = getBusinessCenterApi().getReplacementRecord();
        addHttpSubscribe(observable, new com.lornelia.cloud.components.CommonSubscriber<ApiResponse2<ReplacePhoneRecord>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                // Same pattern as the cancellation record: base handling first, then a long toast
                // with the exception message.
                super.handHttpExceptionResponse(e);
                if (e != null) {
                    ToastUtil2.showLongText(e.getMessage());
                }
            }

            @Override
            public void onNext(@NonNull ApiResponse2<ReplacePhoneRecord> response) {
                // Only code 200 with an attached view reaches onReplacementRecord.
                if (mView != null && response.getCode() == 200) {
                    mView.onReplacementRecord(response.getData());
                }
            }
        });
    }

    @Override
    public void loginWechatByCode(String code) {
        // The dialog opened here is closed on every exit of handleWechatAccessCode, whether the
        // user-info step runs or not.
        mView.showPromptDialog("");
        loginCall = new WechatLoginApi().getAccessToken(code, this::handleWechatAccessCode);
    }

    /**
     * Second step of the Wechat login. With a token, it requests user info using the access token
     * and openid. Without one, it reports failure straight away with the token error message and
     * null user info.
     */
    private void handleWechatAccessCode(boolean success, WechatAccessCodeRes accessCodeRes, String errorMsg) {
        if (success) {
            wechatUserInfoCall = new WechatLoginApi().getUserInfo(accessCodeRes.getAccess_token(), accessCodeRes.getOpenid(), new WechatUserInfoCallback() {
                @Override
                public void onResult(boolean success, WechatUserInfoRes userInfoRes, String errorMsg) {
                    mView.hidePromptDialog();
                    mView.onWechatLogin(success, userInfoRes, errorMsg);
                }
            });
        } else {
            mView.hidePromptDialog();
            mView.onWechatLogin(false, null, errorMsg);
        }
    }

    @Override
    public void unbindThirdParty(final String platform, String uname, String pwd) {
        // Unbinding sends only the platform in the data JSON, serialized with GsonHelper.
        PlatformData platformData = new PlatformData();
        platformData.setPlatform(platform);
        String data = GsonHelper.getGson().toJson(platformData);
        Map<String, String> params = buildBindParams(uname, pwd, data, false);
        addHttpSubscribe(getYunApi().accountBinding(params), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            public void onNext(ApiResponse2<Object> response) {
                // Any emitted response counts as success, and its server message is passed on.
                mView.onUnbindResult(platform, true, response.getMsg());
            }

            @Override
            public void onError(Throwable throwable) {
                // Unlike bindThirdParty, this error path does not call super.onError before
                // reporting failure with the throwable's message.
                mView.onUnbindResult(platform, false, throwable.getMessage());
            }
        }, "officalNetworkSecret");
    }

    @Override
    public void bindThirdParty(final String platform, String uname, String pwd, final QQOrWechatBindReq requestData) {
        Observable<BaseEncryptData> apiObservable;
        // 平台 "3" 需先取得 relation_id 再发起绑定
        if (StringUtils.isContentEqual("3", platform)) {
            // For this platform the request waits on fetchUnionId. On the io scheduler its result
            // is written into the caller's requestData as relation_id. Only then are the params
            // built and signed, so the signed data includes that id.
            apiObservable =  QqLoginObservable.fetchUnionId()
                    .observeOn(Schedulers.io())
                    .flatMap(relate_id -> {
                        requestData.setRelation_id(relate_id);
                        Map<String, String> params = buildBindParams(uname, pwd, GsonUtils.toJson(requestData), true);
                        return getYunApi().accountBinding(params);
                    });
        } else {
            // Other platforms send requestData exactly as given, with no relation_id step.
            Map<String, String> params = buildBindParams(uname, pwd, GsonUtils.toJson(requestData), true);
            apiObservable = getYunApi().accountBinding(params);
        }
        addHttpSubscribe(apiObservable, new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            public void onError(Throwable throwable) {
                // Base error handling runs first, then the view receives the failure with the
                // throwable's message.
                super.onError(throwable);
                mView.onBindResult(platform, false, throwable.getMessage());
            }

            @Override
            public void onNext(ApiResponse2<Object> response) {
                mView.onBindResult(platform, true, response.getMsg());
            }

        }, "officalNetworkSecret");
    }


}
