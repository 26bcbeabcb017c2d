/*
 * Base activity for the cloud-PC screens. It attaches a presenter, reacts to websocket push
 * messages about queueing, server readiness, billing and login state, and drives the
 * server-connect flow through dialogs and network calls. While the activity is resumed, pushes
 * arrive through refresh(type 2) and go to doReceiveMsg. A message that arrived while the app was
 * in the background is replayed from the websocket handle stub by showSocketMsgDialog in onResume.
 * Dialog buttons lead to ensureConnect, ensureConnectUseTime or connectServiceByAssist, whose
 * results end in connectServiceFlow or ServiceConnectUtil.startConnect2. onViewCreated must run
 * before any of this, because it creates the presenter, the API clients, the shared
 * CompositeDisposable (disposed in onDestroy) and the assist dialog.
 */
package com.lornelia.cloud.core.base;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import app.config.SettingsHolder;
import app.exception.HttpException2;
import app.http.HttpParams;
import app.log.Logger;
import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.data.BackgroundDataObserver;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.base.BaseActivity;
import com.lornelia.cloud.api.connection.BcApi;
import com.lornelia.cloud.api.connection.ConnectionHelper;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.app.queuefloating.QueueFloatingManager;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.app.serviceinfo.ServiceConnectUtil;
import com.lornelia.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.lornelia.cloud.app.splash.SplashActivity;
import com.lornelia.cloud.app.timedshutdown.TimedShutDownAcitivty;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.bean.DataBeanMsg;
import com.lornelia.cloud.bean.ExpandArchiveBean;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.components.SerialTaskRunner;
import com.lornelia.cloud.core.common.ActivityLifeCycleManager;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;
import com.lornelia.cloud.data.io.connection.EndOfTimeWsRes;
import com.lornelia.cloud.data.io.connection.ServerConnectionRes;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.api.BaseApi;
import com.lornelia.cloud.receiver.NetworkReceiverManager;
import com.lornelia.cloud.receiver.ReceiverObserver;
import com.lornelia.cloud.util.ActivityStack;
import com.lornelia.cloud.util.AnalyticsEvents;
import com.lornelia.cloud.util.AppCacheUtil;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.ClickThrottle;
import com.lornelia.cloud.util.GameExpandUtils;
import com.lornelia.cloud.util.GenericTypeUtil;
import com.lornelia.cloud.util.IdcSelector;
import com.lornelia.cloud.util.LogoutHelper;
import com.lornelia.cloud.util.NetworkUtils;
import com.lornelia.cloud.util.PartnerDataManager;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.util.RxUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.UserState;
import com.lornelia.cloud.websocket.CloudPcWebsocketHandleStub;
import com.lornelia.cloud.websocket.DataBean;
import com.lornelia.cloud.wiget.dialog.AdImageDialog;
import com.lornelia.cloud.wiget.dialog.AnnouncementDialog;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;
import com.lornelia.cloud.wiget.dialog.OneButtonDialog;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.dlbaselib.util.SignUtils;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.task.DLInteractiveApp;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.utils.ConnectivityHelper;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import mvp.BaseView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import rxevent.QueueCancelEvent;

import annotation.NonNull2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import response.ApiResponse2;

/**
 * T is the presenter type; onViewCreated builds the presenter from the first type argument through
 * GenericTypeUtil and attaches this view to it.
 */
public abstract class BaseAcitivity<T extends BasePresenter> extends BaseActivity
        implements  BaseView,BackgroundDataObserver,ReceiverObserver {
    /**
     * The runtime class name is part of the tag, so each subclass gets its own key when it adds
     * and removes itself as a websocket observer in onResume and onPause.
     */
    private final String TAG = "Activty:" + getClass().getName();
    /**
     * Passed to ConnectionHelper.connectAsync on every connect made here; it starts as true and is
     * changed only through setServerState.
     */
    protected boolean mServiceUnconnect = true;
    /**
     * Used by showLoadingDialog and hideLoadingDialog; it is a different dialog from mLoadingDlg,
     * which backs showPromptDialog and hidePromptDialog.
     */
    private PromptDialog mLoadingDialog;
    protected T mPresenter;
    protected LoadingDialog mLoadingDlg;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Package-private so that PushIdcHintListener can call connectByPush on it.
     */
    com.lornelia.cloud.api.connect.ConnectApi mConnectApi;
    /**
     * If this has been set, onDestroy unbinds it.
     */
    ServiceConnection mConn;
    /**
     * PushIdcSuccessCallback sets this to true after a push-to-IDC connect succeeds. The next call
     * to showWaitSuccessDialog or showTimeOutDialg resets it to false and shows nothing, so one
     * stale queue prompt is swallowed.
     */
    boolean mPushByQueueConnect;
    /**
     * Created on the first addActionQueue call; until then exeNextAction does nothing.
     */
    private SerialTaskRunner mActionQueue;
    private BcApi mBcApi;

    /**
     * Lazily creates the runner, then enqueues the task; the task runs only when exeNextAction is
     * called.
     */
    public void addActionQueue(SerialTaskRunner.Task task) {
        if (mActionQueue == null) {
            mActionQueue = new SerialTaskRunner();
        }
        mActionQueue.enqueue(task);
    }


    /**
     * Returns silently when no task has ever been queued.
     */
    public void exeNextAction() {
        if (mActionQueue == null) return;
        mActionQueue.runNext();
    }

    /**
     * Counts consecutive failures of the signed ensureConnect request. Any response sets it back
     * to zero, and so does showing the error dialog.
     */
    private int mGetServerInfoErrorCount;

    private AnnouncementDialog mAnnouncementDialog;

    /**
     * The field setup order matters: every later network call uses mBcApi, mConnectApi or
     * mCompositeDisposable, and showConnectServiceByAssistDialog uses the HintDialog built here
     * without a null check. The presenter is attached only when the generic lookup returns one.
     */
    @Override
    protected void onViewCreated() {
        mConnectServiceByAssistSuccessDialog = new HintDialog(mContext);
        mConnectApi = new com.lornelia.cloud.api.connect.ConnectApi();
        // Unchecked cast of whatever instance GenericTypeUtil builds for type argument 0.
        mPresenter = (T) GenericTypeUtil.getGenericType(this, 0);
        mCompositeDisposable = new CompositeDisposable();
        mBcApi = IdcSelector.INSTANCE.getBcApi();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    /**
     * Because onFailure compares with "greater than", a request is sent at most three times. First
     * failure: count 1, retry. Second failure: count 2, retry. Third failure: count 3 > 2, so the
     * count is reset and the server error dialog is shown.
     */
    private static final int GET_SERVER_INFO_ERROR_COUNT = 2;


    /**
     * 获取服务器信息错误重试
     *
     * @param loginName     服务器用户名
     * @param pcode         服务器密码
     * @param timeSlotIn    是否是时间段用户
     * @param productCode   机器code
     * @param productVip     是否vip账号
     * @param resourceId    resourceId(服务器id)
     * @param isRentAccount 是否是租用账号（1 是 0 否）
     */
    private void ensureConnect(final String loginName, final String pcode, final int timeSlotIn, final String productCode, final String productVip
            , final String resourceId, final String isRentAccount, final String gameList) {

        // Visitors send the queue login name with fixed tourists=1 and product_vip=1. Members send
        // the stored phone number, the real VIP flag and time_slot_in.
        Map<String, String> param = new HashMap<>();
        if (UserState.getUserType().equals("visitor")) {
            param.put("uname", loginName);
            param.put("tourists", "1");
            param.put("product_vip", "1");
            param.put("pcode", pcode);
        } else {
            param.put("uname", CloudDataStore.readPreference(this,
                    "UserPhoneNum", ""));
            param.put("tourists", "0");
            param.put("product_vip", productVip);
            param.put("pcode", pcode);
            param.put("time_slot_in", timeSlotIn + "");
        }
        // The null check comes first because getFlag returns a boxed Boolean, and a null would
        // throw when unboxed in the condition.
        if (SettingsHolder.INSTANCE.getFlag() != null && SettingsHolder.INSTANCE.getFlag()) {
            param.put("has_coupons", String.valueOf(1));
        }

        param.put("productcode", productCode);
        param.put("resourceid", resourceId);
        param.put("login_name", loginName);
        param.put("netType", ConnectivityHelper.getNetworkType() + "");
        param.put("param_pub", PartnerDataManager.buildEncodedPartnerParams());
        param.put("is_rent_account", isRentAccount);
        // The signature is computed last, over every parameter already in the map, so any
        // parameter put after this line would not be covered by auth.
        param.put("auth", CryptoUtils.encrypt(SignUtils.buildSignString(param)));
        // Retrofit enqueue runs the call in the background and delivers the callbacks on the
        // Android main thread, which is why the dialogs can be touched directly inside them.
        ApiFactory.getZkApi().ensureUse(param)
                .enqueue(new Callback<ApiResponse<Connect.Meal>>() {

                    @Override
                    public void onResponse(Call<ApiResponse<Connect.Meal>> call, final Response<ApiResponse<Connect.Meal>> response) {
                        // Any HTTP response, including an error status, ends the retry chain: the
                        // prompt is hidden and the failure count is reset.
                        hidePromptDialog();
                        mGetServerInfoErrorCount = 0;
                        // Non-2xx responses and empty bodies end here with no message to the user.
                        if (response.isSuccessful()) {
                            if (response.body() == null){
                                return;
                            }
                            final ApiResponse<Connect.Meal> apiResponse = response
                                    .body();
                            if (apiResponse.isSuccess()
                                    && apiResponse.getData() != null) {
                                // The game list comes from the caller rather than the server, so
                                // it is copied onto the meal before the connection starts.
                                apiResponse.getData().setGame_list(gameList);
                                // An empty product code is only reported as an analytics error;
                                // the connect attempt still goes on with it.
                                if (StringUtils.isEmpty(apiResponse.getData().getProductcode())) {
                                    AnalyticsEvents.buildErrorParams(ResourceUtil.getStringRes(R.string.stream_app_param), "6666", "排队成功后==ProductCode为空");
                                }
                                // startConnect2 runs only when the expand-archive lookup calls
                                // back, and it receives that archive.
                                GameExpandUtils.fetchExpandArchive(apiResponse.getData().getProductcode(), new GameExpandUtils.OnExpandArchiveListener() {
                                    @Override
                                    public void onExpandArchive(ExpandArchiveBean expandArchiveBean) {
                                        ServiceConnectUtil.startConnect2(mContext, apiResponse.getData(), true, expandArchiveBean);
                                    }
                                });
                            } else {
                                // Failure statuses are dispatched as follows: 120 shows the
                                // teenage-mode dialog, 121 shows a one-button dialog, and 123
                                // shows the no-rent-account dialog with countdown -1, which means
                                // no countdown. Any other status shows the server message as a
                                // toast.
                                if (apiResponse.getStatus() == 120){ // 青少年关闭
                                    showCloseTeenageDlg(apiResponse.getMsg());
                                } else if (apiResponse.getStatus() == 121){
                                    showOneBtnDialog(false, "", apiResponse.getMsg(), getString(R.string.i_know));
                                } else if (apiResponse.getStatus() == 123) {
                                    showNoRentNumberDlg(loginName, pcode, timeSlotIn, productCode, productVip, resourceId, gameList,apiResponse.getMsg(),-1);
                                } else {
                                    showToast(apiResponse.getMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<Connect.Meal>> call, Throwable t) {
                        // Showing the error dialog resets the count, so a later attempt gets the
                        // full number of tries again.
                        mGetServerInfoErrorCount++;
                        if (mGetServerInfoErrorCount > GET_SERVER_INFO_ERROR_COUNT) {
                            mGetServerInfoErrorCount = 0;
                            hidePromptDialog();
                            showOneBtnDialog(false, "", getString(R.string.server_err));
                        } else {
                            // The retry is immediate, with no delay and the same arguments, and
                            // the prompt dialog stays visible throughout.
                            ensureConnect(loginName, pcode, timeSlotIn, productCode, productVip, resourceId, isRentAccount, gameList);
                        }
                    }
                });
    }


    /**
     * 取消排队
     */
    public void cancelServer(String resourceid, String productCode) {

        // Releases the queued resource. Only on success is the product's queue flag cleared and a
        // QueueCancelEvent published; errors go to CommonSubscriber's default handling.
        Disposable disposable = RxUtils.subscribe(mBcApi.releaseConnect(resourceid), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            public void onNext(@NonNull2 ApiResponse2<Object> objectApiResponse) {
                // The "mqueue" + product code preference is set to true when a queue-success push
                // arrives, and back to false here or in showTimeOutDialg.
                CloudDataStore.putAppPreference("mqueue" + productCode, false);
                RxBus.getInstance().publish(new QueueCancelEvent());
            }
        });
        // Tracking the subscription means that onDestroy's dispose stops callbacks from reaching a
        // finished activity.
        mCompositeDisposable.add(disposable);
    }

    private HintDialog mNoRentNumberDialog;

    /**
     * 没有租号，提示用户自己购买账号
     */
    private void showNoRentNumberDlg(final String loginName, final String pcode, final int timeSlotIn, final String productCode, final String productVip
            , final String resourceId, final String gameList, final String txt, int countDown) {

        // One dialog instance is reused. If it is already showing, a new request is ignored along
        // with all of its arguments.
        if (mNoRentNumberDialog == null) {
            mNoRentNumberDialog = new HintDialog(this);
        }

        if (mNoRentNumberDialog.isShowing()) {
            return;
        }

        mNoRentNumberDialog.setCancelable(false);


        mNoRentNumberDialog.setContent(txt);

        // A positive value enables the countdown: 60 for a live push, or the stub's remaining
        // seconds when replayed. Zero or -1 (the status 123 path) shows the dialog with no timer.
        if (countDown > 0) {
            mNoRentNumberDialog.setCountdownEnabled(true);
            mNoRentNumberDialog.setCountdown(countDown);
        } else {
            mNoRentNumberDialog.setCountdownEnabled(false);
        }

        mNoRentNumberDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.continue_use));
        mNoRentNumberDialog.setButtonClickListener(new HintDialog.ButtonClickListener() {
            @Override
            public void onHintBtnClicked(int which) {

                if (which == HintDialog.RIGHT_BUTTON) {

                    // Stops the stub's server-side countdown so that no timeout follows once the
                    // user has chosen to continue.
                    if (WebSocketClientWrapper.getInstance().getWebSocketHandleStub() != null) {
                        ((CloudPcWebsocketHandleStub) WebSocketClientWrapper.getInstance().getWebSocketHandleStub()).cancelCountDown();
                    }

                    showPromptDialog("");
                    // Continuing always retries with is_rent_account "0", because the original
                    // rent flag is not passed into this method.
                    ensureConnect(loginName, pcode, timeSlotIn, productCode, productVip, resourceId, "0", gameList);
                    // key_rental_number is false after continuing and true after cancelling; both
                    // are kept per product code.
                    CloudDataStore.putAppPreference("key_rental_number" + productCode, false);
                } else if (which == HintDialog.TIMEOUT) {
                    showTimeOutDialg(productCode);
                } else if (which == HintDialog.LEFT_BUTTON) {
                    cancelServer(resourceId, productCode);
                    CloudDataStore.putAppPreference("key_rental_number" + productCode, true);
                }
            }
        });
        mNoRentNumberDialog.show();
    }

    /**
     * Hook that runs after pushes which change the service state (invalid server, assist ready,
     * failed deduction, cancelled assist). It is empty here and meant to be overridden.
     */
    protected void refreshServiceInfo() {
    }

    /**
     * Sent by startSettingsFloatingPermission and checked in onActivityResult to refresh the
     * floating queue after the user returns from the overlay settings.
     */
    private final static int REQUEST_CODE_OVERLAY = 100;


    /**
     * Hook that receives the cid and type from a restart-finished push; it is empty here.
     */
    protected void setBtnStatus(String cid, String c_type) {
    }

    /**
     * Each key in the push body names a message type, and the value holds its payload. Keys are
     * handled in HashMap iteration order, which is not defined. A null restart meal returns from
     * the whole method and skips any remaining entries.
     */
    private void doReceiveMsg(HashMap<String, Object> body) {
        if (body == null || body.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Object> entry : body.entrySet()) {
            StringBuilder builder = new StringBuilder();
            builder.append(entry.getKey());
            builder.append("-----------");
            builder.append(entry.getValue().toString());
            if ("push_single_queueing".equals(entry.getKey()) || "server_ready_for_use_time".equals(entry.getKey())) {
                DataBean waitSuc = (DataBean) entry.getValue();
                if (waitSuc != null && waitSuc.getData() != null) {
                    // The product is marked as queued before the dialog shows, so the flag is set
                    // even when the dialog is suppressed.
                    CloudDataStore.putAppPreference("mqueue" + ((DataBean.WaitSucc) waitSuc.getData()).getProductcode(), true);
                    // Live pushes always start the accept countdown at 60 seconds; a replay in
                    // showSocketMsgDialog uses the stub's remaining value instead.
                    showWaitSuccessDialog((DataBean.WaitSucc) waitSuc.getData(), 60);
                }
            } else if ("push_single_restart_finish".equals(entry.getKey())) {
                Connect.Meal meal = (Connect.Meal) entry.getValue();
                if (meal == null) {
                    return;
                }
                setBtnStatus(meal.getCid(), meal.getC_type());

                showRestartFinishDialog(meal);

            } else if("homeplay".equals(entry.getKey())){
                // Both the homeplay and benefits keys go to the same overridable hook.
                showHomeDialog();
            }else if("benefits".equals(entry.getKey())){
                showHomeDialog();
            }else if ("server_is_invalid".equals(entry.getKey())) {
                // The assist dialog is closed before the timeout dialog appears, so the user
                // cannot accept a server that is no longer valid.
                closeConnectServiceByAssistSuccessDialog();
                showAutomaticQueueTimeout();
                refreshServiceInfo();
                QueueFloatingManager.getInstance().stopQueue();
                TrackUtil.tarckProductCodeReleaseKeyboardUpLoad(mContext,"");

            } else if ("server_is_ready2".equals(entry.getKey()) || "server_ready_for_use_time_assist".equals(entry.getKey())) {

                DataBean dataBean = (DataBean) entry.getValue();
                refreshServiceInfo();
                // The payload's data is cast directly to AutomaticQueueRes; the countdown starts
                // at 60.
                DataBean.AutomaticQueueRes res = (DataBean.AutomaticQueueRes) dataBean.getData();
                showConnectServiceByAssistDialog(res, 60);

            } else if ("rent_account".equals(entry.getKey())) {
                // Reads the same value as entry.getValue(), through the map.
                DataBean data = (DataBean) body.get("rent_account");
                DataBean.AutomaticQueueRes res = (DataBean.AutomaticQueueRes) data.getData();
                if (res != null) {
                    showNoRentNumberDlg(res.getLogin_name(), res.getPcode(), res.getTime_slot_in(), res.getProductcode(), res.getProduct_vip() + "", res.getResourceid(), res.getGame_list(), res.getTxt(), 60);
                }
            } else if ("deduct_charge_fail".equals(entry.getKey())) {
                refreshServiceInfo();
                closeConnectServiceByAssistSuccessDialog();
                DataBean data = (DataBean) entry.getValue();
                String txt = "";
                boolean isOut2Hour = false;
                if (data != null && data.getData() != null) {
                    txt = ((DataBean.NewBaseBean) data.getData()).getTxt();
                    // State 1 selects the one-button game-over dialog; any other state, or a
                    // missing payload, selects the dialog that offers opening VIP.
                    if (((DataBean.NewBaseBean) data.getData()).getState() == 1) {
                        isOut2Hour = true;
                    }
                }
                showDeductChargeFail(txt, isOut2Hour);
                QueueFloatingManager.getInstance().stopQueue();
            } else if ("newUserCoupon".equals(entry.getKey())) {
                // Unchecked generic cast of the coupon payload.
                DataBeanMsg<DataBeanMsg.NewUserCoupon> userCoupon = (DataBeanMsg<DataBeanMsg.NewUserCoupon>) entry.getValue();
                showNewUserCoupon(userCoupon);

            } else if ("out_time_youth_model".equals(entry.getKey())) {
                DataBean dataBean = (DataBean) entry.getValue();
                showOneBtnDialog(false, "", ((DataBean.NewBaseBean) dataBean.getData()).getTxt());
            } else if ("push_single_cancellation_notice".equals(entry.getKey())) {
                DataBean response = (DataBean) entry.getValue();
                showCancelNoticeDlg((DataBean.AutomaticQueueRes) response.getData());
            }else if("push_idc_by_queue".equals(entry.getKey())){
                // no action for this message type
            }  else if ("invalid".equals(entry.getKey())) {
                loginExpiration();
            } else if ("time-will-over".equals(entry.getKey())) {
                EndOfTimeWsRes object = (EndOfTimeWsRes) entry.getValue();
                // The hint is handed to ActivityLifeCycleManager rather than shown by this
                // activity.
                ActivityLifeCycleManager.getInstance().showMembershipHint(object.getTxt(), object.getC_id(), object.getState());
            }
        }
    }

    protected void showHomeDialog() {

    }

    /**
     * Asks the server for a connection to the product. The prompt dialog is hidden on both the
     * success and the HTTP error path. op_type 1 connects asynchronously; any other value shows
     * the server message as a toast.
     */
    private void doTipAutomaticLogout(final String productCode) {

        showPromptDialog("");
        Disposable disposable = RxUtils.subscribe(mBcApi.serverConnection(productCode, PartnerDataManager.buildEncodedPartnerParams())
                , new CommonSubscriber<ApiResponse2<ServerConnectionRes>>() {
                    @Override
                    protected void handHttpExceptionResponse(HttpException2 response) {
                        super.handHttpExceptionResponse(response);
                        hidePromptDialog();
                        ToastUtil.getInstance().show(response.getMessage());
                    }

                    @Override
                    public void onNext(@NonNull2 ApiResponse2<ServerConnectionRes> objectApiResponse) {
                        hidePromptDialog();
                        if (objectApiResponse.getData().getOp_type() == 1) {
                            ConnectionHelper.Companion.connectAsync(BaseAcitivity.this, objectApiResponse, true, true, mServiceUnconnect,false);
                        } else {
                            ToastUtil.getInstance().show(objectApiResponse.getMsg());
                        }
                    }
                });
        mCompositeDisposable.add(disposable);


    }

    /**
     * User data is cleared before the dialog appears, so the session is gone even if the dialog is
     * never tapped. The button opens quick login and finishes the context only when it is the new
     * home page.
     */
    private void loginExpiration() {
        LogoutHelper.clearUserData(mContext, true);
        OneButtonDialog.showWithButtonTextAndListener(mContext,
                getContext().getResources().getString(R.string.login_remote),
                getContext().getString(R.string.go_to_login),
                new OneButtonDialog.OneButtonListener() {
                    @Override
                    public void oneBtnClicked() {
                        QuickLoginActivity.start(mContext, QuickLoginActivity.TYPE_QUICK_LOGIN);
                        if (mContext instanceof HomePageActivityNew) {
                            ((HomePageActivityNew) mContext).finish();
                        }
                    }
                });
    }

    /**
     * Chooses the request to send. When both is_free and is_use_time are 0 (for example free=0,
     * use_time=0), the signed ensureConnect path is used. Any other combination, such as free=1
     * with use_time=0, goes to serverConfirm in ensureConnectUseTime.
     */
    private void ensureConnect(final DataBean.WaitSucc waitSucc) {
        if (waitSucc.getIs_free() == 0 && waitSucc.getIs_use_time() == 0) {
            ensureConnect(waitSucc.getLogin_name(), waitSucc.getPcode(), waitSucc.getTime_slot_in(), waitSucc.getProductcode(), waitSucc.getProduct_vip(), waitSucc.getResourceid(), waitSucc.getIs_rent_account(), waitSucc.getGame_list());
        } else {
            ensureConnectUseTime(waitSucc);
        }
    }

    private void ensureConnectUseTime(final DataBean.WaitSucc waitSucc) {
        // time_slot_in becomes "1" only for value 1, and every other value becomes "0". ab_mark is
        // "1" for label "a" and "2" for any other label, including null.
        Map<String, String> params = new HashMap<>(8);
        params.put("time_slot_in", waitSucc.getTime_slot_in() == 1 ? "1" : "0");
        params.put("ser_id", waitSucc.getResourceid());
        params.put("product_code", waitSucc.getProductcode());
        params.put("c_id", waitSucc.getCid() + "");
        params.put("is_rent_account", waitSucc.getIs_rent_account());
        params.put("is_free", waitSucc.getIs_free() + "");
        params.put("is_use_duration", waitSucc.getIs_use_time() + "");
        params.put("param_pub", PartnerDataManager.buildEncodedPartnerParams());
        params.put("ab_mark",  TextUtils.equals("a", SettingsHolder.INSTANCE.getLabel()) ? "1" : "2");
        params.put("version_code", AppInfo.getVersionCode()+"");
        params.put("is_use_own_account", ConnectionHelper.obtainInstance().getIsUseOwnAccount());
        showPromptDialog("");
        Disposable disposable = RxUtils.subscribe(mBcApi.serverConfirm(params)
                , new CommonSubscriber<ApiResponse2<ServerConnectionRes>>() {
                    @Override
                    protected void handHttpExceptionResponse(HttpException2 response) {
                        super.handHttpExceptionResponse(response);
                        hidePromptDialog();
                        ToastUtil.getInstance().show(response.getMessage());
                    }

                    @Override
                    public void onNext(@NonNull2 ApiResponse2<ServerConnectionRes> objectApiResponse) {
                        // The message, product code and cid are copied into the response before
                        // connectServiceFlow, which reads them: it caches the cid under the
                        // server_info product code.
                        objectApiResponse.getData().setMsg(objectApiResponse.getMsg());
                        if (objectApiResponse.getData().getServer_info() != null) {
                            objectApiResponse.getData().getServer_info().setProductCode(waitSucc.getProductcode());
                        }
                        objectApiResponse.getData().setC_id(waitSucc.getCid());
                        connectServiceFlow(objectApiResponse);
                        // The prompt is hidden only after connectServiceFlow has started the
                        // connect or shown its error dialog.
                        hidePromptDialog();
                    }
                });
        mCompositeDisposable.add(disposable);

    }

    /**
     * One dialog instance is reused; its tag holds the WaitSucc from the most recent show, and the
     * button listener reads it from there.
     */
    private HintDialog mWaitSuccessDialog;

    private void showWaitSuccessDialog(DataBean.WaitSucc waitSuc, int countDown) {
        if (mWaitSuccessDialog == null) {
            mWaitSuccessDialog = new HintDialog(this);
        }

        // This check also consumes mPushByQueueConnect when the dialog is already showing, so the
        // flag never outlives one call.
        if (mWaitSuccessDialog.isShowing() || mPushByQueueConnect) {
            mPushByQueueConnect = false;
            return;
        }
        mWaitSuccessDialog.setCancelable(false);
        // The listener reads the bean from the tag rather than the parameter, so a click acts on
        // the latest bean given to this dialog.
        mWaitSuccessDialog.setTag(waitSuc);

        // The content is chosen as follows. With non-empty txt, time-slot users see time_slot_txt
        // and others see txt. With empty txt, the stored product name (or the generic service
        // string) is formatted into the default message.
        if (!TextUtils.isEmpty(waitSuc.getTxt())) {
            if (waitSuc.getTime_slot_in() == 1) {
                mWaitSuccessDialog.setContent(waitSuc.getTime_slot_txt());
            } else {
                mWaitSuccessDialog.setContent(waitSuc.getTxt());
            }
        } else {
            String name = CloudDataStore.readPreference(this, "Wait_ProductName", getString(R.string.service));
            mWaitSuccessDialog.setContent(String.format(getString(R.string.waiting_have_resource), name));
        }

        mWaitSuccessDialog.setCountdownEnabled(true);
        mWaitSuccessDialog.setButtonTexts(ResourceUtil.getStringRes(R.string.cancel), ResourceUtil.getStringRes(R.string.service_start_game));
        mWaitSuccessDialog.setCountdown(countDown);

        mWaitSuccessDialog.setButtonClickListener(new HintDialog.ButtonClickListener() {
            @Override
            public void onHintBtnClicked(int which) {
                DataBean.WaitSucc waitSucc = (DataBean.WaitSucc) mWaitSuccessDialog.getTag();
                if (waitSucc == null) {
                    return;
                }

                // Button code 2 stops the stub's countdown and connects; code 3 shows the timeout
                // dialog; code 1 releases the queued resource.
                if (which == 2) {

                    if (WebSocketClientWrapper.getInstance().getWebSocketHandleStub() != null) {
                        ((CloudPcWebsocketHandleStub) WebSocketClientWrapper.getInstance().getWebSocketHandleStub()).cancelCountDown();
                    }

                    ensureConnect(waitSucc);
                } else if (which == 3) {
                    showTimeOutDialg(waitSucc.getProductcode());
                } else if (which == 1) {
                    cancelServer(waitSucc.getResourceid(), waitSucc.getProductcode());
                }
            }
        });
        mWaitSuccessDialog.show();
    }

    private HintDialog mCancelNoticeDialog;

    /**
     * 即将排队结束时的取消提醒
     */
    private void showCancelNoticeDlg(final DataBean.AutomaticQueueRes serverDataBean) {
        // This HintDialog is shared with showAutomaticQueueTimeout, which also sets a title. This
        // method sets only the content, the buttons and the listener.
        if (mCancelNoticeDialog == null) {
            mCancelNoticeDialog = new HintDialog(this);
        }
        mCancelNoticeDialog.setCancelable(false);
        // The default text is used when the server sends no message.
        mCancelNoticeDialog.setContent(!TextUtils.isEmpty(serverDataBean.getMsg()) ? serverDataBean.getMsg() : getString(R.string.msg_cancel_before_finve_minutes));
        mCancelNoticeDialog.setButtonTexts(getString(R.string.cancel),
                getString(R.string.immediate_access));
        mCancelNoticeDialog.setButtonClickListener(new HintDialog.ButtonClickListener() {
            @Override
            public void onHintBtnClicked(int which) {
                // Only the right button acts, by asking the server to connect the product; other
                // buttons just close the dialog.
                if (HintDialog.RIGHT_BUTTON == which) {
                    doTipAutomaticLogout(serverDataBean.getProductcode());
                }
            }
        });
        mCancelNoticeDialog.show();
    }

    private void showTimeOutDialg(final String productCode) {
        // The queue flag is cleared before the suppression check, so it is cleared even when no
        // dialog is shown.
        CloudDataStore.putAppPreference("mqueue" + productCode, false);
        if (mPushByQueueConnect) {
            mPushByQueueConnect = false;
            return;
        }
        // A fresh dialog is built each time; its right button opens the service info page for the
        // product.
        HintDialog dialog = new HintDialog(this);
        dialog.setContent(getString(R.string.wait_user_notClick_timeout));
        dialog.setButtonClickListener(new HintDialog.ButtonClickListener() {
            @Override
            public void onHintBtnClicked(int which) {
                if (which == HintDialog.RIGHT_BUTTON) {
                    NewServiceInfoActivity.start(BaseAcitivity.this, productCode);
                }
            }
        });
        dialog.show();
    }

    /**
     * Overridable hook that stops the floating queue view before a queue result dialog is shown.
     */
    protected void closeQueueDialog() {
        QueueFloatingManager.getInstance().stopQueue();
    }

    /**
     * Replays the one message type that the stub recorded while no observer was resumed. The
     * background flag is cleared first, so each recorded message is replayed at most once, and an
     * empty type ends the replay.
     */
    private void showSocketMsgDialog() {
        CloudPcWebsocketHandleStub handleStub = (CloudPcWebsocketHandleStub) WebSocketClientWrapper.getInstance().getWebSocketHandleStub();
        if (handleStub == null) return;
        if (handleStub.getRecMsgInBackground()) {
            handleStub.setRecMsgInBackground(false);
            String recMsgType = handleStub.getRecMsgTypeInBackground();
            if (TextUtils.isEmpty(recMsgType)) {
                return;
            }

            // Message types that end the queue; for these, the floating queue is stopped before
            // any dialog.
            List<String> msgtypeList = Arrays.asList(new String[]{"push_single_queueing",
                    "server_ready_for_use_time",
                    "server_is_ready2",
                    "server_ready_for_use_time_assist",
                    "rent_account", "server_is_invalid"});


            if (msgtypeList.contains(recMsgType)) {
                closeQueueDialog();
            }

            // When the stub's notify flag is still set, the accept dialog shows with the stub's
            // remaining seconds; otherwise the countdown ran out in the background and the timeout
            // dialog is shown.
            if (("push_single_queueing".equals(recMsgType) && handleStub.getWaitSucBean() != null)
                    || ("server_ready_for_use_time".equals(recMsgType) && handleStub.getUseTimeWaitSuccBean() != null)) {
                DataBean.WaitSucc waitSucc = null;
                if ("push_single_queueing".equals(recMsgType) && handleStub.getWaitSucBean() != null) {
                    waitSucc = handleStub.getWaitSucBean();
                }
                if ("server_ready_for_use_time".equals(recMsgType) && handleStub.getUseTimeWaitSuccBean() != null) {
                    waitSucc = handleStub.getUseTimeWaitSuccBean();
                }

                if (waitSucc != null) {
                    if (handleStub.getWaitSucNotifyFlag()) {
                        showWaitSuccessDialog(waitSucc, handleStub.getCountDownValue());
                    } else {
                        // 时间到未点击
                        showTimeOutDialg(waitSucc.getProductcode());
                    }
                }
            } else if ("push_single_restart_finish".equals(recMsgType) && handleStub.getRestartFinishMeal() != null) {
                showRestartFinishDialog(handleStub.getRestartFinishMeal());
            } else if (("server_is_ready2".equals(recMsgType) && handleStub.getAutomaticQueueSuccess() != null)
                    || ("server_ready_for_use_time_assist".equals(recMsgType) && handleStub.getUseTimeAutomaticQueueSuccess() != null)) {
                DataBean.AutomaticQueueRes res = null;
                if ("server_is_ready2".equals(recMsgType) && handleStub.getAutomaticQueueSuccess() != null) {
                    res = handleStub.getAutomaticQueueSuccess();
                }
                if ("server_ready_for_use_time_assist".equals(recMsgType) && handleStub.getUseTimeAutomaticQueueSuccess() != null) {
                    res = handleStub.getUseTimeAutomaticQueueSuccess();
                }

                // For assist-ready types, an expired notify flag shows nothing, unlike the
                // wait-success and rent-account types, which show the timeout dialog.
                if (res != null && handleStub.getWaitSucNotifyFlag()) {
                    showConnectServiceByAssistDialog(res, handleStub.getCountDownValue());
                }
            } else if ("rent_account".equals(recMsgType)) {
                DataBean.AutomaticQueueRes res = handleStub.getAutomaticQueueNoRentNum();
                if (res != null) {
                    if (handleStub.getWaitSucNotifyFlag()) {
                        showNoRentNumberDlg(res.getLogin_name(), res.getPcode(), res.getTime_slot_in(), res.getProductcode(), res.getProduct_vip() + "", res.getResourceid(), res.getGame_list(), res.getTxt(), handleStub.getCountDownValue());
                    } else {
                        // 时间到未点击
                        showTimeOutDialg(res.getProductcode());
                    }
                }

            } else if ("server_is_invalid".equals(recMsgType) && handleStub.getAutomaticQueueTimeout() != null) {
                // Same order as the live server_is_invalid push: close the assist dialog, then
                // show the timeout.
                closeConnectServiceByAssistSuccessDialog();
                showAutomaticQueueTimeout();
            } else if ("push_single_cancellation_notice".equals(recMsgType)) {
                // The stored cancel-notice data is passed on without a null check.
                showCancelNoticeDlg(handleStub.getCancelNoticeData());
            } else if ("push_idc_by_queue".equals(recMsgType)) {
                // no action for this message type
            } else if ("invalid".equals(recMsgType)) {
                loginExpiration();
            } else if ("time-will-over".equals(recMsgType) && handleStub.getEndOfTimeWsRes() != null) {
                ActivityLifeCycleManager.getInstance().showMembershipHint(handleStub.getEndOfTimeWsRes().getTxt(), handleStub.getEndOfTimeWsRes().getC_id(), handleStub.getEndOfTimeWsRes().getState());
            }
        }
    }

    private HintDialog mRestartFinshDialog;

    /**
     * One dialog instance is reused and ignored while already showing; the meal travels in the
     * tag.
     */
    private void showRestartFinishDialog(Connect.Meal meal) {
        if (mRestartFinshDialog == null) {
            mRestartFinshDialog = new HintDialog(this);
        }
        if (mRestartFinshDialog.isShowing()) {
            return;
        }

        mRestartFinshDialog.setCancelable(false);
        mRestartFinshDialog.setTag(meal);
        mRestartFinshDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.ok));
        mRestartFinshDialog.setContent(getString(R.string.restart_finish));
        mRestartFinshDialog.setButtonClickListener(new HintDialog.ButtonClickListener() {
            @Override
            public void onHintBtnClicked(int which) {
                // Only button code 2 starts the connection. An empty product code is reported, but
                // the connection still goes ahead after the expand-archive callback.
                if (which == 2) {
                    final Connect.Meal restartMeal = (Connect.Meal) mRestartFinshDialog.getTag();
                    if (StringUtils.isEmpty(restartMeal.getProductcode())) {
                        AnalyticsEvents.buildErrorParams(ResourceUtil.getStringRes(R.string.stream_app_param), "6666", "服务重启完成==ProductCode为空");
                    }
                    GameExpandUtils.fetchExpandArchive(restartMeal.getProductcode(), new GameExpandUtils.OnExpandArchiveListener() {
                        @Override
                        public void onExpandArchive(ExpandArchiveBean expandArchiveBean) {
                            ServiceConnectUtil.startConnect2(mContext, restartMeal, true, expandArchiveBean);
                        }
                    });
                }
            }
        });
        mRestartFinshDialog.show();
    }

    /**
     * Created in onViewCreated, so it exists for the whole life of the activity.
     */
    private HintDialog mConnectServiceByAssistSuccessDialog;

    /**
     * The assist dialog has no isShowing guard, so a second push reconfigures the visible dialog
     * and restarts its countdown.
     */
    private void showConnectServiceByAssistDialog(final DataBean.AutomaticQueueRes res, int countDown) {


        mConnectServiceByAssistSuccessDialog.setCancelable(false);
        mConnectServiceByAssistSuccessDialog.setContent(getString(R.string.connect_service_by_assist_success_tip));
        mConnectServiceByAssistSuccessDialog.setCountdown(countDown);
        mConnectServiceByAssistSuccessDialog.setButtonTexts(ResourceUtil.getStringRes(R.string.cancel), ResourceUtil.getStringRes(R.string.service_start_game));
        mConnectServiceByAssistSuccessDialog.setCountdownEnabled(true);
        mConnectServiceByAssistSuccessDialog.setButtonClickListener((which) -> {

            // Both code 2 and code 3 connect, so the assist server is accepted even when the
            // 60-second countdown runs out without a tap; code 1 cancels the assist resource.
            if (which == 2 || which == 3) {

                connectServiceByAssist(res);
            } else if (which == 1) {

                cancelQueueAssistResource(res.getCid());
            }
        });
        mConnectServiceByAssistSuccessDialog.show();

        // Dismisses any push-to-IDC dialog so the two prompts do not stack.
        if (mPushByQueueDialog != null && mPushByQueueDialog.isShowing()) {
            mPushByQueueDialog.dismiss();
        }
    }

    private void closeConnectServiceByAssistSuccessDialog() {
        if (mConnectServiceByAssistSuccessDialog != null && mConnectServiceByAssistSuccessDialog.isShowing()) {
            mConnectServiceByAssistSuccessDialog.dismiss();
        }
    }

    /**
     * 连接排队辅助服务器
     */
    private void connectServiceByAssist(DataBean.AutomaticQueueRes serverDataBean) {
        // 自动排队
        if (serverDataBean == null) {
            // Without a payload there is nothing to confirm.
            return;
        }

        // All three fields must be non-empty; otherwise the method returns without a prompt or any
        // message.
        if (TextUtils.isEmpty(serverDataBean.getUname()) || TextUtils.isEmpty(serverDataBean.getLogin_name()) || TextUtils.isEmpty(serverDataBean.getProductcode())) {
            return;
        }
        // The game list is parsed only to log the first entry's mark and start mode. A parse error
        // is logged and does not stop the confirm request.
        if (!TextUtils.isEmpty(serverDataBean.getGame_list())) {
            try {
                List<Connect.GameMode> gameModes =
                        GsonHelper.getGson().fromJson(serverDataBean.getGame_list(), new TypeToken<List<Connect.GameMode>>() {
                        }.getType());
                if (gameModes != null && !gameModes.isEmpty()) {
                    int gameId = gameModes.get(0).getG_mark();
                    int startMode = gameModes.get(0).getStartMode();
                    GSLog.info("---1--> " + serverDataBean.getGame_list());
                    GSLog.info("---1--> gameId = " + gameId);
                    GSLog.info("---1--> startMode = " + startMode);
                }
            } catch (Exception e) {
                GSLog.info("---2--> " + e.getMessage());
            }
        }

        showPromptDialog("");
        Disposable disposable = RxUtils.subscribe(
                mBcApi.serverAssistConfirm(serverDataBean.getIs_rent_account(), serverDataBean.getProductcode(), serverDataBean.getCid(), PartnerDataManager.buildEncodedPartnerParams())
                , new CommonSubscriber<ApiResponse2<ServerConnectionRes>>() {
                    @Override
                    public void onNext(@NonNull2 ApiResponse2<ServerConnectionRes> responseApiResponse2) {

                        hidePromptDialog();
                        if (responseApiResponse2.getData().getServer_info() != null) {
                            responseApiResponse2.getData().getServer_info().setProductCode(serverDataBean.getProductcode());
                        }
                        responseApiResponse2.getData().setMsg(responseApiResponse2.getMsg());
                        // The cid is copied only when it is non-empty, after being parsed as a
                        // decimal integer into the response's c_id.
                        if (StringUtils.isNotEmpty(serverDataBean.getCid())) {
                            responseApiResponse2.getData().setC_id(Integer.parseInt(serverDataBean.getCid()));
                        }
                        connectServiceFlow(responseApiResponse2);
                    }

                    @Override
                    protected void handHttpExceptionResponse(HttpException2 response) {
                        super.handHttpExceptionResponse(response);
                        hidePromptDialog();
                        if (response != null) {
                            // The exception handles its own display or recovery; the prompt has
                            // already been hidden.
                            response.handle();
                        }
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * A response with both data and server_info starts the connection. A missing response shows a
     * server-error toast, and one without server info shows the server message, or the logged-out
     * text, in a titled dialog.
     */
    private void connectServiceFlow(ApiResponse2<ServerConnectionRes> serverConnectionRes) {
        if (serverConnectionRes == null) {
            showToast(getString(R.string.server_err));
            return;
        }

        if (serverConnectionRes.getData() != null && serverConnectionRes.getData().getServer_info() != null) {
            ServerConnectionRes data = serverConnectionRes.getData();
            if (data.getServer_info() != null && !TextUtils.isEmpty(data.getServer_info().getRealip())) {
                // The real server IP is cached for later use by other screens.
                AppCacheUtil.putString("key_sampling_service_ip", data.getServer_info().getRealip());
            }
            // The connection id is cached under a key specific to the product, and only when a
            // real IP is present as well.
            if (data.getC_id() != null && !TextUtils.isEmpty(data.getC_id() + "") && data.getServer_info() != null && !TextUtils.isEmpty(data.getServer_info().getRealip())) {
                AppCacheUtil.putString("key_connect_cid" + data.getServer_info().getProductCode(), data.getC_id() + "");
            }
            GameExpandUtils.fetchExpandArchive(data.getProduct_code(), new GameExpandUtils.OnExpandArchiveListener() {
                @Override
                public void onExpandArchive(ExpandArchiveBean expandArchiveBean) {
                }
            });

            // The connect call passes mServiceUnconnect, the current service state of this
            // activity.
            ConnectionHelper.Companion.connectAsync(mContext, serverConnectionRes, true, true,
                    mServiceUnconnect,
                    false);


        } else {
            if (!TextUtils.isEmpty(serverConnectionRes.getMsg())) {
                showOneBtnDialog(true, getString(R.string.tip), serverConnectionRes.getMsg());
            } else {
                showOneBtnDialog(true, getString(R.string.tip), getString(R.string.service_has_been_logged_out));
            }
        }
    }


    /**
     * Rebuilt on every showPushIdcDialog call; showConnectServiceByAssistDialog dismisses it.
     */
    private HintDialog mPushByQueueDialog;

    /**
     * Shows the pushed IDC offer with a 60-second countdown. PushIdcHintListener handles the
     * buttons, and a null payload shows nothing.
     */
    private void showPushIdcDialog(final DataBean.PushIdcByQueue pushData) {
        if (pushData == null) {
            return;
        }
        mPushByQueueDialog = new HintDialog(mContext);
        mPushByQueueDialog.setButtonTexts(ResourceUtil.getStringRes(R.string.cancel), ResourceUtil.getStringRes(R.string.ok));
        mPushByQueueDialog.setContent(pushData.getMsg());
        mPushByQueueDialog.setRightButtonTextColor(ResourceUtil.getColor2(R.color.cl_3781FF));
        mPushByQueueDialog.setButtonClickListener(new PushIdcHintListener(this, pushData));

        mPushByQueueDialog.setTimeoutListener(new HintDialog.TimeoutListener() {
            @Override
            public void onTimeout() {
                Map<String, String> params = new HashMap<>(3);
                params.put("trigger_number", "9");
                params.put("idc_name", pushData.getCurrent_idc_name());
                params.put("zswk_idc", pushData.getIdc_name());
            }
        });
        mPushByQueueDialog.setCountdownEnabled(true);
        mPushByQueueDialog.setCountdown(60);
        mPushByQueueDialog.show();
    }

    private void onLayTrack(int triggerNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("trigger_number", triggerNumber + "");
    }

    /**
     * Reuses the cancel-notice dialog: it dismisses it if visible, then reconfigures it with a
     * title. The left button opens the timed-shutdown screen.
     */
    private void showAutomaticQueueTimeout() {
        if (mCancelNoticeDialog == null) {
            mCancelNoticeDialog = new HintDialog(this);
        }

        if (mCancelNoticeDialog.isShowing()) {
            mCancelNoticeDialog.dismiss();
        }
        mCancelNoticeDialog.setCancelable(false);
        mCancelNoticeDialog.setTitle(getString(R.string.service_has_been_logged_out));
        mCancelNoticeDialog.setContent(getString(R.string.the_schedled_shutdown_has_arrived_and_the));
        mCancelNoticeDialog.setButtonTexts(getString(R.string.update_hang_up_time), getString(R.string.i_know));
        mCancelNoticeDialog.setButtonClickListener(new HintDialog.ButtonClickListener() {
            @Override
            public void onHintBtnClicked(int which) {
                if (HintDialog.LEFT_BUTTON == which) {
                    TimedShutDownAcitivty.launch(mContext);
                    onLayTrack(13);
                } else if (HintDialog.RIGHT_BUTTON == which) {
                    onLayTrack(11);
                }
            }
        });
        mCancelNoticeDialog.show();


    }


    protected void startRequest() {

    }


    /**
     * Over the limit, only an exit dialog is shown. Otherwise a two-button dialog appears whose
     * code 2 opens the VIP page. Both paths fall back to the insufficient-balance text when txt is
     * empty.
     */
    private void showDeductChargeFail(String txt, boolean isOut2Hour) {
        if (isOut2Hour) {
            showOneBtnDialog(true, getString(R.string.dl_game_over), TextUtils.isEmpty(txt) ? getString(R.string.insufficient_balance_service_has_been_cancelled) : txt, getString(R.string.dl_exit));
        } else {
            HintDialog dialog = new HintDialog(getContext());
            dialog.setButtonTexts(ResourceUtil.getStringRes(R.string.dl_exit), ResourceUtil.getStringRes(R.string.dl_open_vip));
            dialog.setContent(TextUtils.isEmpty(txt) ? getString(R.string.insufficient_balance_service_has_been_cancelled) : txt);
            dialog.setButtonClickListener(new HintDialog.ButtonClickListener() {
                @Override
                public void onHintBtnClicked(int which) {
                    if (which == 2) {
                        DLInteractiveApp.getInstance().startWebViewActivity(getContext().getString(R.string.dl_open_vip), AppConstants.DURATION_PKG_URL, false, "");
                    }
                }
            });
            dialog.show();
        }
    }


    /**
     * Analytics pause always runs. The splash screen stops here because it never registers
     * observers in onResume; other screens remove the websocket observer under TAG and stop
     * receiving network changes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (this instanceof SplashActivity) {
            return;
        }
        if (WebSocketClientWrapper.getInstance().getWebSocketHandleStub() != null) {
            WebSocketClientWrapper.getInstance().getWebSocketHandleStub().removeObserver(TAG);
        }
        NetworkReceiverManager.getInstance().unregisterObserver(this);
    }


    /**
     * Observers are registered before showSocketMsgDialog, so a push arriving during the replay
     * goes through doReceiveMsg. The splash and quick-login screens register nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (this instanceof SplashActivity|| this instanceof QuickLoginActivity) {
            return;
        }
        if (WebSocketClientWrapper.getInstance().getWebSocketHandleStub() != null) {
            WebSocketClientWrapper.getInstance().getWebSocketHandleStub().addObserver(TAG, this, -1);
            ((CloudPcWebsocketHandleStub) WebSocketClientWrapper.getInstance().getWebSocketHandleStub()).checkConnectAlive();
        }
        NetworkReceiverManager.getInstance().registerObserver(this);
        showSocketMsgDialog();
        QueueFloatingManager.getInstance().resumeIfPending();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ToastHelper.getInstance().cancel();
    }

    /**
     * The result is forwarded to the share SDK first. Returning from the overlay settings screen
     * refreshes the floating queue.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);

        if (requestCode == REQUEST_CODE_OVERLAY) {
            QueueFloatingManager.getInstance().refreshQueue();
        }
    }


    /**
     * The presenter is detached before super. After super, the activity leaves the stack, the
     * loading dialog is dismissed and dropped, any bound service is unbound, and the tracked Rx
     * subscriptions are disposed.
     */
    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
        if (mConn != null) {
            unbindService(mConn);
        }

        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }

    /**
     * Sets the service state passed to connectAsync by all later connects from this activity.
     */
    public void setServerState(boolean serviceUnConnect) {
        this.mServiceUnconnect = serviceUnConnect;
    }

    public boolean getServerState() {
        return mServiceUnconnect;
    }

    /**
     * The request is reloaded only when the network is available and the show state is 4.
     */
    @Override
    public void onNetChangeListener(int netWorkState) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        if (getShowState() == 4) {
            initRequest();
        }
    }

    /**
     * Only type 2 carries push messages; other types are ignored here.
     */
    @Override
    public void refresh(int type, HashMap<String, Object> body) {
        if (type == 2) {
            doReceiveMsg(body);
        }
    }

    public DLTitleBar getmTitleBar() {
        return mTitleBar;
    }


    private boolean mIsEmptyState;

    /**
     * The presenter's need-init flag is true only while startRequest runs, so the presenter can
     * tell an initial load from a later refresh. Nothing happens without a presenter.
     */
    @Override
    public void initRequest() {

        if (mPresenter == null) {
            return;
        }

        mPresenter.setNeedInitRequest(true);
        mIsEmptyState = false;
        startRequest();
        mPresenter.setNeedInitRequest(false);
    }

    @Override
    public void preRefresh(int page) {
    }

    @Override
    public PromptDialog getLoadingDialog() {
        return mLoadingDialog;
    }

    @Override
    public int getPage() {
        return 0;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Without a caller listener, the retry reloads via initRequest, and fast repeated taps are
     * dropped.
     */
    @Override
    public void showError(String message, View.OnClickListener error) {
        if (error == null) {
            toggleShowError(true, message, v -> {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                initRequest();
            });
        } else {
            toggleShowError(true, message, error);
        }
    }

    /**
     * The default retry also refuses to reload while offline and shows a network error toast
     * instead.
     */
    @Override
    public void showNetError(String message, View.OnClickListener refreshListener) {
        if (refreshListener == null) {
            toggleShowNetworkError(true, message, v -> {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    showToast(getString(R.string.net_err));
                    return;
                }
                initRequest();
            });
        } else {
            toggleShowNetworkError(true, message, refreshListener);
        }
    }

    /**
     * Empty or null messages produce no toast.
     */
    @Override
    public void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ToastHelper.getInstance().show(this, message);
    }

    @Override
    public void showloading(String message) {
        toggleShowLoading(true, message);
    }

    @Override
    public void hideloading() {
        toggleShowLoading(false, null);
    }

    @Override
    public void finishLoading() {
    }

    @Override
    public void showEmptyState() {
        toggleShowError(true, null, v -> {
            if (ClickThrottle.isFastClick()) {
                return;
            }
            initRequest();
        });
    }

    @Override
    public boolean isEmptyState() {
        return mIsEmptyState;
    }

    /**
     * The loading dialog is created lazily and not shown once the activity is finishing.
     */
    @Override
    public void showPromptDialog(String content) {

        if (isFinishing()) {
            return;
        }
        if (mLoadingDlg == null) {
            mLoadingDlg = new LoadingDialog(this);
        }
        mLoadingDlg.showWithHint(content);
    }

    @Override
    public void showContent() {
        super.showContent();

    }

    @Override
    public void hidePromptDialog() {
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            mLoadingDlg.dismiss();
        }
    }

    private OneButtonDialog mOneBtnDialog;

    /**
     * Same dialog, with an empty OK text.
     */
    protected void showOneBtnDialog(boolean hasTitle, String title, String content) {
        showOneBtnDialog(hasTitle, title, content, "");
    }

    /**
     * One OneButtonDialog is reused for every call, and empty content shows nothing. The title
     * text is set only when a title is requested and is non-empty.
     */
    protected void showOneBtnDialog(boolean hasTitle, String title, String content, String okText) {
        if (isFinishing() || TextUtils.isEmpty(content)) {
            return;
        }
        if (mOneBtnDialog == null) {
            mOneBtnDialog = new OneButtonDialog(getContext());
        }

        if (hasTitle && !TextUtils.isEmpty(title)) {
            mOneBtnDialog.setTitleVisible(hasTitle);
            mOneBtnDialog.setTitleText(title);
        } else {
            mOneBtnDialog.setTitleVisible(hasTitle);
        }

        mOneBtnDialog.setContent(content);
        mOneBtnDialog.setOkText(okText);
        mOneBtnDialog.show();
    }

    /**
     * Both the image tap and the close button show the coupon hint toast; a missing payload shows
     * nothing.
     */
    private void showNewUserCoupon(final DataBeanMsg<DataBeanMsg.NewUserCoupon> data) {
        if (data == null || data.getData() == null) {
            return;
        }

        AdImageDialog adImageDialog = new AdImageDialog(this);
        adImageDialog.setListener(new AdImageDialog.AdImageListener() {
            @Override
            public void onAdClick() {
                showToast(data.getData().getHintMsg());
            }

            @Override
            public void onCloseClick() {
                showToast(data.getData().getHintMsg());
            }
        });
        adImageDialog.showWithSize(getResources().getDimensionPixelOffset(R.dimen.px530), getResources().getDimensionPixelOffset(R.dimen.px601));
        DLImageLoader.getInstance().displayImage(adImageDialog.getAdImage(), data.getData().getLayerPic());
    }


    /**
     * 关闭青少年对话框
     */
    public void showCloseTeenageDlg(String content) {
        // Tapping the confirm button closes the dialog and opens the teenage-mode settings page.
        final PromptDialog dialog = new PromptDialog(this);
        dialog.setContentText(content);
        dialog.setConfirmText(getString(R.string.i_know));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog promptDialog) {
                promptDialog.dismiss();
                WebViewActivity.startActivity(BaseAcitivity.this, BaseAcitivity.this.getString(R.string.minetab_teenage_mode), AppConstants.YOUTH_MODEL_CHANGE_URL);
            }
        });
        dialog.show();
    }


    /**
     * isDestroyed exists only from API 17, hence the version check. The dialog is built once and
     * shown only if it is not already visible.
     */
    @Override
    public void showLoadingDialog(String message) {

        if (isFinishing()) {
            return;
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isDestroyed()) {
                return;
            }
        }

        if (mLoadingDialog == null) {
            mLoadingDialog = new PromptDialog(this, 5);
        }
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentText(TextUtils.isEmpty(message) ? "" : message);
        mLoadingDialog.changePromptType(5);
        if (!mLoadingDialog.isShowing() && !isFinishing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (mLoadingDialog != null && !isFinishing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * On success, the service info is refreshed; on failure, it is only logged. This subscription
     * is not added to mCompositeDisposable.
     */
    private void cancelQueueAssistResource(String cid) {
        Map<String, String> map = HttpParams.of("cid", cid)
                .build();
        RxUtils.subscribe(ApiFactory.createApi(BaseApi.baseUrl, BaseApi.class)
                        .cancelQueueAssistResource(map),
                new CommonSubscriber<ApiResponse2<Object>>() {

                    @Override
                    public void onError(Throwable error) {
                        Logger.logMessage("cancel queue assist resource failed");
                    }

                    @Override
                    public void onNext(ApiResponse2<Object> apiResponse) {

                        refreshServiceInfo();
                        Logger.logMessage("cancel queue assist resource success");
                    }
                });
    }

    /**
     * Opens the system overlay-permission page for this package; returning from it reaches
     * onActivityResult with REQUEST_CODE_OVERLAY.
     */
    public void startSettingsFloatingPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_CODE_OVERLAY);
    }
}
