/*
 * Shows the user's masked phone number and the QQ and WeChat bind state, and lets the user bind or
 * unbind either platform, change the password or open account cancellation. Saved credentials and
 * the login token are read from preferences once in initViews and sent with each presenter
 * request; results come back through the View2 callbacks, which update the rows and the qqBound
 * and wechatBound flags. QQ binding runs two SDK callbacks in order: login fills qqUserInfo and
 * the token, then the profile call reads the nickname and sends the bind request. WeChat binding
 * exchanges an auth code through the presenter, then binds with the returned profile.
 */
package com.lornelia.cloud.app.accountbinding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.base.util.GsonHelper;
import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.bindphone.BindPhoneNumActivity;
import com.lornelia.cloud.app.bindphone.ReplacePhoneActivity;
import com.lornelia.cloud.app.bindphone.bean.ReplacePhoneRecord;
import com.lornelia.cloud.app.cancellationaccount.bean.CancellationApplicationBean;
import com.lornelia.cloud.app.changepwd.ChangePwdActivity;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.core.dialog.PromptDialog2;
import com.lornelia.cloud.data.io.login.QQOrWechatBindReq;
import com.lornelia.cloud.data.io.login.QQUserInfoRes;
import com.lornelia.cloud.data.io.login.WechatUserInfoRes;
import com.lornelia.cloud.net.api.ApiUrls;
import com.lornelia.cloud.util.CacheCleaner;
import com.lornelia.cloud.util.ClickThrottle;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.DialogUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.wiget.view.SimpleItemView;
import com.lornelia.cloud.wxapi.WechatManager;
import com.lornelia.dlbaselib.util.ToastUtils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.google.gson.JsonSyntaxException;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import app.log.Logger;

import org.json.JSONObject;

/**
 * Acts as the View2 for AccountBindingPresenter through the inherited mPresenter, and as the click
 * listener for the three rows registered in initViews.
 */
public class AccountSafeActivity extends BaseAcitivity<AccountBindingPresenter> implements
        View.OnClickListener, AccountSafeContract.View2 {

    /**
     * Holds only the latest tip from showSnackbar; showMessage builds its own snackbars without
     * storing them, so onResume can dismiss only this tip.
     */
    DLSnackbar snackbar;

    @BindString(R.string.qq_bind_failed)
    String mStrQQBindFailed;

    @BindView(R.id.ll_loading_target)
    View mLoadingTarget;

    @BindView(R.id.ll_phone_number)
    LinearLayout mLlPhoneNumber;
    @BindView(R.id.ll_qq_info)
    LinearLayout mLlQQInfo;
    @BindView(R.id.ll_wechat_info)
    LinearLayout mLlWechatInfo;

    @BindView(R.id.iv_qq)
    ImageView mIvQQ;
    @BindView(R.id.iv_wechat)
    ImageView mIvWechat;

    @BindView(R.id.tv_phone_number)
    TextView mTvPhoneNumber;
    @BindView(R.id.tv_qq_nickname)
    TextView mTvQQNickName;
    @BindView(R.id.tv_wechat_nickname)
    TextView mTvWechatNickName;

    @BindView(R.id.siv_change_pwd)
    SimpleItemView mSivChangePwd;

    private String phoneNumber; // 手机号码

    /**
     * Each QQ failure point formats its own code into mStrQQBindFailed: 1007 null login result,
     * 1008 empty login JSON, 1009 unparsable login result or any SDK error, 1010 null profile,
     * 1011 empty or unreadable profile, 1012 profile request cancelled.
     */
    private static final int errorCodeQqNull = 1007;
    private static final int errorCodeQqEmpty = 1008;
    private static final int errorCodeQqParse = 1009;
    private static final int errorCodeQqInfoEmpty = 1010;
    private static final int errorCodeQqInfoParse = 1011;
    private static final int errorCodeQqCancel = 1012;

    /**
     * qqListener gets the login result, including results forwarded from onActivityResult;
     * qqUserInfoListener gets the profile fetched after a successful login.
     */
    private IUiListener qqListener, qqUserInfoListener;
    private WechatManager.LoginResultListener wechatListener;

    /**
     * Filled from the server in onUserInfo and again from the QQ profile before binding;
     * onBindResult shows it once QQ binding succeeds.
     */
    private String qqNickName;
    /**
     * Set by the login callback; the profile callback reads its openid, so the profile step relies
     * on login having completed first.
     */
    private QQUserInfoRes qqUserInfo;
    /**
     * Set in onWechatLogin and read in onBindResult for the nickname, so it must be set before a
     * WeChat bind result arrives.
     */
    private WechatUserInfoRes wechatUserInfo;

    private static final String phoneNumberKey = "KEY_PHONE_NUMBER";

    /**
     * Read from preferences in initViews, defaulting to empty strings, and passed unchanged to
     * every presenter call.
     */
    private String userPhoneNum;
    private String userPsw;
    private String loginToken;

    /**
     * Decide whether tapping a platform row asks to unbind or starts a new binding.
     */
    private boolean qqBound;
    private boolean wechatBound;

    /**
     * Times in milliseconds of the last launch attempt; only the QQ time is compared against
     * LAUNCH_INTERVAL_MS.
     */
    long lastQqLaunchTime, lastWechatLaunchTime;

    /**
     * Set only when the phone row is tapped; onRestart consumes it so account info is reloaded
     * once after coming back.
     */
    private boolean returningFromPhoneBinding;

    private static final int LAUNCH_INTERVAL_MS = 2000;

    public static final int REQUEST_CODE_CHANGE_PWD = 11;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_vertical_pop_enter, R.anim.anim_vertical_exit);
    }

    @Override
    protected View getLoadingTargetView() {
        return mLoadingTarget;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Paired with finish(): entering uses the vertical enter animation and leaving uses the
        // pop-enter and exit pair.
        overridePendingTransition(R.anim.anim_vertical_enter, R.anim.anim_vertical_pop_exit);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Cleared before reloading, so later restarts, for example after a QQ or WeChat round
        // trip, do not reload again.
        if (returningFromPhoneBinding) {
            returningFromPhoneBinding = false;
            mPresenter.loadAccountInfo(userPhoneNum, userPsw, loginToken, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removes the launch tip that startQqLogin or startWechatLogin left on screen before the
        // other app opened.
        dismissSnackbar();
    }

    private void dismissSnackbar() {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mLlPhoneNumber.setOnClickListener(this);
        mLlQQInfo.setOnClickListener(this);
        mLlWechatInfo.setOnClickListener(this);

        userPhoneNum = CloudDataStore.readPreference(this, "UserPhoneNum", "");
        userPsw = CloudDataStore.readPreference(this, "UserPsw", "");
        loginToken = CloudDataStore.readPreference(this, "check_login_token_key", "");
        // The listeners are created after this request; they are only used once a row is tapped.
        mPresenter.loadAccountInfo(userPhoneNum, userPsw, loginToken, true);

        initQqListeners();
        initWechatListener();
    }

    private void saveQqAccessToken(QQUserInfoRes userInfoRes) {
        if (App.tencentApi == null) {
            return;
        }
        String accessToken = userInfoRes.getAccess_token();
        String expiresIn = userInfoRes.getExpires_in();
        String openid = userInfoRes.getOpenid();
        // All three values must be non-empty; otherwise the SDK keeps whatever token it already
        // held, and fetchQqUserInfo builds its request from that.
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(openid)) {
            App.tencentApi.setAccessToken(accessToken, expiresIn);
            App.tencentApi.setOpenId(openid);
        }
    }

    private void initQqListeners() {
        qqListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // A null or empty result stops the flow before qqUserInfo is replaced.
                if (o == null) {
                    showMessage(String.format(mStrQQBindFailed, errorCodeQqNull), 2, -1);
                    return;
                }
                JSONObject jsonObject = (JSONObject) o;
                if (jsonObject.length() == 0) {
                    showMessage(String.format(mStrQQBindFailed, errorCodeQqEmpty), 2, -1);
                    return;
                }
                try {
                    // The JSON is converted into QQUserInfoRes through Gson; malformed content
                    // lands in the catch and is reported as 1009.
                    QQUserInfoRes userInfoRes = GsonHelper.getGson().fromJson(o.toString(), QQUserInfoRes.class);
                    if (userInfoRes != null) {
                        qqUserInfo = userInfoRes;
                        // The token must be saved before fetchQqUserInfo, because that call builds
                        // its request from the SDK's current QQ token.
                        saveQqAccessToken(userInfoRes);
                        fetchQqUserInfo();
                    } else {
                        showMessage(String.format(mStrQQBindFailed, errorCodeQqParse), 2, -1);
                    }
                } catch (JsonSyntaxException e) {
                    showMessage(String.format(mStrQQBindFailed, errorCodeQqParse), 2, -1);
                }

            }

            @Override
            public void onError(UiError uiError) {
                // With no error detail the message simply ends with a trailing space.
                String details = !TextUtils.isEmpty(uiError.errorDetail) ? uiError.errorDetail : "";
                showMessage(String.format(mStrQQBindFailed, errorCodeQqParse) + " " + details, 2, -1);
            }

            @Override
            public void onCancel() {
                showMessage(getContext().getString(R.string.qq_bind_cancel), 2, -1);
            }

            @Override
            public void onWarning(int code) {

            }
        };

        qqUserInfoListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                if (o == null) {
                    // Each failure path hides the prompt dialog that fetchQqUserInfo opened before
                    // requesting the profile.
                    hidePromptDialog();
                    showMessage(String.format(mStrQQBindFailed, errorCodeQqInfoEmpty), 2, -1);
                    return;
                }
                JSONObject jsonObject = (JSONObject) o;
                if (jsonObject.length() == 0) {
                    hidePromptDialog();
                    showMessage(String.format(mStrQQBindFailed, errorCodeQqInfoParse), 2, -1);
                    return;
                }
                GSLog.info("-- okhttp -QQ UserInfo-> " + jsonObject.toString());
                String nickname;
                try {
                    // getString throws when the profile has no nickname, which is reported as 1011
                    // like an empty profile.
                    JSONObject result = new JSONObject(jsonObject.toString());
                    nickname = result.getString("nickname");
                } catch (Exception e) {
                    hidePromptDialog();
                    showMessage(String.format(mStrQQBindFailed, errorCodeQqInfoParse), 2, -1);
                    return;
                }
                qqNickName = nickname;
                QQOrWechatBindReq bindReq = new QQOrWechatBindReq();
                // The openid comes from the earlier login response, not from the profile; the raw
                // profile JSON is sent as userInfo.
                bindReq.setOpenid(qqUserInfo.getOpenid());
                bindReq.setPlatform(Integer.parseInt("3"));
                bindReq.setUserInfo(jsonObject.toString());
                // Platform code "3" marks QQ here; onBindResult matches the same string to refresh
                // the QQ row.
                mPresenter.bindThirdParty("3", userPhoneNum, userPsw, bindReq);
            }

            @Override
            public void onError(UiError uiError) {
                hidePromptDialog();
                String details = !TextUtils.isEmpty(uiError.errorDetail) ? uiError.errorDetail : "";
                showMessage(String.format(mStrQQBindFailed, errorCodeQqParse) + " " + details, 2, -1);
            }

            @Override
            public void onCancel() {
                hidePromptDialog();
                showMessage(String.format(mStrQQBindFailed, errorCodeQqCancel), 2, -1);
            }

            @Override
            public void onWarning(int code) {

            }
        };
    }

    private void initWechatListener() {
        wechatListener = new WechatManager.LoginResultListener() {
            @Override
            public void onLoginResult(boolean isSuccess, String code, String errMsg) {
                // A successful WeChat login yields an auth code that the presenter exchanges; its
                // answer arrives in onWechatLogin.
                if (isSuccess) {
                    mPresenter.loginWechatByCode(code);
                } else {
                    showMessage(errMsg, 2, -1);
                }
            }
        };
    }

    private void startQqLogin() {
        // For an already bound account, the confirm dialog's positive button dismisses it and
        // unbinds with code "3"; onUnbindResult then resets the row.
        if (qqBound) {
            PromptDialog2 promptDialog2 = new PromptDialog2((Activity) getContext());
            promptDialog2.setTitleText(getString(R.string.tip));
            promptDialog2.setContentText(getString(R.string.unite_prompt));
            promptDialog2.setPositiveText(getString(R.string.unite));
            promptDialog2.setNegativeText(getString(R.string.cancel));
            promptDialog2.setNegativeListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    promptDialog2.dismiss();
                }
            });
            promptDialog2.setPositiveListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    promptDialog2.dismiss();
                    mPresenter.unbindThirdParty("3", userPhoneNum, userPsw);
                }
            });
            promptDialog2.show();
        } else {
            // Taps within 2000 ms of the previous attempt only show the tip again; for example
            // taps at 0 ms and 1500 ms start one login. The time is recorded before the SDK and
            // install checks, so a failed attempt also starts the window.
            if (System.currentTimeMillis() - lastQqLaunchTime < LAUNCH_INTERVAL_MS) {
                showSnackbar(getString(R.string.start_qq_tip));
                return;
            }
            showSnackbar(getString(R.string.start_qq_tip));
            lastQqLaunchTime = System.currentTimeMillis();
            if (App.tencentApi == null) {
                return;
            }
            if (!App.tencentApi.isQQInstalled(DalongApplication.getInstance())) {
                showMessage(getString(R.string.tip_install_qq_login), 2, -1);
                return;
            }
            // Requests the "all" scope; the result reaches qqListener directly or through
            // onActivityResult.
            App.tencentApi.login(this, "all", qqListener);
        }
    }

    private void startWechatLogin() {
        // Same confirm-then-unbind flow as QQ, using platform code "4".
        if (wechatBound) {
            PromptDialog2 promptDialog2 = new PromptDialog2((Activity) getContext());
            promptDialog2.setTitleText(getString(R.string.tip));
            promptDialog2.setContentText(getString(R.string.unite_prompt));
            promptDialog2.setPositiveText(getString(R.string.unite));
            promptDialog2.setNegativeText(getString(R.string.cancel));
            promptDialog2.setNegativeListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    promptDialog2.dismiss();
                }
            });
            promptDialog2.setPositiveListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    promptDialog2.dismiss();
                    mPresenter.unbindThirdParty("4", userPhoneNum, userPsw);
                }
            });
            promptDialog2.show();
        } else {
            // Unlike QQ, the recorded time is not checked, so repeated taps each send a request.
            showSnackbar(getString(R.string.start_wechat_tip));
            lastWechatLaunchTime = System.currentTimeMillis();
            // When wxApi is null only the tip is shown and nothing is sent.
            if (App.wxApi != null) {
                if (!App.wxApi.isWXAppInstalled()) {
                    showMessage(getString(R.string.install_wechat_login), 2, -1);
                    return;
                }
                // The listener is registered before the request so the result reaches
                // wechatListener.
                WechatManager.getInstance().setLoginListener(wechatListener);
                WechatManager.getInstance().sendQuickLoginRequest();
            }
        }
    }

    /**
     * Stores the flag and redraws the row; when state is false the nickname argument is ignored
     * and the unbound text is shown.
     */
    private void updateQqBindState(boolean state, String nackname) {
        qqBound = state;
        if (state) {
            Logger.logMessage("qq绑定" + nackname);
            mTvQQNickName.setText(nackname);
            mIvQQ.setImageResource(R.mipmap.ic_bind_qq);
        } else {
            mIvQQ.setImageResource(R.mipmap.ic_unbond_qq);
            mTvQQNickName.setText(R.string.unbound);
        }
    }

    private void updateWechatBindState(boolean state, String nackname) {
        wechatBound = state;
        if (state) {
            mTvWechatNickName.setText(nackname);
            mIvWechat.setImageResource(R.mipmap.ic_bind_wechat);
        } else {
            mIvWechat.setImageResource(R.mipmap.ic_unbound_wechat);
            mTvWechatNickName.setText(R.string.unbound);
        }
    }

    /**
     * Reached only after a QQ login through App.tencentApi; the empty prompt dialog stays up until
     * a profile callback hides it.
     */
    private void fetchQqUserInfo() {
        UserInfo info = new UserInfo(this, App.tencentApi.getQQToken());
        showPromptDialog("");
        info.getUserInfo(qqUserInfoListener);
    }

    private void showSnackbar(String message) {
        // Kept in the field so onResume can dismiss it; style 0 with duration -1.
        snackbar = DLSnackbar.make(getWindow().getDecorView(), message, -1).setPreDefinedStyle(0);
        snackbar.show();
    }


    // 只组装统计参数，并未上报
    private void reportPersonalCenterPosition(String position) {
        Map<String, String> params = new HashMap<>(1);
        params.put("mine_personalcenter_position", position);

    }

    @Override
    public void onClick(View v) {
        // Reset on every tap so that only the phone row leaves the flag set.
        returningFromPhoneBinding = false;
        if (v.equals(mLlPhoneNumber)) {
            returningFromPhoneBinding = true;
            startActivity(new Intent(this, ReplacePhoneActivity.class));
            reportPersonalCenterPosition("4");
        } else if (v.equals(mLlQQInfo)) {
            startQqLogin();
        } else if (v.equals(mLlWechatInfo)) {
            startWechatLogin();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_binding;
    }

    @OnClick(R.id.siv_change_pwd)
    public void changePassword() {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        if (StringUtils.isBlank(phoneNumber)) {
            // Falls back to the cached user info when onUserInfo has not supplied a number yet.
            phoneNumber = (CacheCleaner.getUserInfo() == null) ? "" : CacheCleaner.getUserInfo().getPhone();
        }
        reportPersonalCenterPosition("4");

        // Only an 11-character number opens ChangePwdActivity; an empty or, say, 10-digit value
        // shows a hint whose action opens BindPhoneNumActivity.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            DialogUtils.showHint(mContext, getString(R.string.find_my_psw), this::jumpToBindPhone);
        } else {
            ChangePwdActivity.startForResult(this, getString(R.string.fixPsw), phoneNumber
                    , REQUEST_CODE_CHANGE_PWD);
        }

    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, AccountSafeActivity.class));
    }


    /**
     * Binds with the WeChat unionid in the openid field and the whole profile serialized by Gson
     * as userInfo.
     */
    @Override
    public void onWechatLogin(boolean isSuccess, WechatUserInfoRes userInfo, String errMsg) {
        if (isSuccess) {
            wechatUserInfo = userInfo;
            QQOrWechatBindReq bindReq = new QQOrWechatBindReq();
            bindReq.setOpenid(userInfo.getUnionid());
            bindReq.setPlatform(Integer.parseInt("4"));
            bindReq.setUserInfo(GsonHelper.getGson().toJson(userInfo));
            mPresenter.bindThirdParty("4", userPhoneNum, userPsw, bindReq);
        } else {
            showMessage(errMsg, 2, -1);
        }
    }

    /**
     * Type 1 is used for success messages and type 2 for failures. The QQ row takes qqNickName
     * from the profile step, and the WeChat row takes wechatUserInfo from onWechatLogin.
     */
    @Override
    public void onBindResult(String platform, boolean result, String msg) {
        if (result) {
            showMessage(msg, 1, -1);
            if ("3".equals(platform)) {
                updateQqBindState(true, qqNickName);
            } else if ("4".equals(platform)) {
                updateWechatBindState(true, wechatUserInfo.getNickname());
            }
        } else {
            showMessage(msg, 2, -1);
        }
    }

    /**
     * Resets the matching row to unbound when unbinding succeeds; on failure only the message is
     * shown.
     */
    @Override
    public void onUnbindResult(String platform, boolean result, String msg) {
        if (result) {
            showMessage(msg, 1, -1);
            if ("3".equals(platform)) {
                updateQqBindState(false, "");
            } else if ("4".equals(platform)) {
                updateWechatBindState(false, "");
            }
        } else {
            showMessage(msg, 2, -1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes go to the QQ SDK together with qqListener; every result,
        // these included, still reaches super.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUserInfo(com.lornelia.cloud.bean.UserInfo userInfo) {
        // Also caches the phone number so changePassword can use it without another lookup.
        CloudDataStore.putAppPreference("UserPhone", userInfo.getPhone());
        phoneNumber = userInfo.getPhone();
        qqNickName = userInfo.getQq_nickname();
        String wechatNickName = userInfo.getWx_nickname();
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
            // Keeps the first and last three digits; for example 12345678901 becomes 123****901.
            // Numbers not exactly 11 characters leave the text unchanged.
            String phone = phoneNumber.replaceAll("(\\d{3})\\d{5}(\\d{3})", "$1****$2");
            mTvPhoneNumber.setText(phone);
        }
        // A bind value of 1 means bound; any other value shows the row as unbound.
        updateQqBindState(userInfo.getQq_bind() == 1, qqNickName);
        updateWechatBindState(userInfo.getWx_bind() == 1, wechatNickName);
    }

    @Override
    public void showMessage(String msg, int type, int duration) {
        // msg must not be null. Every match of the login text is replaced with the binding text,
        // and replaceAll treats the login text as a regular expression.
        String showMsg = msg.replaceAll(getString(R.string.login), getString(R.string.binding));
        DLSnackbar.make(getWindow().getDecorView(), showMsg, duration).setPreDefinedStyle(type).show();
    }


    /**
     * 跳转到绑定手机号界面
     */
    private void jumpToBindPhone() {
        startActivity(new Intent(getContext(), BindPhoneNumActivity.class));
    }

    /**
     * 跳转到注销账户界面
     */
    @OnClick(R.id.siv_cancellation_account)
    public void enterCancellationAccountAct() {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        // Written by onReplacementRecord; defaults to 0 when no record has been stored.
        int replacementStatus = CloudDataStore.readAppPreference("replacement_status", Integer.valueOf(0)).intValue();
        // A status of 1 blocks cancellation and shows a toast instead of opening the page.
        if (replacementStatus == 1) {
            ToastUtils.show("\u8be5\u8d26\u6237\u6b63\u5728\u6362\u7ed1\u5ba1\u6838\u9636\u6bb5\uff0c\u6682\u4e0d\u652f\u6301\u6ce8\u9500\u64cd\u4f5c~");
            return;
        }
        // Opens the cancellation web page at the API base URL followed by accountCancel.
        WebViewActivity.startActivity(this, "注销账户",
                ApiUrls.getApiBaseUrl() + "accountCancel");
    }

    @Override
    public void onReplacementRecord(ReplacePhoneRecord bean) {
        if (bean == null) {
            return;
        }
        // Stores the replacement status that enterCancellationAccountAct checks; a null bean
        // leaves the stored value unchanged.
        CloudDataStore.putAppPreference("replacement_status", bean.getInfo().getStatus());
    }

    @Override
    public void onCancellationRecord(CancellationApplicationBean bean) {
        if (bean == null) {
            return;
        }
        // Stores the cancellation status in app preferences; a null bean leaves the stored value
        // unchanged.
        CloudDataStore.putAppPreference("cancellation_status", bean.getInfo().getStatus());
    }

    @Override
    public void onNetChangeListener(int netWorkState) {
    }

}
