package com.lornelia.cloud.app.quicklogin.verificationcodelogin;

import com.lornelia.cloud.R;
import com.lornelia.cloud.api.verificationcode.VerificationCodeApi;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.api.YunApi;
import com.lornelia.cloud.util.AnalyticsEvents;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.RxUtils;
import com.lornelia.cloud.util.SnackbarUtils;
import com.lornelia.cloud.util.SpUtils;
import com.lornelia.gamestream.core.computers.IdentityManager;

import app.callback2.BooleanMessageCallback;
import app.exception.CodedException;
import io.reactivex.disposables.CompositeDisposable;
import mvp.BaseView;
import response.ApiResponse2;

import retrofit2.Call;

public  class VerificationCodePresenter implements VerificationCodeContract.Presenter {
    private Call call;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final VerificationCodeContract.View2 view;
    private final YunApi api = ApiFactory.createApi(YunApi.appBaseUrl, YunApi.class);
    private final VerificationCodeApi verificationCodeApi = new VerificationCodeApi();
    private BooleanMessageCallback callback;

    public VerificationCodePresenter(VerificationCodeContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
        this.callback = new BooleanMessageCallback() {

            @Override
            public void onResult(boolean isSuccess, String msg) {
                if (!view.isActive()) return;
                view.hideloading();
                view.onLoginCheckResult(isSuccess, msg);
            }
        };
    }

    /**
     * 校验图形验证码后才能发送验证码
     *
     * @param phoneNumber          string
     * @param imageVerificationCode string 图形验证码
     */
    private void sendVerifyCode(final String phoneNumber, final String imageVerificationCode) {
        //图形验证码校验成功，开始发送短信
        disposables.add(RxUtils.subscribe(api.getVerifyCode(phoneNumber, "yzm_login", imageVerificationCode,
                IdentityManager.getUniqueId(), VerificationCodeApi.getTimeSign()),
                new CommonSubscriber<ApiResponse2<Object>>() {
                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                        AnalyticsEvents.buildErrorParams(ResourceUtil.getStringRes(R.string.login),"",e.getMessage());
                    }

                    @Override
                    public void onNext(ApiResponse2<Object> objectApiResponse) {
                        view.onSmsCodeSent(phoneNumber);
                        SpUtils.putAppPreference("key_send_sms_code_time", System.currentTimeMillis());
                    }
                }));
    }

    private void handleError(Throwable e) {
        if (e instanceof CodedException) {
            SnackbarUtils.showError(e.getMessage());
            AnalyticsEvents.buildErrorParams(ResourceUtil.getStringRes(R.string.login),String.valueOf(((CodedException) e).getCode()),e.getMessage());
        } else {
            SnackbarUtils.showError(ResourceUtil.getStringRes(R.string.server_err));
            AnalyticsEvents.buildErrorParams(ResourceUtil.getStringRes(R.string.login),"",ResourceUtil.getStringRes(R.string.server_err));

        }
    }


    @Override
    public void requestImageCode(final String phoneNumber) {
        String pageCur = "reg";
        final String timestamp = String.valueOf(System.currentTimeMillis());
        String uniqueId = IdentityManager.getUniqueId();
        disposables.add(RxUtils.subscribe(api.getImgCode(pageCur, timestamp, phoneNumber,
                "yzm_login", uniqueId), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            public void onError(Throwable e) {
                handleError(e);
                AnalyticsEvents.buildErrorParams(ResourceUtil.getStringRes(R.string.login),"",e.getMessage());
            }

            @Override
            public void onNext(ApiResponse2<Object> response) {
                String verifyCode = response.getMsg();
                sendVerifyCode(phoneNumber, verifyCode);
            }
        }));
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void start() {


    }





    @Override
    public void checkPhoneNumber(String userName) {
        view.showloading("");
        call = verificationCodeApi.verifyPasswordLogin(userName, callback);
    }


    @Override
    public void onDestroy() {
        if (call != null) {
            call.cancel();
        }
        if (callback != null) {
            callback = null;
        }
        disposables.clear();
    }
}
