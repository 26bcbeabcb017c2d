/*
 * Runs the login screen: a looping background video plays behind a container where the code-login,
 * password, forgot-password, reset, send-code and bind-phone fragments are swapped in, next to
 * WeChat and QQ sign-in buttons. initViews creates and starts a QuickLoginPresenter with this
 * view, and the presenter field is filled only through setPresenter; network logins go through it
 * and it reports back through the View2 callbacks. Third-party profiles are kept in wechatUserInfo
 * or qqUserInfo so that the later bind step can build a DlLoginReq from them. While showloading is
 * in effect, the loading flag blocks back presses until hideloading runs.
 */
package com.lornelia.cloud.app.quicklogin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import butterknife.BindString;
import butterknife.BindView;

import com.lornelia.base.db.SPController;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.app.quicklogin.bindphonenumber.BindPhoneNumberFragment;
import com.lornelia.cloud.app.quicklogin.passwordlogin.PasswordLoginFragment;
import com.lornelia.cloud.app.quicklogin.resetpassword.ResetPasswordFragment;
import com.lornelia.cloud.app.quicklogin.sendtheverificationcode.SendTheVerificationCodeFragment;
import com.lornelia.cloud.app.quicklogin.verificationcodelogin.VerificationCodeLoginFragment;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.components.lifecycle.ActivityManager2;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.data.io.login.DlLoginReq;
import com.lornelia.cloud.data.io.login.QQUserInfoRes;
import com.lornelia.cloud.data.io.login.WechatUserInfoRes;
import com.lornelia.cloud.util.LoginStateHolder;
import com.lornelia.cloud.util.PhoneInfoUtils;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.SpUtils;
import com.lornelia.cloud.util.StatisticsReporter;
import com.lornelia.cloud.wiget.dialog.OneButtonDialog;
import com.lornelia.cloud.wiget.view.CustomVideoView;
import com.lornelia.cloud.wiget.view.QuickLoginView;
import com.lornelia.cloud.wxapi.WechatManager;
import com.lornelia.gamestream.core.utils.GSLog;
import com.google.gson.JsonSyntaxException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class QuickLoginActivity extends BaseAcitivity implements QuickLoginContract.View2,
        QuickLoginView.OnQuickLoginListener, WechatManager.LoginResultListener {

    private static final String TAG = "QuickLoginActivity";
    /**
     * Numbers substituted into the failure format strings, so a shown error names the branch that
     * produced it.
     */
    private static final int ERROR_CODE_1001 = 1001;
    private static final int ERROR_CODE_1002 = 1002;
    private static final int ERROR_CODE_1003 = 1003;
    private static final int ERROR_CODE_1004 = 1004;
    private static final int ERROR_CODE_1005 = 1005;
    private static final int ERROR_CODE_1006 = 1006;
    private static final int ERROR_CODE_1007 = 1007;
    private static final int ERROR_CODE_1008 = 1008;
    private static final int ERROR_CODE_1009 = 1009;
    private static final int ERROR_CODE_1010 = 1010;
    private static final int ERROR_CODE_1011 = 1011;
    private static final int ERROR_CODE_1012 = 1012;
    private static final int ERROR_CODE_2000 = 2000;
    /**
     * The intent extra holds TYPE_QUICK_LOGIN or TYPE_ACCOUNT_LOGIN and is read in
     * showInitialFragment, which falls back to quick login when it is absent.
     */
    private static final String EXTRA_QUICK_LOGIN_KEY = "QUICK_LOGIN_KEY";

    /**
     * TYPE_QUICK_LOGIN opens code login; any other value, not only TYPE_ACCOUNT_LOGIN, opens
     * password login.
     */
    public static final int TYPE_QUICK_LOGIN = 1;
    public static final int TYPE_ACCOUNT_LOGIN = 2;

    static {
        // Lets AppCompat inflate vector drawables that are referenced from resources for every
        // instance of this screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @BindView(R.id.quick_login_loading) FrameLayout mLoadingView;
    @BindString(R.string.one_key_login_failed) String mStrFaildOneKeyLogin;
    @BindString(R.string.qq_login_failed) String mStrQQLoginFailed;
    @BindView(R.id.fl_video_container) FrameLayout mFlVideoContainer;

    /**
     * Last used phone, read from the "UserPhone" preference in initViews; fragments receive it
     * only when they are first created.
     */
    private String userPhone = "";
    private QuickLoginContract.Presenter presenter;

    private IUiListener qqListener;
    /**
     * Set once onDestroy runs; isActive returns its negation.
     */
    private boolean destroyed = false;
    /**
     * True between showloading and hideloading; while it is set, onBackPressed ignores the key.
     */
    private boolean loading = false;
    /**
     * Kept from onWechatUserInfo so that navigateToBindAccount can fill the WeChat token, openid
     * and unionid into the request.
     */
    private WechatUserInfoRes wechatUserInfo;
    private QQUserInfoRes qqUserInfo;
    /**
     * The last snackbar from showSnackbar, kept so dismissSnackbar can close the launch tip when a
     * bind login starts.
     */
    DLSnackbar snackbar;
    /**
     * Filled from showAccountBind's argument and later passed as the first argument of
     * navigateToBindAccount when a code is submitted.
     */
    private String mobile = "";

    /**
     * The same fragment class serves two flows: code login (created with true) and forgot password
     * (created with false).
     */
    private VerificationCodeLoginFragment loginCodeFragment;
    private VerificationCodeLoginFragment forgetPasswordFragment;
    private SendTheVerificationCodeFragment sendCodeFragment;
    private ResetPasswordFragment resetPasswordFragment;
    private PasswordLoginFragment passwordLoginFragment;
    private BindPhoneNumberFragment bindPhoneFragment;
    /**
     * Click timestamps in milliseconds, used for a 2000 ms debounce on the WeChat and QQ buttons;
     * both start at 0, so the first click always goes through.
     */
    long lastWechatLoginTime;
    long lastQqLoginTime;
    /**
     * Created lazily by ensureVideoView and released in onDestroy.
     */
    CustomVideoView videoView;

    /**
     * Code-login mode moves on to the send-code page when the phone is verified. Forgot-password
     * mode moves on to the reset page when the fragment reports false. Each fragment is built
     * once, with userPhone as it was at that moment.
     */
    private void showCodeLogin (boolean isCodeLogin) {
        if (isCodeLogin) {
            if (loginCodeFragment == null) {
                loginCodeFragment = VerificationCodeLoginFragment.newInstance(true, userPhone);
                loginCodeFragment.setListener(new VerificationCodeLoginFragment.Listener() {
                    @Override
                    public void onPhoneVerified (String phone, boolean verifySuccess) {
                        if (verifySuccess) {
                            hideKeyBoard();
                            showSendCode(phone, true, "");
                        }
                    }

                    @Override
                    public void onBack () {

                    }
                });
            }
            replace(R.id.frame_container, loginCodeFragment, "VerificationCodeLoginFragment");
        } else {
            if (forgetPasswordFragment == null) {
                forgetPasswordFragment = VerificationCodeLoginFragment.newInstance(false,
                        userPhone);
                forgetPasswordFragment.setListener(
                        new VerificationCodeLoginFragment.Listener() {
                            @Override
                            public void onPhoneVerified (String phone, boolean verifySuccess) {
                                if (!verifySuccess) {
                                    showResetPassword(phone);
                                }
                            }

                            @Override
                            public void onBack () {
                                // Pops the top entry, then destroys and drops the cached fragment
                                // so the next request rebuilds it.
                                popBackStack(null);
                                if (forgetPasswordFragment != null) {
                                    forgetPasswordFragment.onDestroy();
                                    forgetPasswordFragment = null;
                                }
                            }
                        });
            }
            startFragment(R.id.frame_container, forgetPasswordFragment,
                    "InputForgetPasswordFragment");
        }
    }

    /**
     * With a null tag and flags 0, FragmentManager pops only the topmost back-stack entry.
     */
    private void popBackStack (String tag) {
        getSupportFragmentManager().popBackStack(tag, 0);
    }


    private void showPasswordLogin () {
        if (passwordLoginFragment == null) {
            passwordLoginFragment = PasswordLoginFragment.newInstance(userPhone);
            passwordLoginFragment.setForgetPasswordCallback(
                    new PasswordLoginFragment.ForgetPasswordCallback() {
                        @Override
                        public void onForgetPassword () {    //转接验证码页面
                            showCodeLogin(false);
                        }
                    });
        }
        replace(R.id.frame_container, passwordLoginFragment, "PasswordLoginFragment");
    }


    /**
     * phoneNumber is used only when the fragment is created. A cached instance keeps the number it
     * was first given until its onBack clears it.
     */
    private void showResetPassword (String phoneNumber) {
        if (resetPasswordFragment == null) {
            GSLog.info("--doResetPassword---> " + phoneNumber);
            resetPasswordFragment = ResetPasswordFragment.newInstance(phoneNumber);
            resetPasswordFragment.setListener(new ResetPasswordFragment.OnBackListener() {
                @Override
                public void onBack () {
                    popBackStack(null);
                    if (resetPasswordFragment != null) {
                        resetPasswordFragment.onDestroy();
                        resetPasswordFragment = null;
                    }
                }
            });
        }
        startFragment(R.id.frame_container, resetPasswordFragment, "ResetPasswordFragment");
    }


    /**
     * Reached from code login as (phone, true, "") and from bind phone as (phone, false, openId).
     * The arguments matter only when the fragment is created. A submitted code is forwarded with
     * the phone captured at creation, not submittedPhone.
     */
    private void showSendCode (String phone, boolean flag, String flag1) {
        if (sendCodeFragment == null) {
            sendCodeFragment = SendTheVerificationCodeFragment.newInstance(phone, flag, flag1);
            sendCodeFragment.setVerifyCodeListener(new SendTheVerificationCodeFragment.VerifyCodeListener() {
                @Override
                public void onResendRequested (boolean flag) {
                    // Asking for a resend pops this page and drops the cache, so the user goes
                    // back to the previous page.
                    popBackStack(null);
                    if (sendCodeFragment != null) {
                        sendCodeFragment.onDestroy();
                        sendCodeFragment = null;
                    }
                }

                @Override
                public void onVerifyCodeSubmitted (String submittedPhone, String code) {
                    navigateToBindAccount(mobile, phone, code, null);
                }
            });
        }
        startFragment(R.id.frame_container, sendCodeFragment, "SendVerificationCodeFragment");
    }


    /**
     * Finishes the home activity first. With a null context, the application context is used, and
     * FLAG_ACTIVITY_NEW_TASK is added because a non-Activity context requires it to start an
     * activity.
     */
    public static void start (Context context, int loginType) {
        ActivityManager2.INSTANCE.finishActivity(HomePageActivityNew.class);
        Intent intent;
        boolean needAddFlag = context == null;
        if (needAddFlag) {
            intent = new Intent(DalongApplication.getInstance(), QuickLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(context, QuickLoginActivity.class);
        }
        intent.putExtra(EXTRA_QUICK_LOGIN_KEY, loginType);
        if (needAddFlag) {
            DalongApplication.getInstance().startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId () {
        return R.layout.activity_quick_login;
    }

    @Nullable @Override
    protected View getLoadingTargetView () {
        return null;
    }

    @Override protected void onSaveInstanceState (Bundle outState) {

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void initViews (@Nullable Bundle savedInstanceState) {
        // The order matters: the QQ listener must exist before any QQ login, and userPhone must be
        // read before showInitialFragment creates fragments from it. If code login is preferred,
        // it is shown even when the intent asked for password login.
        SPController.getInstance().setBooleanValue("key_has_read", false);
        playVideo();
        initQqListener();
        userPhone = SpUtils.readPreference(this, "UserPhone", "");
        showInitialFragment();
        new QuickLoginPresenter(this).start();
        if (PhoneInfoUtils.isCodeLoginPreferred()) {
            showCodeLogin(true);
        }
    }

    /**
     * Built on the application context and added with -1, -1, which is MATCH_PARENT for both width
     * and height.
     */
    private void ensureVideoView () {
        if (videoView == null) {
            videoView = new CustomVideoView(DalongApplication.getInstance());
            videoView.setBackgroundColor(ResourceUtil.getColor2(R.color.transparent));
            mFlVideoContainer.addView(videoView, -1, -1);
        }
    }

    /**
     * Returning true marks the MediaPlayer error as handled, so the completion listener is not
     * called and the loop does not restart.
     */
    private static boolean onVideoError (MediaPlayer mp, int what, int extra) {
        return true;
    }


    /**
     * openId is fixed at creation; once a phone is ready it goes to the send-code page with flag
     * false and that openId.
     */
    private void showBindPhone (String openId) {
        if (bindPhoneFragment == null) {
            bindPhoneFragment = BindPhoneNumberFragment.newInstance(openId);
            bindPhoneFragment.setCallback(new BindPhoneNumberFragment.BindPhoneCallback() {
                @Override
                public void onBack () {
                    popBackStack(null);
                    if (bindPhoneFragment != null) {
                        bindPhoneFragment.onDestroy();
                        bindPhoneFragment = null;
                    }
                }

                @Override
                public void onPhoneReady (String phone) {
                    showSendCode(phone, false, openId);
                }


            });
        }
        startFragment(R.id.frame_container, bindPhoneFragment, "BindPhoneNumberFragment");
    }


    /**
     * Does nothing when the Tencent API is absent. The SDK session is updated only when access
     * token, expiry and openid are all non-empty.
     */
    private void saveQqToken (QQUserInfoRes userInfo) {
        if (App.tencentApi == null) {
            return;
        }
        final String access_token = userInfo.getAccess_token();
        String expires_in = userInfo.getExpires_in();
        String openId = userInfo.getOpenid();
        if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(expires_in) && !TextUtils.isEmpty(
                openId)) {
            App.tencentApi.setAccessToken(access_token, expires_in);
            App.tencentApi.setOpenId(openId);
        }
    }

    /**
     * Every outcome of a QQ login goes through onQqUserInfo: a null result gives 1007, an empty
     * JSON object gives 1008, and an unparseable or null profile, or an SDK error, gives 1009 (an
     * SDK error also appends its detail when present). A cancel shows the cancel text.
     */
    private void initQqListener () {
        qqListener = new IUiListener() {
            @Override
            public void onComplete (Object o) {
                if (o == null) {
                    onQqUserInfo(false, null,
                            String.format(mStrQQLoginFailed, ERROR_CODE_1007));
                    return;
                }
                // The SDK result is assumed to be a JSONObject; any other type would throw
                // ClassCastException here.
                JSONObject jsonObject = (JSONObject) o;
                if (jsonObject.length() == 0) {
                    onQqUserInfo(false, null,
                            String.format(mStrQQLoginFailed, ERROR_CODE_1008));
                    return;
                }
                try {
                    // The JSON is re-serialised and then parsed with Gson into QQUserInfoRes.
                    QQUserInfoRes userInfoRes = GsonHelper.getGson()
                            .fromJson(o.toString(), QQUserInfoRes.class);
                    if (userInfoRes != null) {
                        qqUserInfo = userInfoRes;
                        saveQqToken(qqUserInfo);
                        onQqUserInfo(true, userInfoRes, "");
                    } else {
                        onQqUserInfo(false, null,
                                String.format(mStrQQLoginFailed, ERROR_CODE_1009));
                    }
                } catch (JsonSyntaxException e) {
                    onQqUserInfo(false, null,
                            String.format(mStrQQLoginFailed, ERROR_CODE_1009));
                }
            }

            @Override
            public void onError (UiError uiError) {
                String error = "";
                if (!TextUtils.isEmpty(uiError.errorDetail)) {
                    error = uiError.errorDetail;
                }
                onQqUserInfo(false, null,
                        String.format(mStrQQLoginFailed, ERROR_CODE_1009) + " " + error);
            }

            @Override
            public void onCancel () {
                onQqUserInfo(false, null, getContext().getString(R.string.qq_login_cancel));
            }

            @Override
            public void onWarning (int code) {

            }
        };
    }

    /**
     * Results carrying either of these two request codes are passed to
     * Tencent.onActivityResultData with qqListener, so the QQ login outcome reaches the listener.
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWechatLoginClick () {
        // Example: a click at t=1000 stores 1000; a click at t=2500 sees 1500 < 2000 and only
        // shows the tip; a click at t=3100 goes through. The time is stored before the API checks,
        // so failed attempts also start the debounce.
        if (System.currentTimeMillis() - lastWechatLoginTime < 2000) {
            showSnackbar(getString(R.string.start_wechat_tip));
            return;
        }
        showSnackbar(getString(R.string.start_wechat_tip));
        lastWechatLoginTime = System.currentTimeMillis();

        if (App.wxApi == null) {
            return;
        }
        if (!App.wxApi.isWXAppInstalled()) {
            showMessage(getString(R.string.install_wechat_login), 2, -1);
            return;
        }
        // Registers this activity before sending the request so the result arrives in
        // onLoginResult; onDestroy clears the registration on the shared WechatManager.
        WechatManager.getInstance().setLoginListener(this);
        WechatManager.getInstance().sendQuickLoginRequest();
    }

    /**
     * On failure, falls back to code login with error 1006 and hides loading.
     */
    @Override
    public void onLoginResult (boolean isOk, String error) {
        if (isOk) {
            hideKeyBoard();
            HomePageActivityNew.finishAndLaunch(this);
            finish();
        } else {
            showOneKeyLoginFailure(String.format(mStrFaildOneKeyLogin, ERROR_CODE_1006));
        }
    }

    /**
     * A quick-login token goes to presenter.oneKeyLogin. On failure, the error is shown and
     * reported to statistics under the login label.
     */
    @Override
    public void onLoginResult (boolean isOk, String token, String error) {
        GSLog.info("---onQuickLogin---> " + isOk + " hasData = " + !TextUtils.isEmpty(token)
                + " errorMsg = " + error);
        if (isOk) {
            presenter.oneKeyLogin(token);
        } else {
            showMessage(error, 2, -1);
            StatisticsReporter.buildErrorParams(ResourceUtil.getStringRes(R.string.login), "", error);
        }
    }

    private void showOneKeyLoginFailure (String content) {
        showMessage(content, 2, -1);
        showCodeLogin(true);
        hideloading();
    }

    /**
     * type is passed straight to setPreDefinedStyle, and duration to DLSnackbar.make.
     */
    @Override
    public void showMessage (String message, int type, int duration) {
        DLSnackbar.make(getWindow().getDecorView(), message, duration).setPreDefinedStyle(type)
                .show();
    }


    /**
     * While loading, back does nothing. With back-stack entries, the first fragment in the
     * manager's list is treated as the visible one. The send-code page asks for confirmation
     * before popping; code, reset and bind pages pop immediately and their caches are dropped.
     * With no entries, the default back runs.
     */
    @Override
    public void onBackPressed () {
        if (loading) {
            return;
        }
        int count = getSupportFragmentManager().getBackStackEntryCount();
        GSLog.info("-backStackEntryCount--> " + count);
        if (count >= 1) {
            VerificationCodeLoginFragment fragment = null;
            ResetPasswordFragment passwordFragment = null;
            BindPhoneNumberFragment bindFragment = null;
            if (getSupportFragmentManager().getFragments() != null && !getSupportFragmentManager().getFragments()
                    .isEmpty()) {

                Fragment topFragment = getSupportFragmentManager().getFragments().get(0);
                if (topFragment instanceof SendTheVerificationCodeFragment) {
                    ((SendTheVerificationCodeFragment) topFragment).showExitDialog(
                            new SendTheVerificationCodeFragment.OnBackConfirmListener() {
                                @Override
                                public void onConfirm () {
                                    popBackStack(null);
                                    if (sendCodeFragment != null) {
                                        sendCodeFragment.onDestroy();
                                        sendCodeFragment = null;
                                    }
                                }
                            });
                }
                if (topFragment instanceof VerificationCodeLoginFragment) {
                    fragment = (VerificationCodeLoginFragment) topFragment;
                    popBackStack(null);
                }

                if (topFragment instanceof ResetPasswordFragment) {
                    passwordFragment = (ResetPasswordFragment) topFragment;
                    popBackStack(null);
                }

                if (topFragment instanceof BindPhoneNumberFragment) {
                    bindFragment = (BindPhoneNumberFragment) topFragment;
                    popBackStack(null);
                }

            }
            // Only the forgot-password cache is dropped here; loginCodeFragment stays cached.
            if (fragment != null && forgetPasswordFragment != null) {
                forgetPasswordFragment.onDestroy();
                forgetPasswordFragment = null;
            }

            if (passwordFragment != null && resetPasswordFragment != null) {
                resetPasswordFragment.onDestroy();
                resetPasswordFragment = null;
            }

            if (bindFragment != null && bindPhoneFragment != null) {
                bindPhoneFragment.onDestroy();
                bindPhoneFragment = null;
            }
            // Consumes the press, so the activity is not closed while a page is stacked.
            return;
        }
        super.onBackPressed();
        System.gc();
    }

    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState) {
        // The enter transition is set before super.onCreate.
        overridePendingTransition(R.anim.anim_vertical_enter, R.anim.anim_vertical_pop_exit);
        super.onCreate(savedInstanceState);
    }

    /**
     * Playback is stopped, the view detached and its listeners removed first, so the completion
     * callback cannot restart a released player. Then the activity is marked inactive, the
     * presenter is told, and the WeChat listener is cleared.
     */
    @Override
    protected void onDestroy () {
        if (videoView != null) {
            videoView.stopPlayback();
            ViewParent parent = videoView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(videoView);
            }
            videoView.setOnErrorListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
        }
        super.onDestroy();
        destroyed = true;
        presenter.onDestroy();
        WechatManager.getInstance().setLoginListener(null);
    }

    @Override protected void onStop() {
        super.onStop();
        // Playback stops when the screen is hidden; onRestart calls playVideo, which reuses the
        // existing view and sets the URI again.
        videoView.stopPlayback();
    }

    @Override
    protected void onRestart () {
        playVideo();
        super.onRestart();
    }

    @Override
    public void finish () {
        super.finish();
        // Applied after super.finish so the exit animation replaces the default one.
        overridePendingTransition(R.anim.anim_vertical_pop_enter, R.anim.anim_vertical_exit);
    }

    @Override
    public void showloading (String title) {
        // The title is not used; this only shows the overlay and sets the flag.
        mLoadingView.setVisibility(View.VISIBLE);
        loading = true;
    }

    @Override
    public void hideloading () {
        // The flag clears at once, while the visibility change is posted to the view's queue so it
        // runs on the UI thread.
        loading = false;
        mLoadingView.post(new Runnable() {
            @Override
            public void run () {
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override public void showError3 (String info) {
        showMessage(info, 2, 0);
    }

    @Override
    public boolean isActive () {
        return !destroyed;
    }


    @Override
    public void setPresenter (QuickLoginContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNetChangeListener (int netWorkState) {

    }

    @Override
    public void onWechatUserInfo (boolean isOk, WechatUserInfoRes wechatUserInfo, String error) {
        GSLog.info("--onGetWechatUserInfo---> " + isOk + " hasData = " + (wechatUserInfo != null)
                + " errorMsg " + error);
        if (isOk && wechatUserInfo != null) {
            this.wechatUserInfo = wechatUserInfo;
            // Stores the profile for a later bind, then logs in with account type "4" and the
            // unionid.
            presenter.loginWithAccount("4", wechatUserInfo.getUnionid());
        } else {
            showMessage(error, 2, -1);
        }
    }


    @Override public void onSaveInstanceState (Bundle outState,
            PersistableBundle outPersistableState) {

    }

    @Override public void onPasswordLoginClick () {
        showPasswordLogin();
    }

    @Override public void onJustLookingAroundClick () {
        finishToHome();
    }


    @Override public void onQqLoginClick () {
        if (System.currentTimeMillis() - lastQqLoginTime < 2000) {
            showSnackbar(getString(R.string.start_qq_tip));
            return;
        }
        showSnackbar(getString(R.string.start_qq_tip));
        lastQqLoginTime = System.currentTimeMillis();

        if (App.tencentApi == null) {
            return;
        }
        if (!App.tencentApi.isQQInstalled(DalongApplication.getInstance())) {
            showMessage(getString(R.string.tip_install_qq_login), 2, -1);
            return;
        }
        App.tencentApi.login(this, "all", qqListener);
    }

    @Override public void onVerificationCodeLoginClick () {
        showCodeLogin(true);
    }


    /**
     * Stores the profile and token, then logs in with account type "3" and the QQ openid. On
     * failure, the error is shown and reported.
     */
    @Override public void onQqUserInfo (boolean isOk, QQUserInfoRes userInfoRes, String error) {
        if (isOk) {
            saveQqToken(userInfoRes);
            qqUserInfo = userInfoRes;
            presenter.loginWithAccount("3", userInfoRes.getOpenid());
        } else {
            showMessage(error, 2, -1);
            StatisticsReporter.buildErrorParams(
                    ResourceUtil.getStringRes(R.string.login), "", error);
        }
    }

    @Override public void showLoginFailure (int code, String msg) {
        hideloading();
        // Code 10006 shows a dialog titled for phone binding with the server message; any other
        // code shows a snackbar.
        if (code == 10006) {
            showBindPhoneDialog(msg);
        } else {
            showMessage(msg, 2, -1);
        }
    }

    @Override public void showAccountBind (String openId) {

        this.mobile = openId;
        showBindPhone(openId);
    }


    private void showBindPhoneDialog (String msg) {
        OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setTitleText(getString(R.string.bind_phone_number_title));
        dialog.setContent(msg);
        dialog.show();
    }

    /**
     * A type of "3" builds a QQ request from qqUserInfo, with the unique id from the
     * "QQ_WX_UNIQUE_ID" app preference. Any other type uses wechatUserInfo, and the call stops
     * with loading hidden if it is missing. In both cases accessToken is sent as the mobile and
     * loginType as the SMS code.
     */
    @Override public void navigateToBindAccount (String type, String accessToken,
            String loginType, String phone) {

        // The launch tip is closed and the overlay shown before the request is built, so back is
        // blocked while it runs.
        dismissSnackbar();
        showloading("");
        DlLoginReq loginReq = new DlLoginReq();
        if ("3".equals(type)) {   //qq登陆
            loginReq.setMobile(accessToken);
            loginReq.setSms_code(loginType);
            loginReq.setAccess_token(qqUserInfo.getAccess_token());
            loginReq.setOpen_id(qqUserInfo.getOpenid());
            loginReq.setUnique_id(SpUtils.readAppPreference("QQ_WX_UNIQUE_ID", ""));
            loginReq.setLogin_type(QuickLoginPresenter.LoginType.QQ_LOGIN);
            presenter.dlLogin(loginReq);
        } else {
            loginReq.setMobile(accessToken);
            loginReq.setSms_code(loginType);
            if (wechatUserInfo == null) {
                hideloading();
                return;
            }
            loginReq.setAccess_token(wechatUserInfo.getAccess_token());
            loginReq.setOpen_id(wechatUserInfo.getOpenid());
            loginReq.setUnique_id(wechatUserInfo.getUnionid());
            loginReq.setLogin_type(QuickLoginPresenter.LoginType.WX_LOGIN);
            presenter.dlLogin(loginReq);
        }
    }


    private void showInitialFragment () {
        int type = getIntent().getIntExtra(EXTRA_QUICK_LOGIN_KEY, TYPE_QUICK_LOGIN);
        if (type == TYPE_QUICK_LOGIN) {
            showCodeLogin(true);
        } else {
            showPasswordLogin();
        }
    }


    /**
     * Each call reuses or creates the view and loops the clip by restarting it on completion. An
     * IllegalStateException from the player is swallowed, so the screen still works without video.
     */
    private void playVideo () {
        ensureVideoView();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                videoView.setAudioFocusRequest(3);
            }
            // Plays a raw resource addressed by package name and numeric resource id.
            videoView.setVideoURI(Uri.parse("android.resource://" + DalongApplication.getInstance()
                    .getPackageName() + "/2131820546"));
            videoView.setOnErrorListener((mp, what, extra) -> onVideoError(mp, what, extra));
            videoView.start();
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override public void onCompletion (MediaPlayer mediaPlayer) {
                    videoView.start();
                }
            });
        } catch (IllegalStateException e) {

        }
    }

    private void showSnackbar (String msg) {
        snackbar = DLSnackbar.make(getWindow().getDecorView(), msg, -1)
                .setPreDefinedStyle(0);
        snackbar.show();
    }

    private void dismissSnackbar () {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    /**
     * Launches home and sets the user type to visitor before logging the "DL_04" event. When the
     * holder reports visitor, a tourist account is requested before this activity finishes.
     */
    protected void finishToHome () {
        HomePageActivityNew.finishAndLaunch(this);
        LoginStateHolder.setUserType("visitor");
        MobclickAgent.onEvent(this, "DL_04");
        if(LoginStateHolder.getUserType().equals("visitor")) {
            presenter.createTouristAccount();
        }
                finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Routes AUDIO_SERVICE lookups to the application context, so the AudioManager this
        // activity and its video view obtain is bound to the application rather than the activity;
        // all other services resolve normally.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }
}
