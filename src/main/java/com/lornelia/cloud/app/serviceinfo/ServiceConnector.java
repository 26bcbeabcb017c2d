/*
 * Takes a user from a service entry to a live connection. Depending on user type and stored
 * authority it logs in again, checks service authority on the server, and picks a data-center
 * line, either by an automatic delay test or through a test-server dialog. It then sends the
 * connect request and acts on the returned status: queueing, confirmation, balance or membership
 * dialogs, ending in GameServiceHelper.connectWithMeal. Every request goes through the subscribe
 * helpers, which attach the shared loading view and add the subscription to one
 * CompositeDisposable that release disposes. The flags set by start are read by all later
 * requests.
 */
package com.lornelia.cloud.app.serviceinfo;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.account2.AccountRepository;
import com.lornelia.cloud.app.queuefloating.QueueFloatingManager;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.app.serviceinfo.scorsystem.ScoringDialog;
import com.lornelia.cloud.app.testserver.TestServerActivity;
import com.lornelia.cloud.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloud.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloud.app.testserver.bean.TestServerInfoNew;
import com.lornelia.cloud.app.testserver.bean.UseableIdc;
import com.lornelia.cloud.app.testserver.delay.AutoNetDelayManager;
import com.lornelia.cloud.app.testserver.delay.BaseNetDelayManager;
import com.lornelia.cloud.app.testserver.delay.DelayTestObservables;
import com.lornelia.cloud.app.testserver.delay.DelayTestSingleton;
import com.lornelia.cloud.app.testserver.widget.TestServerDialog;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.BaseEncryptData;
import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.bean.MoreOpenServerBean;
import com.lornelia.cloud.bean.ServerReleaseBean;
import com.lornelia.cloud.bean.ServiceInfo;
import com.lornelia.cloud.bean.TestDelayServerData;
import com.lornelia.cloud.bean.TestServerInfo;
import com.lornelia.cloud.bean.TipBeanData;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.components.ApiObserver;
import com.lornelia.cloud.components.NoOpView;
import com.lornelia.cloud.core.callback.SimpleCallback2;
import com.lornelia.cloud.core.view.BaseView;
import com.lornelia.cloud.data.io.connect.IpResBean;
import com.lornelia.cloud.mode.AccountHelper;
import com.lornelia.cloud.mode.ApiClient;
import com.lornelia.cloud.net.api.BaseApi;
import com.lornelia.cloud.net.api.YunApi;
import com.lornelia.cloud.net.response.Response;
import com.lornelia.cloud.net.response.TransformedResponse;
import com.lornelia.cloud.exception.ApiException;
import com.lornelia.cloud.request.RequestParams;
import com.lornelia.cloud.util.AnalyticsUtils;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.AppChannelUtil;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.DialogUtils;
import com.lornelia.cloud.util.ListUtils;
import com.lornelia.cloud.util.PartnerUtil;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.ResponseTransformers;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.UserConfig;
import com.lornelia.cloud.util.UserLogout;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;
import com.lornelia.cloud.wiget.dialog.MemberDialog;
import com.lornelia.cloud.wiget.dialog.MemberRemindDialog;
import com.lornelia.cloud.wiget.dialog.OneButtonDialog;
import com.lornelia.cloud.wiget.dialog.PromptDialog2;
import com.lornelia.dlbaselib.util.AppLogger;
import com.lornelia.dlbaselib.util.JsonUtils;
import com.lornelia.gamestream.core.utils.IdentityManager;
import com.lornelia.gamestream.core.utils.ConnectivityHelper;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import app.date.ActivityCollector;
import app.date.AppLog;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 把连接服务的逻辑封装成一个类，在外部调用{@link #start}开始连接服务，根据连接结果回调到{@link ConnectStateCallback}上。
 */
public class ServiceConnector {

    /**
     * Product codes for which verifyLogin shows the membership dialog, rather than checking
     * authority, when the user lacks authority. The cancel button in showAuthorityDialog opens
     * ServiceInfoActivity with one of these codes.
     */
    private static final String PRODUCT_100_CODE = "PRODUCT100";
    private static final String PRODUCT_99_CODE = "PRODUCT99";
    private static final String SHOP_SERVICE1_CODE = "SHOPSERVICE1";

    /**
     * Thresholds for the integer parsed from the user info ext value in showAuthorityDialog. With
     * SHOPSERVICE1 it must be at least 5, and with SHOPSERVICE9 at least 8, to offer the no-member
     * service button. For example, 6 qualifies for SHOPSERVICE1 but not for SHOPSERVICE9.
     */
    private static final int SHOP_SERVICE1_LEVEL = 5;

    private static final int SHOP_SERVICE9_LEVEL = 8;
    private static final String SHOP_SERVICE9_CODE = "SHOPSERVICE9";

    private static final String TYPE_2 = "2";
    private static final String TYPE_1 = "1";
    private static final String TYPE_3 = "3";

    /**
     * API clients built once in the constructor from BaseApi.baseUrl and YunApi.appBaseUrl. yunApi
     * is used only for the authority and prompt requests; every other endpoint goes through
     * baseApi.
     */
    private BaseApi baseApi;
    private YunApi yunApi;
    /**
     * Package-private so FixServiceCallback can build dialogs with it and read timeSlotIn. release
     * sets it to null.
     */
    Context context;
    /** 是否为租号 */
    private boolean rentAccount;
    /** 是否进入时段 */
    boolean timeSlotIn ;

    private ServiceInfo serviceInfo;//服务信息
    private String productCode;//连接的服务，对应{@link ServiceInfo#getProductcode()}
    private ConnectStateCallback callback;

    /**
     * Kept as a field because the delay callback and uploadUseableIdc update or dismiss the last
     * dialog opened by showTestServerDialog. It stays null until that method runs.
     */
    private TestServerDialog testServerDialog;
    /**
     * Created lazily by progressHelper.setTitle2 and reused by every later request of this
     * connector.
     */
    private LoadingDialog loadingDialog;

    /**
     * The view that prepareRequest hands to every observer. Its setTitle2 shows loadingDialog with
     * a hint, and its initView2 hides it.
     */
    private BaseView progressHelper;

    /** 连接状态的回调 */
    public interface ConnectStateCallback {
        /**
         * 连接服务状态的更新
         */
        void updateState(boolean b, boolean needRequestServiceList);

        /**
         * 登录成功且有权限时回调
         */
        void onReady();

        /**
         * 是否可以直接连接服务
         */
        boolean isReady();
    }

    /**
     * 是否需要进行信息流提示
     */
    private boolean showTip = true;

    /**
     * Holds every subscription made through the subscribe helpers, so release can cancel them all
     * at once.
     */
    private CompositeDisposable disposables;

    /**
     * serviceInfo must be non-null, because its product code is read at once.
     */
    public ServiceConnector(Context context, String productCode, ServiceInfo serviceInfo, ConnectStateCallback callback) {
        if (this.context != context && disposables != null) {
            disposables.dispose();
        }
        this.context = context;
        this.productCode = productCode;
        baseApi = ApiClient.create(BaseApi.baseUrl, BaseApi.class);
        yunApi = ApiClient.create(YunApi.appBaseUrl, YunApi.class);

        // A blank product code in serviceInfo is filled from the productCode argument, so later
        // readers of serviceInfo see the same code this connector sends.
        this.serviceInfo = serviceInfo;
        if (StringUtils.isBlank(this.serviceInfo.getProductcode())) {
            this.serviceInfo.setProductcode(this.productCode);
        }

        this.callback = callback;
        disposables = new CompositeDisposable();
        // 加载框的显示与隐藏
        progressHelper = new NoOpView() {
            @Override
            public void setTitle2(String string) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(context);
                }
                loadingDialog.showWithHint(string);
            }

            @Override
            public void initView2() {
                // Dismisses only a dialog that exists and is showing, so calling this before any
                // request, or twice, does nothing.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

        };
    }

    /**
     * Sends the anliang confirm data with the stored phone number, network type, public parameters
     * and rent flag. Status 123 asks the user and, on yes, resends the same data. 103 opens the
     * queue dialog, 104 shows the test-server delay dialog, 105 toasts, and any other status goes
     * to handleStatusMessage.
     */
    private void requestAnliangConfirm(final String anliang_confirm_data) {
        Map<String, String> signedParams = RequestParams.of()
                .putParam("uname", (String) SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""))
                .putParam("anliang_confirm_data", anliang_confirm_data)
                .putParam("netType", ConnectivityHelper.getNetworkType() + "")
                .putParam("param_pub", PartnerUtil.getParamPub())
                .putParam("is_rent_account", rentAccount ? "1" : "0").getSignedParams();
        subscribe(baseApi.anliangConfirm(signedParams), new ApiObserver<Response<MoreOpenServerBean>>() {
            @Override
            public void onNext(Response<MoreOpenServerBean> result) {
                // 状态码为123时需要用户确认后重新请求
                if (result.getStatus() == 123) {
                    showConfirmCallback(result.getMsg(), () -> requestAnliangConfirm(anliang_confirm_data));
                    return;
                }

                // Any status except 123 with no data body stops here silently, so even 105 or a
                // fallback message shows nothing.
                if(result.getData()==null){
                    return;
                }
                if (result.getStatus() == 103) {
                    showQueueDialog(result.getData().getCque_data(), result.getMsg());
                } else if (result.getStatus() == 104) {
                    showTestServerDelay(result.getData().getSer_data());
                } else if (result.getStatus() == 105) {
                    ToastUtil.getInstance().show(result.getMsg());
                } else {
                    handleStatusMessage(result.getStatus(), result.getMsg());
                }
            }
        }, true);
    }

    /**
     * Runs the delay test and reacts to the states it emits; any other state is ignored. State 2
     * shows the line-selection loading hint. State 3 uploads usable lines in auto mode, and that
     * upload connects on success. State 4 hides loading and offers a retest, which clears the
     * UserIpList_Key and UsableIdc_Key caches before calling this method again.
     */
    private void retestNetDelay() {
        subscribe(DelayTestObservables.createDelayTestObservable(), new ApiObserver<Integer>() {
            @Override
            public void onNext(Integer integer) {
                if (integer == 3) {
                    uploadUseableIdc(true);
                } else if (integer == 2) {
                    progressHelper.setTitle2(ResourceUtil.getStringRes(R.string.testing_selectIdc));
                } else if (integer == 4) {
                    progressHelper.initView2();
                    DialogUtils.showHintWithButton(context, ResourceUtil.getStringRes(R.string.netQuestion_needTestNet),
                            ResourceUtil.getStringRes(R.string.retest_netDelay), () -> {
                                AppCache.removeCache("UserIpList_Key");
                                AppCache.removeCache("UsableIdc_Key");
                                retestNetDelay();
                            });
                }
            }
        },true);
    }

    /**
     * 请求连接服务
     *
     */
    private void connect() {
        // Passes no anliang data, so buildConnectParams adds no time_slot_in for members.
        requestConnect(null);
    }

    /**
     * Status 123 shows showConfirmCallback. That sets rentAccount to false before the retry, so
     * the repeated request is rebuilt with is_rent_account 0 and the same anliang data. Every
     * other status goes to handleConnectResponse.
     */
    private void requestConnect(final String anliang_confirm_data) {
        Map<String, String> signedParams = buildConnectParams(anliang_confirm_data, rentAccount, timeSlotIn);
        subscribe(baseApi.connect(signedParams), new ApiObserver<Response<Connect.DataBean>>() {
            @Override
            public void onNext(Response<Connect.DataBean> result) {
                // 状态码为123时需要用户确认后重新请求
                if (result.getStatus() == 123) {
                    showConfirmCallback(result.getMsg(), () -> requestConnect(anliang_confirm_data));
                    return;
                }
                handleConnectResponse(result);
            }
        }, true);
    }

    /**
     * 确认重置服务器
     */
    private void confirmResetServer(String resId, String cType) {
        // Reached from the repair-error prompt. The reset request is sent only from the confirm
        // action of this second prompt.
        DialogUtils.showHint(context, ResourceUtil.getStringRes(R.string.dl_tip_reset_could_pc), () -> {
            resetServer(resId, cType);
        });
    }

    /**
     * When {@link #handleTips} Detected that the experience has expired
     * @param tips 提示语
     * @param btnMsg 按钮提示语
     */
    private void handleExperienceEnd(String tips, String btnMsg) {
        // Both branches end in checkBalance. A non-empty btnMsg is passed through, while null or
        // empty becomes "", because TextUtils.isEmpty is true for both.
        if (!TextUtils.isEmpty(btnMsg)) {
            checkBalance(tips, btnMsg);
        } else {
            checkBalance(tips, "");
        }
        AppLogger.log("", "experienceTimeEnd -- getUserInfo");
    }

    /**
     * Choosing to become a member opens the pre-sell pay page in a web view. Closing falls back to
     * checkServiceAuthority, so the server still decides whether connecting continues.
     */
    private void showMembershipDialog() {
        MemberRemindDialog memberRemindDialog = new MemberRemindDialog(context);
        memberRemindDialog.setListener(new MemberRemindDialog.MemberRemindListener() {
            @Override
            public void onBecomeMember() {//开通会员
                WebViewActivity.startActivity(context,
                        ResourceUtil.getStringRes(R.string.join_membership),
                        AppConstants.PRE_SELL_PAY_URL_ALT);
            }

            @Override
            public void onClose() {
                checkServiceAuthority();
            }
        });
        memberRemindDialog.show();
    }

    /**
     * 显示排队流程时的弹窗
     *
     * @param cque_data 排队的相关数据
     * @param tips 对应{@link #handleConnectResponse(Response)}中状态为105时返回的{@link Response#getMsg()}
     */
    private void showQueueDialog(final String cque_data, final String tips) {
        // Only the right button joins the queue with cque_data. Both buttons are tracked, and any
        // other dialog result does nothing.
        HintDialog dialog = new HintDialog(context);
        dialog.setButtonTexts(ResourceUtil.getStringRes(R.string.cancel), ResourceUtil.getStringRes(R.string.ok));
        dialog.setContentText(tips);
        dialog.setResultListener(new HintDialog.OnResultListener() {

            @Override
            public void onResult(int which) {
                if (which == HintDialog.RIGHT_BUTTON) {
                    requestJoinQueue(cque_data);
                    AnalyticsUtils.trackConnectQueueAction(true);
                } else if (which == HintDialog.LEFT_BUTTON) {
                    AnalyticsUtils.trackConnectQueueAction(false);
                }
            }
        });
        dialog.show();
    }

    /**
     * 排队流程
     *
     * @param cque_data
     */
    private void requestJoinQueue(final String cque_data) {
        // Visitors are identified by device id, everyone else by the stored phone number, matching
        // cancelQueue and ensureConnect.
        RequestParams params = RequestParams.of();
        if (UserConfig.getUserType().equals("visitor")) {
            params.putParam("uname", IdentityManager.getDeviceId(AppInfo.getContext()));
        } else {
            params.putParam("uname", (String) SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
        }

        // The vip level is appended to cque_data, so data "abc" with level 2 is sent as
        // "abc&vip=2". game_mark is the first game's mark, or "" when the service has no games.
        params.putParam("time_slot_in", timeSlotIn ? "1" : "2").putVisitorFlag()
                .putParam("is_rent_account", rentAccount ? "1" : "0")
                .putParam("cque_data", cque_data + "&vip=" + UserConfig.getVipLevel())
                .putParam("game_mark", !ListUtils.isEmpty(serviceInfo.getGameList()) ? serviceInfo.getGameList().get(0).getG_mark() : "").putParam("param_pub", PartnerUtil.getParamPub())
                   .putParam("version_tag", "1");
        // On success the floating queue view shows the returned order and whether queue_assist
        // equals 1. Error code 103 offers to cancel the queue; other codes go to
        // handleStatusMessage.
        subscribe2(baseApi.joinQue(params.getSignedParams()), new ApiObserver<TransformedResponse<Connect.QueBean>>() {
            @Override
            public void onNext(TransformedResponse<Connect.QueBean> result) {
                startService(result.getValue().getOrder() + "", result.getValue().getQueue_assist() == 1);
            }

            @Override
            protected void handleCodeException(ApiException exception) {
                if (exception.getCode() == 103) {
                    //取消排队弹窗
                    showCancelQueueDialog(cque_data);
                } else {
                    handleStatusMessage(exception.getCode(), exception.getMessage());
                }
            }
        }, true);
    }

    /**
     * The right button runs cancelQueue, which re-joins with the same cque_data on success. The
     * left button does nothing.
     */
    private void showCancelQueueDialog(final String cque_data) {
        HintDialog dialog = new HintDialog(context);
        dialog.setContentText(ResourceUtil.getStringRes(R.string.hint_cancelQue));
        dialog.setButtonTexts(ResourceUtil.getStringRes(R.string.nocancel_for_wait), ResourceUtil.getStringRes(R.string.cancel_que));
        dialog.setResultListener(new HintDialog.OnResultListener() {

            @Override
            public void onResult(int which) {
                if (which == HintDialog.RIGHT_BUTTON) {
                    cancelQueue(cque_data);
                }
            }
        });
        dialog.show();
    }

    /**
     * 判断是否有该服务的权限
     */
    private void checkServiceAuthority() {
        // Asks the yun API, with op_type judge_userAstrict, whether the stored user may use
        // productCode. Success continues to loadConnectEntry.
        Map<String, String> params = RequestParams.of()
                .putParam("op_type", "judge_userAstrict")
                .putParam("uname", (String) SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""))
                .putParam("product_code", productCode)
                .getSignedParams();

        subscribe2(yunApi.getServiceAuthority(params), new ApiObserver<TransformedResponse<Object>>() {
            @Override
            public void onNext(TransformedResponse<Object> result) {
                loadConnectEntry();
            }

            @Override
            public void onComplete() {

            }

            @Override
            protected void handleCodeException(ApiException exception) {
                // Codes 102 and 103 fetch the balance and show the authority dialog with the
                // server message. Code 104 shows a one-button message, and anything else toasts.
                if (exception.getCode() == 102 || exception.getCode() == 103) {
                    checkBalance(exception.getMessage(), "");
                    AppLogger.log("", "showNoAuthorityDialog -- getUserInfo");
                } else if (exception.getCode() == 104) {
                    OneButtonDialog.showMessageWithOkText(context, exception.getMessage(),
                                                          ResourceUtil.getStringRes(R.string.i_know));
                } else {
                    ToastUtil.getInstance().show(exception.getMessage());
                }
            }
        }, true);
    }

    /**
     * get test server list
     */
    private void requestTestServerList() {
        // Fetches test servers for productCode and the app trunk. The response's extra object is
        // converted into TestServerDelayData.Extra by a JSON round trip, and a missing value
        // becomes null data before the dialog opens.
        Map<String, String> params = RequestParams.of()
                .putParam("uname", (String) SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""))
                .putParam("trunk", App.getTrunk())
                .putParam("productcode", productCode)
                .getSignedParams();

        subscribe2(baseApi.getTestServerList(params), new ApiObserver<TransformedResponse<List<TestServerInfoNew>>>() {
            @Override
            public void onNext(TransformedResponse<List<TestServerInfoNew>> result) {

                TestServerDelayData data = new TestServerDelayData();
                data.setExtra(JsonUtils.fromJson(JsonUtils.toJson(result.getExtra()), TestServerDelayData.Extra.class));
                data.setData(result.getValueOrNull());

                showTestServerDialog(data);
            }
        }, true);
    }

    /**
     * Public, and reached through confirmResetServer. Success calls updateState(false, true) and
     * toasts the server message.
     */
    public void resetServer(String resId, String cType) {
        Map<String, String> reqParams = RequestParams.of()
                .putParam("", resId)
                .putParam("c_type", cType)
                .putParam("tourists", UserConfig.getUserType().equals("visitor") ? "1" : "0")
                .getSignedParams();

        subscribe2(baseApi.resetServer(reqParams), new ApiObserver<TransformedResponse<Object>>() {
            @Override
            public void onNext(TransformedResponse<Object> result) {
                callback.updateState(false, true);
                ToastUtil.getInstance().show(result.getMsg());
            }
        }, true);
    }

    /**
     * Dispatches the connect reply on its status. 100 handles the server list; 102 logs out to
     * quick login; 103 shows the floating queue; 105 asks to queue; 104 toasts. 106, 107 and 113
     * share one confirm dialog that keeps the status; 108 handles the test-server list; 109 shows
     * tips; 110 confirms and then calls the anliang endpoint. 112 checks the balance, 114 shows
     * the retry dialog, 115 goes to the test-server screen or login, and 116 asks to register.
     */
    private void handleConnectResponse(Response<Connect.DataBean> result) {
        switch (result.getStatus()) {
            //成功获取到服务列表
            case 100:
                handleServerData(result.getData());
                break;
            case 102:
                // All tracked activities finish first; then stored user data is cleared and quick
                // login opens from this connector's context.
                ActivityCollector.getInstance().finishAll();
                UserLogout.clearUserData(context, false, true);
                QuickLoginActivity.start(context, QuickLoginActivity.TYPE_QUICK_LOGIN);
                break;
            case 103:
                // Both nested objects must be present, otherwise nothing happens. The order number
                // is passed on as a string.
                if (result.getData().getQue_data() != null && result.getData().getUser_data() != null) {
                    startService(result.getData().getQue_data().getOrder() + "", result.getData().getUser_data().getQueue_assist() == 1);
                }

                break;
            case 105:
                showQueueDialog(result.getData().getC_data(), result.getMsg());
                break;
            case 104:
                ToastUtil.getInstance().show(result.getMsg());
                break;
            case 106:
                // fallthrough
            case 107:
                // fallthrough
            case 113:
                // The status is carried into the dialog so its confirm button can pick
                // ensureConsume for 106, ensureConnect for 107 or requestTimeLenMode for 113.
                showConfirmDialog(result.getData().getC_data(), result.getMsg(), result.getStatus());
                break;
            case 108:
                handleTestServerList(result.getData().getIdc_data());
                break;
            case 109:
                handleTips(result.getMsg(), result.getData());
                break;
            case 110:
                // Confirming sends the reply's c_data to the anliang endpoint, whose statuses are
                // then handled in requestAnliangConfirm.
                DialogUtils.showHint(context, result.getMsg(), () -> requestAnliangConfirm(result.getData().getC_data()));
                break;
            case 112:
                checkBalance(result.getMsg(), "");
                break;
            case 114:
                showRetryDialog(result.getMsg(), result.getData().getC_data());
                break;
            case 115:
                DialogUtils.showHint(context, result.getMsg(), () -> {
                    // Members go to the test-server screen, and every other user type goes to
                    // quick login.
                    if (UserConfig.getUserType().equals("member")){
                        TestServerActivity.launch(context);
                    }else{
                        QuickLoginActivity.start(context, QuickLoginActivity.TYPE_QUICK_LOGIN);
                    }
                });
                break;
            case 116://提示游客需要注册
                // Casts context to FragmentActivity, so this status needs a connector built with
                // such an activity; release also calls this cast in the visitor path.
                DialogUtils.showRegisterDialog((FragmentActivity) context);
                break;
            default:
                handleStatusMessage(result.getStatus(), result.getMsg());
                break;
        }
    }

    /**
     * Refreshes user info, parses its ext string as an integer and passes it to
     * showAuthorityDialog. A non-integer ext such as "12.5" toasts the illegal-balance message
     * instead. The fresh user info is cached in both cases.
     */
    private void checkBalance(final String tips, final String btnMsg) {
        subscribe(AccountRepository.fetchUserInfo(), new ApiObserver<TransformedResponse<UserInfo>>() {
            @Override
            public void onNext(TransformedResponse<UserInfo> result) {
                try {
                    int ye = Integer.valueOf(result.getValue().getExt());
                    showAuthorityDialog(ye, tips, btnMsg);
                } catch (NumberFormatException e) {
                    ToastUtil.getInstance().show(ResourceUtil.getStringRes(R.string.get_balance_illegal));
                }
                //重新设置userInfo
                AppCache.setUserInfo(result.getValueOrNull());
            }
        }, true);
    }

    // Request the latest user authority information
    private void verifyLogin() {
        // Logs in again with values read from SpHelper and acts only on login state 2. Without
        // authority, PRODUCT100 and PRODUCT99 get the membership dialog, and other products still
        // go to checkServiceAuthority. With authority it checks authority, calls onReady and sets
        // FLAG_B_ENABLED.
        String user = SpHelper.get("UserPhoneNum", "");
        String pd = SpHelper.get("", "");
        // Shows the loading dialog with an empty hint before the login call. Inside the callback,
        // only the PRODUCT100/PRODUCT99 branch hides it explicitly.
        progressHelper.setTitle2("");
        AccountHelper.login(context, user, pd, new AccountHelper.LoginCallback() {
            @Override
            public void onLoginResult(int loginState, String msg) {
                if (loginState == 2) {
                    if (!UserConfig.isHaveAuthority()) {
                        if (!PRODUCT_100_CODE.equals(productCode) && !PRODUCT_99_CODE.equals(productCode)) {
                            checkServiceAuthority();
                        } else {
                            MobclickAgent.onEvent(context, "");
                            progressHelper.initView2();
                            showMembershipDialog();
                        }
                    } else {
                        checkServiceAuthority();
                        if (callback != null) {
                            callback.onReady();
                        }

                        AppConstants.FLAG_B_ENABLED = true;
                    }
                }
            }
        });
    }

    /**
     * Enters time-length mode with the consume data. handleMealResponse connects on success and,
     * after a 123 confirmation, repeats this call with the same data.
     */
    private void requestTimeLenMode(final String cdata) {
        Map<String, String> sp = RequestParams.of()
                .putParam("uname", (String) SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""))
                .putParam("consume_data", cdata)
                .putParam("netType", ConnectivityHelper.getNetworkType() + "")
                .putParam("param_pub", PartnerUtil.getParamPub())
                .putParam("is_rent_account", rentAccount ? "1" : "0").getSignedParams();

        subscribe(baseApi.enterTimeLenMode(sp), new ApiObserver<Response<Connect.Meal>>() {
            @Override
            public void onNext(Response<Connect.Meal> result) {
                handleMealResponse(result, () -> requestTimeLenMode(cdata));
            }
        }, true);
    }

    /**
     * A null or empty list toasts a server error. With automatic line selection, the list is
     * converted and handed to AutoNetDelayManager; otherwise the manual delay-test dialog opens.
     */
    private void handleTestServerList(List<TestServerInfo> testServerInfos) {
        if (ListUtils.isEmpty(testServerInfos)) {
            ToastUtil.getInstance().show(ResourceUtil.getStringRes(R.string.server_err));
            return;
        }

        if (UserConfig.isAutoSelectIdc()) {
            TestDelayServerData testServerData = new TestDelayServerData();
            testServerData.setData(testServerInfos);

            TestServerDelayData data = buildTestServerDelayData(testServerInfos);
            if (data != null) {
                AutoNetDelayManager.getInstance().handleDelayData(data, true);
            }
            // Runs right after the hand-off without waiting for any result from the delay manager.
            // It then connects or retests, depending on callback.isReady.
            loadConnectEntry();
        } else {
            showTestServerDelay(testServerInfos);
        }
    }

    /**
     * Parameters are signed with officalNetworkSecret, and the reply is decrypted with the same
     * key through subscribeEncrypted. The message fills a PromptDialog2.
     */
    private void requestPrompt(final String type) {
        Map<String, String> params = RequestParams.of()
                .putParam("uname", (String) SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""))
                .putParam("", (String) SpHelper.get(AppInfo.getContext(), "", ""))
                .putParam("type", type)
                .signWith("officalNetworkSecret");

        subscribeEncrypted(yunApi.getPrompt(params), new ApiObserver<TransformedResponse<TipBeanData>>() {
            @Override
            public void onNext(TransformedResponse<TipBeanData> result) {
                final PromptDialog2 dialog = new PromptDialog2(context);
                dialog.setTips(result.getMsg());
                dialog.setListener(new PromptDialog2.PromptListener() {
                    @Override
                    public void onGetWelfare() {
                        // Nothing opens when the body is empty or has no URL. The analytics event
                        // is sent only after the page opens, with the prompt type and vip status.
                        if (!result.isEmpty() && result.getValue().getUrl() != null) {
                            WebViewActivity.startActivity(context, result.getValue().getTitle(), result.getValue().getUrl());
                            AnalyticsUtils.sendMobclickEvent(false, type, result.getValue().getVip_status());
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (!result.isEmpty()) {
                            AnalyticsUtils.sendMobclickEvent(true, type, result.getValue().getVip_status());
                        }
                    }
                });
                dialog.show();
            }
        }, "officalNetworkSecret");
    }

    /**
     * Blank resId or cType returns before any request. Otherwise the server's release text is
     * shown in showReleaseDialog.
     */
    public void requestReleaseText(final String resId, final String cType) {
        if (TextUtils.isEmpty(resId) || TextUtils.isEmpty(cType)) {
            return;
        }
        Map<String, String> params = RequestParams.of()
                .putParam("", resId)
                .putParam("c_type", cType)
                .putVisitorFlag().getSignedParams();
        subscribe(baseApi.getReleaseTxt(params), new ApiObserver<Response<Object>>() {
            @Override
            public void onNext(Response<Object> objectResponse) {
                showReleaseDialog(resId, cType, objectResponse.getTxt());
            }
        }, true);
    }

    /**
     * On success this re-joins the queue at once with the same cque_data, so this call cancels the
     * current place and then requests a new one.
     */
    private void cancelQueue(final String cque_data) {
        RequestParams params = RequestParams.of();
        if (UserConfig.getUserType().equals("visitor")) {
            params.putParam("uname", IdentityManager.getDeviceId(AppInfo.getContext()));
        } else {
            params.putParam("uname", (String) SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
        }
        params.putVisitorFlag();
        subscribe2(baseApi.cancelQue(params.getSignedParams()), new ApiObserver<TransformedResponse<Object>>() {
            @Override
            public void onNext(TransformedResponse<Object> objectTransformedResponse) {
                requestJoinQueue(cque_data);
            }
        }, true);
    }

    /**
     * After a release it toasts and calls updateState(true, false). Visitors then get the register
     * dialog. Other users get a ScoringDialog with the returned pay code, which is skipped when
     * the body is empty.
     */
    private void releaseServer(String resId, String cType) {
        Map<String, String> params = RequestParams.of().putVisitorFlag().putParam("", resId).putParam("c_type", cType).getSignedParams();
        subscribe2(baseApi.releaseServer(params), new ApiObserver<TransformedResponse<ServerReleaseBean>>() {
            @Override
            public void onNext(TransformedResponse<ServerReleaseBean> result) {
                ToastUtil.getInstance().show(ResourceUtil.getStringRes(R.string.release_computer_succ));
                callback.updateState(true, false);

                if (UserConfig.getUserType().equals("visitor")) {
                    DialogUtils.showRegisterDialog((FragmentActivity) context);
                } else {
                    if (result.isEmpty()) {
                        return;
                    }
                    new ScoringDialog(context, result.getValue().getPaycode(), productCode).show();
                }
            }
        }, true);
    }

    /**
     * Visitors send the device id and others the stored phone number. Success hands the returned
     * meal to startConnect, and any coded error goes to handleStatusMessage.
     */
    private void ensureConnect(final String confirm_data) {
        RequestParams params = RequestParams.of();
        params.putParam("confirm_data", confirm_data);
        if (UserConfig.getUserType().equals("visitor")) {//游客用设备唯一标识码
            params.putParam("uname", IdentityManager.getDeviceId(AppInfo.getContext()));
        } else {
            params.putParam("uname", (String) SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
        }
        params.putVisitorFlag()
                .putParam("netType", ConnectivityHelper.getNetworkType() + "")
                .putParam("param_pub", PartnerUtil.getParamPub());
        subscribe2(baseApi.ensureConnect(params.getSignedParams()), new ApiObserver<TransformedResponse<Connect.Meal>>() {
            @Override
            public void onNext(TransformedResponse<Connect.Meal> result) {
                startConnect(result.getValue());
            }

            @Override
            protected void handleCodeException(ApiException exception) {
                handleStatusMessage(exception.getCode(), exception.getMessage());
            }
        }, true);
    }

    /**
     * Confirms consumption with the stored phone number. Code 123 asks and repeats with the same
     * cdata, now with rentAccount false. Other codes go to handleStatusMessage, and success
     * connects with the returned meal.
     */
    private void ensureConsume(final String cdata) {
        Map<String, String> p5 = RequestParams.of()
                .putParam("uname", (String) SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""))
                .putParam("consume_data", cdata)
                .putParam("netType", ConnectivityHelper.getNetworkType() + "")
                .putParam("param_pub", PartnerUtil.getParamPub())
                .putParam("is_rent_account", rentAccount ? "1" : "0").getSignedParams();
        subscribe2(baseApi.ensureConsume(p5), new ApiObserver<TransformedResponse<Connect.Meal>>() {
            @Override
            public void onNext(TransformedResponse<Connect.Meal> result) {
                startConnect(result.getValue());
            }

            @Override
            protected void handleCodeException(ApiException exception) {
                // 状态码为123时需要用户确认后重新请求
                if (exception.getCode() == 123){
                    showConfirmCallback(exception.getMessage(), () -> ensureConsume(cdata));
                } else {
                    handleStatusMessage(exception.getCode(), exception.getMessage());
                }
            }
        }, true);
    }

    /**
     * A counting dialog. Result 2 switches status with cdata. Any other result only dismisses the
     * dialog when timeSlotIn is set; otherwise it re-requests connect with the string "false". For
     * members, buildConnectParams then sends "false" as time_slot_in.
     */
    private void showRetryDialog(String msg, final String cdata) {
        HintDialog cloudAssureDialog = new HintDialog(context);
        cloudAssureDialog.setContentText(msg);
        cloudAssureDialog.setCountingEnabled(true);
        cloudAssureDialog.setResultListener(new HintDialog.OnResultListener() {
            @Override
            public void onResult(int which) {
                if (which == 2) {
                    requestSwitchStatus(cdata);
                } else {
                    if (timeSlotIn) {
                        cloudAssureDialog.dismiss();
                    } else {
                        requestConnect("false");
                    }
                }
            }
        });
        cloudAssureDialog.show();
    }

    /**
     * @param isShowTip 是否需要信息流提示
     *
     */
    public void start(String productcode, boolean rentAccount, boolean timeSlotIn, boolean isShowTip) {
        // The productcode argument is used only for tracking; null or blank skips it. Routing
        // below uses the productCode field set in the constructor. Visitors go straight to
        // loadConnectEntry only for PRODUCT119, and to quick login otherwise. Users with stored
        // authority check it on the server; the rest log in again first.
        if (StringUtils.isNotBlank(productcode)) {
            AnalyticsUtils.trackConnectEventType(productcode);
        }

        // These flags must be set here, before any request, because every later request and dialog
        // in the flow reads them.
        this.rentAccount = rentAccount;
        this.timeSlotIn = timeSlotIn;
        this.showTip = isShowTip;

        boolean isOpenFixedIp = SPController.getInstance().getBooleanValue("key_use_fixed_ip", false);
        if (isOpenFixedIp) {
            String serverIp = SPController.getInstance().getString("key_fixed_ip", "");
            TextUtils.isEmpty(serverIp);
        }
        if ("visitor".equals(UserConfig.getUserType())) {
            if ("PRODUCT119".equals(productCode)) {
                loadConnectEntry();
            } else {
                QuickLoginActivity.start(context, QuickLoginActivity.TYPE_QUICK_LOGIN);
            }


        } else if (UserConfig.isHaveAuthority()) {
            checkServiceAuthority();
        } else {
            // 若权限无效则请求最新相关信息
            verifyLogin();
        }
    }

    /** 更换服务器 */
    private void changeServer(String resId) {
        // Success only toasts the server message; the returned meal is not used.
        Map<String, String> sp = RequestParams.of().putParam("", resId).getSignedParams();
        subscribe2(baseApi.changeServer(sp), new ApiObserver<TransformedResponse<Connect.Meal>>() {
            @Override
            public void onNext(TransformedResponse<Connect.Meal> result) {
                ToastUtil.getInstance().show(result.getMsg());
            }
        }, true);
    }

    /** 把测试服务器列表转换为延迟测试数据 */
    private TestServerDelayData buildTestServerDelayData(List<TestServerInfo> testServerInfos) {
        // Wraps every test server into one TestServerInfoNew. Its resid comes from the first entry
        // when that is non-empty. Each server's default flag, queue counts, id, ip and port go
        // into its own line entry, so three servers give one item with three lines. Null or empty
        // input returns null.
        if (testServerInfos == null || testServerInfos.size() == 0) {
            return null;
        }
        TestServerDelayData testServerDelayData = new TestServerDelayData();
        List<TestServerInfoNew> infoNews = new ArrayList<>();
        TestServerInfoNew infoNew = new TestServerInfoNew();
        if (testServerInfos.get(0) != null && !TextUtils.isEmpty(testServerInfos.get(0).getResid())) {
            infoNew.setResid(testServerInfos.get(0).getResid());
        }
        List<TestServerInfoNew.IdcListBean> idcBeans = new ArrayList<>();
        for (TestServerInfo e : testServerInfos) {
            TestServerInfoNew.IdcListBean idcBean = new TestServerInfoNew.IdcListBean();
            idcBean.setIs_default(e.is_default());
            idcBean.setResid(e.getResid());
            idcBean.setExpqueue_num(e.getExpqueue_num());
            idcBean.setFeequeue_num(e.getFeequeue_num());
            idcBean.setId(e.getId());
            idcBean.setIp(e.getIp());
            idcBean.setPort(e.getPort());
            idcBean.setQueue_num(e.getQueue_num());
            idcBean.setTitle(idcBean.getTitle());
            idcBeans.add(idcBean);
        }
        infoNew.setIdc_list(idcBeans);
        infoNews.add(infoNew);
        testServerDelayData.setData(infoNews);
        return testServerDelayData;
    }

    /** 修复*/
    public void repairService(String resId, String cType, final boolean isLoginAgain) {
        // Blank resId or cType returns before tracking. Otherwise it tracks a repair event, shows
        // the repairing hint and calls the repair endpoint. Success offers a button that records
        // the repair time and restarts through start with tips off. Any error shows showFixError.
        boolean isOpenFixedIp = SPController.getInstance().getBooleanValue("key_use_fixed_ip", false);
        if (isOpenFixedIp) {
            String serverIp = SPController.getInstance().getString("key_fixed_ip", "");
            TextUtils.isEmpty(serverIp);
        }
        if (TextUtils.isEmpty(resId) || TextUtils.isEmpty(cType)) {
            return;
        }
        Map map = new HashMap(3);
        map.put("product_code", productCode);
        // The tracked serverIp is whatever string SPController holds under the key equal to
        // productCode.
        map.put("serverIp", SPController.getInstance().getString(productCode, ""));
        map.put("", SPController.getInstance().getString("" + productCode, ""));
        ObtarenAgent.track(AppInfo.getContext(), "repair", map);
        MobclickAgent.onEvent(context, "");
        progressHelper.setTitle2(ResourceUtil.getStringRes(R.string.tip_fixinging));
        // Uses the overload that passes false, so prepareRequest skips its empty-hint call and the
        // repairing hint set just above stays.
        subscribe2(baseApi.doRepairServiceConnect(RequestParams.of().getSignedParams()), new ApiObserver<TransformedResponse<Object>>() {
            @Override
            public void onNext(TransformedResponse<Object> objectTransformedResponse) {
                DialogUtils.showHintWithButton(context, ResourceUtil.getStringRes(R.string.tip_fix_service_finish),
                        ResourceUtil.getStringRes(R.string.use), () -> {
                            SPController.getInstance().setStringValue("key_last_fixed_service_time", String.valueOf(System.currentTimeMillis()));
                            start(null,rentAccount,timeSlotIn,false);
                        });
            }

            @Override
            public void onError(Throwable e) {
                //显示错误弹窗
                showFixError(resId,cType);
            }
        });
    }

    /** 显示修复失败提示 */
    public void showFixError(String resId, String cType) {
        // Public so FixServiceCallback can reuse it. Confirming leads to a second confirmation
        // before resetServer runs.
        DialogUtils.showHint(context, ResourceUtil.getStringRes(R.string.tip_fixing_error), () -> {
            confirmResetServer(resId, cType);
        });
    }

    /**
     * 构建连接服务器的参数（区分游客和会员）
     */
    private Map<String, String> buildConnectParams(final String anliang_confirm_data, final boolean rentAccount, final boolean timeSlotIn) {
        // Visitors send the device id with tourists=1. Members send phone, tourists=0, token and
        // vip level, plus the anliang data as time_slot_in when it is non-empty. Every request
        // then adds versionNum, the rent flag as 1/0, productCode, the app version code,
        // time_slot_notice as 1/0 and the network type, and is signed last.
        RequestParams requestParams = RequestParams.of();
        if (UserConfig.getUserType().equals("visitor")) {
            requestParams.putParam("device_unique", IdentityManager.getDeviceId(AppInfo.getContext()))
                    .putParam("tourists", "1");
        } else {
            requestParams.putParam("uname", (String) SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""))
                    .putParam("tourists", "0")
                    .putParam("token", (String) SpHelper.get(AppInfo.getContext(), "UserToken", ""))
                    .putParam("vip", UserConfig.getVipLevel());//会员等级
            if (!TextUtils.isEmpty(anliang_confirm_data)) {
                requestParams.putParam("time_slot_in", anliang_confirm_data);
            }
        }

        return requestParams
                .putParam("versionNum", "1")
                .putParam("is_rent_account", rentAccount ? "1" : "0")
                .putParam("productcode", productCode)
                .putParam("version_code", AppChannelUtil.getVersionCode(AppInfo.getContext(), AppInfo.getContext().getPackageName()) + "")
                .putParam("time_slot_notice", timeSlotIn ? "1" : "0")//是否需要时段通知
                .putParam("netType", ConnectivityHelper.getNetworkType() + "")
                .getSignedParams();
    }

    /**
     * 连接服务的入口：自动选择机房时直接连接或重新测速，否则先查询是否已选定机房。
     */
    public void loadConnectEntry() {
        // In auto mode a ready callback connects at once. A missing or not-ready callback runs the
        // delay test, whose state 3 uploads the lines and then connects.
        if (UserConfig.isAutoSelectIdc()) {
            if (callback != null && callback.isReady()) {
                connect();
            } else {
                retestNetDelay();
            }
        } else {
            Map<String, String> sp = RequestParams.of()
                    .putUserName()
                    .putVisitorFlag()
                    .putParam("type", "getIp")
                    .putParam("", "")
                    .putParam("productcode",productCode).getSignedParams();
            // Only a non-empty reply with first_set_idc true opens the test-server list; any other
            // reply connects directly.
            subscribe2(baseApi.getIp(sp), new ApiObserver<TransformedResponse<IpResBean>>() {
                @Override
                public void onNext(TransformedResponse<IpResBean> result) {
                    // 第一次选定机房时先获取测试服务器列表
                    if (!result.isEmpty() && result.getValue().isFirst_set_idc()) {
                        requestTestServerList();

                    } else {
                        connect();
                    }
                }

                @Override
                public void onComplete() {
                }
            }, true);
        }
    }

    /** 统一处理状态码和提示语 */
    private void handleStatusMessage(int code, String msg) {
        // Shared fallback for coded replies. 120 opens the teenage-mode dialog, 121 shows a
        // one-button message with the i_know label, and anything else toasts the message.
        if (code == 120) {
            GameServiceHelper.showTeenageModeDialog(context, msg);
        } else if (code == 121) {
            OneButtonDialog.showMessageWithOkText(context, msg, ResourceUtil.getStringRes(R.string.i_know));
        } else {
            ToastUtil.getInstance().show(msg);
        }

    }

    /**
     * Sends switch_type 1 with cdata, the network type and the rent flag. handleMealResponse
     * connects on success and repeats this call after a 123 confirmation.
     */
    private void requestSwitchStatus(final String cdata) {
        Map<String, String> params = RequestParams.of().putParam("", cdata).putParam("switch_type", "1").putParam("netType", ConnectivityHelper.getNetworkType() + "")
                .putParam("is_rent_account", rentAccount ? "1" : "0").getSignedParams();

        subscribe(baseApi.switchStatus(params), new ApiObserver<Response<Connect.Meal>>() {
            @Override
            public void onNext(Response<Connect.Meal> result) {
                handleMealResponse(result, () -> requestSwitchStatus(cdata));
            }
        }, true);
    }

    private void handleServerData(Connect.DataBean result) {

        // A null body or null server list toasts a server error.
        if (result == null || result.getSer_data() == null) {
            ToastUtil.getInstance().show(ResourceUtil.getStringRes(R.string.server_err));
            return;
        }
        List<Connect.Meal> meals = result.getSer_data();
        // Zero meals ask the user to buy one and exactly one connects. Two or more do nothing
        // here.
        if (meals.size() == 0) {
            ToastUtil.getInstance().show(ResourceUtil.getStringRes(R.string.please_buy_meal));
        } else if (meals.size() == 1) {
            startConnect(meals.get(0));
        }
    }

    /**
     * Passes false, so prepareRequest attaches the view without showing the empty loading hint.
     */
    private <T> void subscribe2(Observable<Response<T>> observable, ApiObserver<TransformedResponse<T>> observer) {
        subscribe2(observable, observer, false);
    }

    private void showTestServerDelay(List<TestServerInfo> testServerInfos) {
        TestServerDelayData data = buildTestServerDelayData(testServerInfos);
        // Null or empty lists make buildTestServerDelayData return null, and nothing is shown.
        if (data == null) {
            return;
        }
        showTestServerDialog(data);
    }

    /**
     * For Response bodies: switches schedulers, then applies responseTransformer with the same
     * observer, which is why these observers receive TransformedResponse. true shows the loading
     * dialog with an empty hint first.
     */
    private <T> void subscribe2(Observable<Response<T>> observable, ApiObserver<TransformedResponse<T>> observer, boolean bothVisibleLogin) {
        prepareRequest(bothVisibleLogin, observer);
        disposables.add(observable.compose(ResponseTransformers.switchSchedulers())
                                  .compose(ResponseTransformers.responseTransformer(observer))
                                  .subscribeWith(observer));
    }

    /** 显示延迟测试结果列表 */
    private void showTestServerDialog(TestServerDelayData data) {
        // Starts a new DelayTestSingleton on the data and shows a non-cancelable dialog. The left
        // button opens the test-server screen for serviceInfo's resid, the right button connects,
        // and the single button detaches the callback and resets the test.
        AppLog.log("", "testDelayData...");
        DelayTestSingleton singleton = new DelayTestSingleton();
        singleton.handleDelayData(data, false);

        testServerDialog = new TestServerDialog(context);
        testServerDialog.setCancelable(false);
        testServerDialog.setListener(new TestServerDialog.TestServerDialogListener() {

            @Override
            public void onLeftButtonClick() {
                TestServerActivity.launchWithResId(context, serviceInfo.getResid());
            }

            @Override
            public void onRightButtonClick() {
                connect();
            }

            @Override
            public void onOneButtonClick() {
                singleton.setDelayCallback(null);
                singleton.reset();
            }
        });
        testServerDialog.show();
        // Delay states: 1 resets progress to 0, 2 shows progress, 3 shows loading and uploads
        // usable lines in manual mode, and 4 toasts a network error.
        singleton.setDelayCallback(new BaseNetDelayManager.DelayCallback() {
            @Override
            public void onStateChanged(int state, int progress, TestServerInfoNew.IdcListBean lastChecked, List<UseableIdc> useableIdcList) {
                if (state == 2) {
                    testServerDialog.setProgress(progress);
                } else if (state == 3) {
                    testServerDialog.showLoading();
                    uploadUseableIdc(false);//把测试链接数据传到后台
                } else if (state == 4) {// 无可用线路
                    ToastUtil.getInstance().show(ResourceUtil.getStringRes(R.string.net_err));
                } else if (state == 1) {
                    testServerDialog.setProgress(0);
                }
            }
        });
    }

    private void uploadUseableIdc(final boolean isAutoSelectIdc) {
        // Reads the usable lines cached by the delay test. With none, an open test dialog is
        // closed and nothing is uploaded.
        List<UseableIdc> useableIdcs = AppCache.getUseableIdcs();
        //没有可用的线路
        if (ListUtils.isEmpty(useableIdcs)) {
            // The null check is needed because in the auto path no test dialog may ever have been
            // created.
            if (testServerDialog != null && testServerDialog.isShowing()) {
                testServerDialog.dismiss();
            }
            return;
        }

        // Uploads the cached lines as JSON, with is_auto 1 for automatic selection and 0 for
        // manual.
        Map<String, String> params = RequestParams.of()
                .putUserName()
                .putVisitorFlag()
                .putParam("", JsonUtils.toJson(useableIdcs))
                .putParam("is_auto", isAutoSelectIdc ? "1" : "0")
                .putParam("productcode", productCode).getSignedParams();

        subscribe2(baseApi.uploadUseableIdcList(params), new ApiObserver<TransformedResponse<List<SelectedIdcData>>>() {
            @Override
            public void onNext(TransformedResponse<List<SelectedIdcData>> result) {
                if (result.isEmpty()) {
                    return;
                }
                // Manual uploads come only from showTestServerDialog's callback, so
                // testServerDialog is set there; manual mode shows the first selected line's
                // title. Auto mode connects instead.
                if (!isAutoSelectIdc) {
                    //显示选择线路后的名字
                    if (result.getValue().get(0) != null) {
                        testServerDialog.showSelected(result.getValue().get(0).getTitle());
                    } else {
                        ToastUtil.getInstance().show(ResourceUtil.getStringRes(R.string.test_server_select_error));
                    }
                } else {
                    connect();
                }
            }
        }, true);
    }

    /**
     * Tips data with vip_status 0 and a message containing the contain_member text is the
     * experience-end case, which goes to checkBalance. Other tips data opens a dialog, and no tips
     * data just toasts the message.
     */
    private void handleTips(String mag, Connect.DataBean result) {
        String content = ResourceUtil.getStringRes(R.string.contain_member);
        if ((result.getTips_data() != null)
                && result.getTips_data().getVip_status() == 0
                && (mag.contains(content))) {
            handleExperienceEnd(mag, result.getTips_data().getBtn_msg());
        } else {
            if (result.getTips_data() != null) {
                final Connect.TipsBean cdata = result.getTips_data();
                HintDialog rentTipsDialog = new HintDialog(context);
                rentTipsDialog.setContentText(mag);
                // Inside this branch the custom button is applied whenever the message lacks the
                // member text. For example, vip 1 without the text gets the custom button, while
                // vip 1 with the text keeps the default buttons.
                if (cdata.getVip_status() == 0 || !mag.contains(content)) {
                    applyButtonStyle(rentTipsDialog, cdata.getBtn_msg());
                }
                rentTipsDialog.setResultListener(new HintDialog.OnResultListener() {

                    @Override
                    public void onResult(int which) {
                        // Result 2 with vip 1 and the member text only logs an event; every other
                        // result 2 opens the charge page. Result 1 with vip 1 requests prompt type
                        // 1 or 2 depending on the member text, and with vip 0 requests type 2.
                        if (which == 2) {
                            if (cdata.getVip_status() == 1 && mag.contains(content)) {
                                MobclickAgent.onEvent(context, "");
                            } else {
                                WebViewActivity.startActivity(context,
                                        ResourceUtil.getStringRes(R.string.charge),
                                        AppConstants.ADD_MONEY_URL);
                                if (cdata.getVip_status() == 1) {
                                    MobclickAgent.onEvent(context, "");
                                }

                            }
                        } else if (which == 1) {
                            if (cdata.getVip_status() == 1) {
                                if (mag.contains(content)) {
                                    MobclickAgent.onEvent(context, "");
                                    requestPrompt("1");
                                } else {
                                    requestPrompt("2");
                                    MobclickAgent.onEvent(context, "");
                                }
                            } else if (cdata.getVip_status() == 0) {
                                requestPrompt("2");
                                MobclickAgent.onEvent(context, "");
                                if (cdata.getVip_status() == 1) {
                                    MobclickAgent.onEvent(context, "");
                                }

                            }
                        }
                    }
                });
                rentTipsDialog.show();

            } else {
                ToastUtil.getInstance().show(mag);
            }
        }
    }

    /**
     * A blank btnMsg leaves the dialog's buttons untouched. Otherwise the left button becomes
     * cancel and the right button shows btnMsg in the orange text colour.
     */
    private void applyButtonStyle(HintDialog rentTipsDialog, String btnMsg) {
        if (StringUtils.isNotBlank(btnMsg)) {
            rentTipsDialog.setButtonTexts(ResourceUtil.getStringRes(R.string.cancel), btnMsg);
            rentTipsDialog.setRightButtonTextColor(ResourceUtil.getColor(R.color.dl_dialog_orage_text_color));
        }
    }

    private void showAuthorityDialog(final int ye, String tips, String btnMsg) {
        MemberDialog memberDialog = new MemberDialog(context);
        memberDialog.setFirstTip(tips);
        if (!TextUtils.isEmpty(btnMsg)) {
            memberDialog.setRightText(btnMsg);
        }
        // The left label is the no-member service text only when the level qualifies for the
        // service code. For example, level 8 with SHOPSERVICE9 qualifies; level 4 with
        // SHOPSERVICE1 gets cancel.
        if ((ye >= SHOP_SERVICE9_LEVEL && SHOP_SERVICE9_CODE.equals(serviceInfo.getService_code()))
                ||
                (ye >= SHOP_SERVICE1_LEVEL && SHOP_SERVICE1_CODE.equals(serviceInfo.getService_code()))) {

            memberDialog.setLeftText(ResourceUtil.getStringRes(R.string.use_no_member_service));
        } else {
            memberDialog.setLeftText(ResourceUtil.getStringRes(R.string.cancel));
        }
        memberDialog.setListener(new MemberDialog.MemberListener() {

            @Override
            public void onConfirm() {
                WebViewActivity.startActivity(context, ResourceUtil.getStringRes(R.string.get_authority),
                                                AppConstants.PRE_SELL_PAY_URL);
                //自定义分析事件，进入购买会员
                AnalyticsUtils.trackConnectNoVipResult("2");
            }

            @Override
            public void onCancel() {
                // Cancel repeats the same level checks: SHOPSERVICE9 opens PRODUCT100,
                // SHOPSERVICE1 opens PRODUCT99, and otherwise a type 3 prompt is requested. Each
                // path is tracked with its own result code.
                if ((ye >= SHOP_SERVICE9_LEVEL && SHOP_SERVICE9_CODE.equals(serviceInfo.getService_code()))) {
                    ServiceInfoActivity.start(context, PRODUCT_100_CODE);
                    //自定义分析事件，使用无资格会员服务
                    AnalyticsUtils.trackConnectNoVipResult("1");
                } else if ((ye >= SHOP_SERVICE1_LEVEL && SHOP_SERVICE1_CODE.equals(serviceInfo.getService_code()))) {
                    ServiceInfoActivity.start(context, PRODUCT_99_CODE);
                    AnalyticsUtils.trackConnectNoVipResult("0");
                } else {
                    requestPrompt("3");
                    //自定义分析事件点取消
                    AnalyticsUtils.trackConnectNoVipResult("3");
                }
            }
        });
        memberDialog.show();
    }

    /**
     * A non-cancelable counting dialog. Result 2 continues according to the saved status. Result 1
     * cancels the server with the login name parsed from cdata as JSON (or "" when parsing gives
     * null) and the rent flag. Result 3 shows the wait_user_notClick_timeout message. Only status
     * 106 is tracked.
     */
    private void showConfirmDialog(final String cdata, String constent,
                                   final int status_code) {
        HintDialog cloudAssureDialog = new HintDialog(context);
        cloudAssureDialog.setButtonTexts(ResourceUtil.getStringRes(R.string.cancel),
                                         ResourceUtil.getStringRes(R.string.ok));
        cloudAssureDialog.setContentText(constent);
        cloudAssureDialog.setCancelable(false);
        cloudAssureDialog.setCountingEnabled(true);
        cloudAssureDialog.setResultListener(new HintDialog.OnResultListener() {
            @Override
            public void onResult(int which) {
                if (which == 2) {
                    if (status_code == 106) {
                        ensureConsume(cdata);

                        AnalyticsUtils.trackConnectAction(true);
                    } else if (status_code == 107) {
                        ensureConnect(cdata);
                    } else if (status_code == 113) {
                        requestTimeLenMode(cdata);
                    }
                } else if (which == 1) {
                    Connect.CdataBean cdataBean = JsonUtils.fromJson(cdata, Connect.CdataBean.class);
                    GameServiceHelper.cancelServer(cdata, cdataBean != null ? cdataBean.getLogin_name() : "", rentAccount ? "1" : "0");
                    if (status_code == 106) {
                        AnalyticsUtils.trackConnectAction(false);
                    }
                } else if (which == 3) {
                    OneButtonDialog.showMessage(context, ResourceUtil.getStringRes(R.string.wait_user_notClick_timeout));
                }
            }
        });
        cloudAssureDialog.show();
    }

    /**
     * Shared by the time-length and switch-status requests. Success with a meal connects, while
     * success with no data does nothing. Status 101 with data shows a dialog styled by btn_msg,
     * whose buttons log events by vip status; result 2 also opens the charge page. 123 confirms
     * and runs postRequest, and other statuses go to handleStatusMessage.
     */
    private void handleMealResponse(Response<Connect.Meal> result, SimpleCallback2 postRequest) {
        if (result.isSuccess()) {
            if (result.getData() != null) {
                Connect.Meal meal = result.getData();
                startConnect(meal);
            }
        } else if (result.getStatus() == 101) {
            if (result.getData() == null) {
                return;
            }
            HintDialog rentTipsDialog = new HintDialog(context);
            rentTipsDialog.setContentText(result.getMsg());
            applyButtonStyle(rentTipsDialog, result.getData().getBtn_msg());
            rentTipsDialog.setResultListener(new HintDialog.OnResultListener() {

                @Override
                public void onResult(int which) {
                    if (which == 2) {
                        WebViewActivity.startActivity(context, ResourceUtil.getStringRes(R.string.charge),
                                                        AppConstants.ADD_MONEY_URL);
                        if (result.getData().getVip_status() == 1) {
                            MobclickAgent.onEvent(context, "");
                        } else if (result.getData().getVip_status() == 0) {
                            MobclickAgent.onEvent(context, "");
                        }
                    } else if (which == 1) {
                        if (result.getData().getVip_status() == 1) {
                            MobclickAgent.onEvent(context, "");
                        } else if (result.getData().getVip_status() == 0) {
                            MobclickAgent.onEvent(context, "");
                        }
                    }
                }
            });
            rentTipsDialog.show();


        } else if (result.getStatus() == 123) { // 状态码为123时需要用户确认后重新请求
            showConfirmCallback(result.getMsg(), postRequest);
        } else {
            handleStatusMessage(result.getStatus(), result.getMsg());
        }
    }

    /**
     * Null meals are ignored. When the service has games, the first game's mark and start mode are
     * copied into the meal before connecting, together with the showTip flag from start.
     */
    private void startConnect(Connect.Meal meal) {
        if (meal == null) {
            return;
        }
        if (!ListUtils.isEmpty(serviceInfo.getGameList())) {

            meal.setGame_mark(serviceInfo.getGameList().get(0).getG_mark());
            meal.setStartMode(serviceInfo.getGameList().get(0).getStart_mode());
        }
        GameServiceHelper.connectWithMeal(context, meal, showTip);
    }

    /**
     * Confirming sets rentAccount to false before running the retry, so every retry made after a
     * 123 is sent with is_rent_account 0. Declining does nothing. The callback parameter shadows
     * the field of the same name.
     */
    private void showConfirmCallback(String mag, final SimpleCallback2 callback) {
        HintDialog rentDialog = new HintDialog(context);
        rentDialog.setTag(false);
        rentDialog.setContentText(mag);
        rentDialog.setButtonTexts(ResourceUtil.getStringRes(R.string.dlg_no),
                                  ResourceUtil.getStringRes(R.string.dlg_yes));
        rentDialog.setResultListener(new HintDialog.OnResultListener() {

            @Override
            public void onResult(int which) {
                if (which == HintDialog.RIGHT_BUTTON) {
                    rentAccount = false;
                    callback.callback();
                }
            }
        });
        rentDialog.show();

    }

    /**
     * The service and time-slot flag are saved only when serviceInfo exists; the floating view is
     * shown with the order and assist flag either way.
     */
    private void startService(String order, boolean isQueueAssist) {
        if (serviceInfo != null) {
            QueueFloatingManager.getInstance().saveProducts(serviceInfo, timeSlotIn);
        }
        QueueFloatingManager.getInstance().showFloating(order, isQueueAssist);
    }

    private <T> void subscribe(Observable<T> observable, ApiObserver<T> observer) {
        subscribe(observable, observer, false);
    }

    /**
     * For raw bodies: only schedulers are switched, with no response transformer. onNext therefore
     * sees every status and must check it itself, as requestConnect does.
     */
    private <T> void subscribe(Observable<T> observable, ApiObserver<T> observer, boolean bothVisibleLogin) {
        prepareRequest(bothVisibleLogin, observer);
        disposables.add(observable.compose(ResponseTransformers.switchSchedulers())
                              .subscribeWith(observer));
    }

    private <T> void subscribeEncrypted(Observable<BaseEncryptData> observable,
                                        ApiObserver<TransformedResponse<T>> observer,
                                        String securityKey) {
        subscribeEncrypted(observable, observer, securityKey, false);
    }

    /**
     * The encrypted body is decrypted with securityKey by decryptTransformer, which also receives
     * the observer, before it reaches onNext.
     */
    private <T> void subscribeEncrypted(Observable<BaseEncryptData> observable,
                                        ApiObserver<TransformedResponse<T>> observer,
                                        String securityKey, boolean bothVisibleLogin) {
        prepareRequest(bothVisibleLogin, observer);
        disposables.add(observable.compose(ResponseTransformers.switchSchedulers())
                              .compose(ResponseTransformers.decryptTransformer(securityKey, observer))
                              .subscribeWith(observer));
    }

    /**
     * Every helper attaches progressHelper as the observer's view. Only a true flag also shows the
     * loading dialog with an empty hint.
     */
    private void prepareRequest(boolean bothVisibleLogin, ApiObserver observer) {
        if (bothVisibleLogin) {
            progressHelper.setTitle2("");
        }
        observer.setView(progressHelper);
    }

    /**
     * A blank resId toasts a parameter error. Otherwise the server's change text is shown, and
     * confirming calls changeServer.
     */
    public void changeServerText(final String resId) {
        if (TextUtils.isEmpty(resId)) {
            ToastUtil.getInstance().show(ResourceUtil.getStringRes(R.string.server_params_err));
            return;
        }

        Map<String, String> sp = RequestParams.of().putParam("", resId).getSignedParams();
        subscribe2(baseApi.getChangeServerText(sp), new ApiObserver<TransformedResponse<Object>>() {
            @Override
            public void onNext(TransformedResponse<Object> result) {
                DialogUtils.showHint(context, result.getMsg(), () -> {
                    changeServer(resId);
                });
            }

        },true);
    }


    private void showReleaseDialog(final String resId, final String cType, String message) {
        final HintDialog cloudAssureDialog2 = new HintDialog(context);
        cloudAssureDialog2.setContentText(message);
        cloudAssureDialog2.setButtonTexts(ResourceUtil.getStringRes(R.string.cancel),
                                          ResourceUtil.getStringRes(R.string.release_computer));
        cloudAssureDialog2.setResultListener(new HintDialog.OnResultListener() {
            @Override
            public void onResult(int which) {
                // The right button releases the server and tracks true, the left button tracks
                // false, and other results do nothing.
                if (which == HintDialog.RIGHT_BUTTON) {
                    releaseServer(resId, cType);

                    AnalyticsUtils.trackServiceLogout(true);
                } else if (which == HintDialog.LEFT_BUTTON) {
                    AnalyticsUtils.trackServiceLogout(false);
                }
            }
        });
        cloudAssureDialog2.show();
    }




    /**
     * After this, context is null and the CompositeDisposable is disposed, so RxJava disposes any
     * subscription added later at once. The connector should not be reused.
     */
    public void release() {
        this.context = null;
        disposables.dispose();
    }
}
