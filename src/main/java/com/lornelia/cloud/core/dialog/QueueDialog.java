/*
 * Shows a full-screen queue page dialog anchored to the bottom of the screen. It wraps a
 * QueuePageLayer, passes the setters below through to that layer and reacts to the layer's button
 * events. Each handler records an analytics event and then does one of these: closes the dialog
 * with a result code, opens a recharge page, opens overlay-permission settings or toggles the
 * server-side queue assist task. For users with authority it can instead offer to skip the queue
 * by fetching service info and reconnecting. The cancel, close and back-key paths set resultCode,
 * and dismiss hands it to the QueueDismissListener. Queue timers start in show and stop in
 * dismiss.
 */
package com.lornelia.cloud.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.api.connect.ConnectApi;
import com.lornelia.cloud.api.connection.ConnectionHelper;
import com.lornelia.cloud.app.queuefloating.FloatingPermissionHelper;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.ServiceInfo;
import com.lornelia.cloud.bean.VirtualQueue;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.components.lifecycle.ActivityManager2;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.core.common.component.dialoglayer.QueuePageLayer;
import com.lornelia.cloud.data.io.user.DLUserInfo;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.mode.LoginMode;
import com.lornelia.cloud.net.api.BaseApi;
import com.lornelia.cloud.net.api.YunApi;
import com.lornelia.cloud.net.response.Response;
import com.lornelia.cloud.util.AnalyticsEvents;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.PermissionJumper;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.util.RxUtils;
import com.lornelia.cloud.util.UserState;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;
import com.lornelia.dlbaselib.util.PlatformUtils;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.widget.marquee.MarqueeFactory;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import com.lornelia.cloud.util.ApiClient;

import java.util.HashMap;
import java.util.Map;

import annotation.NonNull2;
import app.callback2.OnQueueCallback;
import contract.ServiceInfoContract;
import callback.ActivityCallback;
import app.log.Logger;
import app.http.HttpParams;
import retrofit2.Call;
import response.ApiResponse2;

/**
 * 排队页面
 */
public class QueueDialog extends Dialog {
    /**
     * Both context and activity hold the Activity passed to the constructor. context is used for
     * strings, toasts and starting pages; activity is used for the finishing checks and the
     * connection setup.
     */
    private final Context context;
    private final Activity activity;
    private final QueuePageLayer queueLayer;
    /**
     * Shown while user info is refreshed in onRechargeClick and dismissed when the login callback
     * returns.
     */
    LoadingDialog loadingDialog;
    /**
     * Chooses the analytics key for the recharge text click; setQueueOrFree also mirrors it into
     * the layer's visibility.
     */
    boolean queueOrFree=false;
    /**
     * Replaced each time the paid skip is confirmed, and released when the owning activity is
     * destroyed.
     */
    ConnectionHelper connection;
    private VirtualQueue virtualQueue;
    /**
     * Part of the preference key written in show; if setProductCode has not run, string
     * concatenation gives the key "mqueuenull".
     */
    private String productCode;
    private ConnectApi queueApi;
    /**
     * Created on first use and reused for later cancel requests.
     */
    private OnQueueCallback cancelCallback;
    private MarqueeFactory<LinearLayout, BannerInfo.BannerInfoDetial> marqueeFactory;
    /**
     * Read once in the constructor, so onAssistClick uses the user name of whoever was logged in
     * when the dialog was built.
     */
    DLUserInfo userInfo;
    private ServiceInfoContract pendingRequest;
    private Call serviceCall;
    /**
     * 1 for close or back and -1 for cancel. It defaults to 1, so a dismiss from any other path
     * reports 1.
     */
    int resultCode = 1;
    private QueueDismissListener dismissListener;

    public QueueDialog(@NonNull Activity activity) {
        super(activity, R.style.transparentFrameWindowStyleCalendar);
        this.context = activity;
        this.activity = activity;
        this.loadingDialog = new LoadingDialog(activity);
        queueLayer = new QueuePageLayer(activity);
        // The content view is attached before the window attributes are adjusted.
        setContentView(queueLayer);

        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);  //设置窗口弹出动画
        // lp is the window's own attribute object, so the edits below change it in place; the
        // WRAP_CONTENT height then replaces the MATCH_PARENT height set by setLayout just above.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();// 获取对话框当前的参数值(如果不设置某个属性值，则会使用默认值)
        // The window sits at the bottom of the display.
        lp.gravity = Gravity.BOTTOM; //  设置对话框在屏幕中的展示位置

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 设置对话框起始、结束时的宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 设置对话框起始、结束时的高度
        this.onWindowAttributesChanged(lp); //将属性设置给窗体
        // Outside taps do not close the dialog, but the back key still cancels it, which is why
        // bindListeners records a result code for that key.
        setCanceledOnTouchOutside(false);
        userInfo = DLUserManager.getInstance().getUserInfo();
        // Listeners are bound last, once the layer and userInfo exist for the callbacks to use.
        bindListeners();
    }

    /**
     * Sends a cancel-queue request. The rent-number flag comes from stored preferences and
     * defaults to false; success and failure each show a toast, and failure also logs an error
     * event.
     */
    private void cancelQueue() {
        if (queueApi == null) {
            queueApi = new ConnectApi();
        }
        if (cancelCallback == null) {
            cancelCallback = new OnQueueCallback() {
                @Override
                public void onSuccess(String data) {
                    if (QueueDialog.this.context != null) {
                        ToastUtil.getInstance().show(QueueDialog.this.context.getString(R.string.wait_cancel_succ));
                    }
                }

                @Override
                public void onFail(boolean show, String msg) {
                    if (QueueDialog.this.context != null) {
                        ToastUtil.getInstance().show(QueueDialog.this.context.getString(R.string.wait_cancel_fail));
                    }
                    AnalyticsEvents.buildErrorParams(ResourceUtil.getStringRes(R.string.wait_in_line), "", AppInfo.getContext().getString(R.string.wait_cancel_fail));
                }
            };
        }
        queueApi.cancelQueue(null, CloudDataStore.readAppPreference("key_queue_is_rent_number", false), cancelCallback);
    }

    /**
     * Fetch service info
     */
    public static Observable<Response<ServiceInfo>> fetchServiceInfo(String productId) {
        // visual_group is "1" when the user has authority at call time and "2" otherwise;
        // fetchServiceInfoGroupTwo sends the same request with "2" fixed.
        Map<String, String> params = HttpParams.of()
                .put("op_type", "get_productsInfo")
                .put("product_code", productId)
                .put("source", "1")
                .put("visual_group", UserState.isHaveAuthority() ? "1" : "2")
                .build();
        return ApiFactory.createApi(YunApi.appBaseUrl, YunApi.class).getServiceInfo(params);
    }

    public static Observable<Response<ServiceInfo>> fetchServiceInfoGroupTwo(String productId) {
        Map<String, String> params = HttpParams.of()
                .put("op_type", "get_productsInfo")
                .put("product_code", productId)
                .put("source", "1")
                .put("visual_group", "2")
                .build();
        return ApiFactory.createApi(YunApi.appBaseUrl, YunApi.class).getServiceInfo(params);
    }

    /**
     * Routes every QueuePageLayer event to its handler and records a result code for the back key.
     */
    private void bindListeners() {
        queueLayer.setOnQueuePageEventListener(new QueuePageLayer.OnQueuePageEventListener() {

            @Override
            public void onRechargeClick() {
                AnalyticsEvents.buildQueueActionParams("connect_queue", "9");
                // Users with authority go straight to the skip prompt. Other users first refresh
                // user info with the stored phone number and password, and authority is checked
                // again once the refresh succeeds.
                if (UserState.isHaveAuthority()){
                    showPaidSkipHint();
                }else {
                    loadingDialog.show();
                    LoginMode.fetchUserInfo(context, CloudDataStore.readAppPreference("UserPhoneNum", ""), CloudDataStore.readAppPreference("UserPsw", ""), new LoginMode.LoginResultCallback() {
                        @Override
                        public void onResult(int code, String msg) {
                            loadingDialog.dismiss();
                            // Only code 2 counts as success; any other code shows the returned
                            // message in a toast.
                            if (code == 2) {
                                if (UserState.isHaveAuthority()){
                                    showPaidSkipHint();
                                }else {
                                    // Set before the recharge page opens; dismiss resets it to
                                    // false.
                                    CloudDataStore.putAppPreference("is_queue_dialog_vip_recharge",true);
                                    WebViewActivity.startActivity(context, ResourceUtil.getStringRes(R.string.charge), AppConstants.DURATION_PKG_URL);
                                }
                            } else {
                                ToastUtil.getInstance().show("查询用户信息接口报错：" + msg);
                            }
                        }
                    });
                }
            }

            @Override
            public void onCancelClick() {
                AnalyticsEvents.buildQueueActionParams("connect_queue", "0");//连接排队
                // -1 lets the dismiss listener tell a cancel apart from a close.
                resultCode = -1;
                dismiss();
            }

            @Override
            public void onAssistClick() {
                AnalyticsEvents.buildQueueActionParams("connect_queue", "3");//连接排队
                // Asks for the opposite of the assist icon's current selection, so a selected icon
                // sends is_open "0". The layer updates itself in handleAssistAction once the
                // request finishes.
                submitQueueAssist(userInfo.getUserName(), !queueLayer.getmIvAuxiliaryQueue().isSelected());
            }

            @Override
            public void onOpenNowClick() {
                AnalyticsEvents.buildQueueActionParams("connect_queue", "6");
                AnalyticsEvents.buildAssistiveTouchParams(true);
                // Custom ROMs use the permission jumper. Otherwise the base activity's helper is
                // tried, then the system overlay settings for this package; any exception falls
                // back to FloatingPermissionHelper.
                if (PlatformUtils.isCustomRom()) {
                    PermissionJumper.jumpPermissionPage();
                } else {
                    try {
                        if (context instanceof BaseAcitivity) {
                            ((BaseAcitivity) context).startSettingsFloatingPermission();
                        } else {
                            context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName())));
                        }
                    } catch (Exception e) {
                        FloatingPermissionHelper.openPermissionSettings(context);
                    }
                }
            }

            @Override
            public void onCloseClick(String queueData) {
                AnalyticsEvents.buildQueueActionParams("connect_queue", "1");//连接排队
                // Close reports the same code as the back key.
                resultCode = 1;
                dismiss();
            }

            @Override
            public void onFreeRechargeClick() {
                WebViewActivity.startActivity(context, "充值", AppConstants.HOME_URL,false,"","","");
            }

            @Override
            public void onRechargeTextClick() {
                AnalyticsEvents.buildQueueActionParams(queueOrFree?"connect_queue_skip":"connect_queue", "8");
                openRecharge();
            }
        });

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only records the code; returning false lets the default handling cancel the
                // dialog, which calls the overridden dismiss.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    resultCode = 1;
                }
                return false;
            }
        });
    }

    private boolean isActivityAlive() {
        // Reports alive when context is not an Activity.
        return context instanceof Activity ? !((Activity) context).isFinishing() : true;
    }

    /**
     * Button 1 keeps waiting in the queue. Button 2 fetches service info for the stored current
     * product code and starts a forced reconnect through a new ConnectionHelper whose callbacks do
     * nothing.
     */
    private void showPaidSkipHint() {
        final HintDialog hintDialog = new HintDialog(context);
        hintDialog.setContent("是否使用付费资产开始游戏，将为您优先分配机器？");
        hintDialog.setButtonTexts("继续排队", "开始游戏");
        hintDialog.setButtonClickListener(new HintDialog.ButtonClickListener() {
            @Override
            public void onHintBtnClicked(int whichBtn) {
                if (whichBtn == 1) {
                    AnalyticsEvents.buildQueueActionParams("connect_queue_skip", "7");
                    hintDialog.dismiss();
                } else if (whichBtn == 2) {
                    AnalyticsEvents.buildQueueActionParams("connect_queue_skip", "12");
                   final Disposable disposable = RxUtils.subscribe(fetchServiceInfo(CloudDataStore.readAppPreference("my_current_product_code", "")), new CommonSubscriber<ApiResponse2<ServiceInfo>>() {
                        @Override
                        public void onNext(ApiResponse2<ServiceInfo> response) {
                            // An error response ends the flow with no connection made.
                            if (response.isError()) {
                                return;
                            }
                            ServiceInfo serviceInfo = response.getData();
                            Logger.logMessage("获取到资源了:"+serviceInfo.getProductcode());
                            connection=new ConnectionHelper();
                            connection.init(activity, CloudDataStore.readAppPreference("my_current_product_code", ""), serviceInfo, new ConnectionHelper.ConnectionCallback() {
                                @Override
                                public void setConnectState(boolean isConnected, boolean force) {

                                }

                                @Override
                                public boolean isConnecting() {
                                    return false;
                                }

                                @Override
                                public void disconnect() {

                                }
                            });
                            connection.reconnect(true);
                        }
                    });
                    // Each confirm click registers its own listener, which releases the latest
                    // connection and disposes that click's subscription when the activity is
                    // destroyed.
                    ActivityManager2.INSTANCE.addListener(new ActivityCallback(activity) {
                        @Override
                        public void onActivityDestroyed(Activity activity, Activity lifecycleOwner) {
                            if (connection!=null){
                                connection.release();
                            }
                            disposable.dispose();
                        }
                    });
                    hintDialog.dismiss();
                }
            }
        });
        hintDialog.show();
    }

    /**
     * 打开充值页
     */
    private void openRecharge() {
        // Records the recharge analytics event, then opens the duration package page.
        MobclickAgent.onEvent(context, "CZ_PD"); // 充值
        WebViewActivity.startActivity(context, "充值", AppConstants.DURATION_PKG_URL);
        Map<String, Object> map = new HashMap<>(1);
        map.put("CE_event_position", "2");
    }

    @Override
    public void dismiss() {
        // Clears the VIP-recharge flag that onRechargeClick sets.
        CloudDataStore.putAppPreference("is_queue_dialog_vip_recharge",false);
        // Publishes ApiClient.INSTANCE on the bus so that subscribers learn the dialog closed.
        RxBus.getInstance().publish(ApiClient.INSTANCE);
        try {
            // Dismiss also runs while the activity is finishing, so the window is removed. An
            // IllegalArgumentException from a window no longer attached to the window manager is
            // swallowed.
            if (activity != null) {
                super.dismiss();
            }


        } catch (IllegalArgumentException e) {
        }
        // Runs on every dismiss call, including when super.dismiss threw or was skipped.
        if (dismissListener != null) {
            dismissListener.onResult(resultCode);
        }
        // Pairs with startQueueTimers in show.
        queueLayer.stopQueueTimers();
    }

    /**
     * Starts the layer's queue request and reports the loaded result to the given listener.
     */
    public void setQueuePageListener(QueuePageLayer.OnVirtualQueueLoadedListener onVirtualQueueLoadedListener) {
        if (queueLayer != null) {
            queueLayer.requestQueue(onVirtualQueueLoadedListener);
        }
    }

    public void setQueueAssist2(boolean queueAssist) {
        queueLayer.setQueueAssist(queueAssist);
    }

    public void setBean(int bean) {
        queueLayer.setBean(bean);
    }

    public void setDuration(int duration) {
        queueLayer.setDuration(duration);
    }

    /**
     * Stores the flag for the analytics key and updates the layer's visibility.
     */
    public void setQueueOrFree(boolean queueOrFree) {
        this.queueOrFree=queueOrFree;
        queueLayer.setQueueOrFreeQueueVis(queueOrFree);
    }

    @Override
    public void onDetachedFromWindow() {
        try {
            // Swallows IllegalArgumentException thrown while detaching from a window that is no
            // longer attached.
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
        }
    }

    public void resetLayer() {
        queueLayer.loadQueueImage();
    }

    /**
     * 启动/取消排队协助任务
     *
     * @param isOpen 1 开启 0 关闭
     */
    public void submitQueueAssist(String uname, boolean isOpen) {
        // isOpen maps to is_open "1" or "0".
        Map<String, String> params = HttpParams.of()
                .put("uname", uname)
                .put("is_open", isOpen ? "1" : "0")
                .build();
        // Any response that reaches onNext is treated as success without its content being
        // checked; only a stream error reports the server error text.
        RxUtils.subscribe(ApiFactory.createApi(BaseApi.baseUrl, BaseApi.class).setQueueAssist(params), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                queueLayer.handleAssistAction(context, false, ResourceUtil.getStringRes(R.string.server_err));
            }

            @Override
            public void onNext(@NonNull2 ApiResponse2<Object> response) {
                queueLayer.handleAssistAction(context, true, "");
            }
        });
    }

    public void setQueueNumber(String queueNumber) {
        queueLayer.setQueueNumber(queueNumber);
    }

    public void setDismissListener(QueueDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void show() {
        try {
            // Shows only while the activity is not finishing and the dialog is not already
            // showing; any exception is swallowed.
            if (activity != null && !activity.isFinishing()) {
                if (!isShowing()) {
                    super.show();
                    // Marks the queue as shown for this product; productCode must be set first for
                    // the key to include it.
                    CloudDataStore.putAppPreference("mqueue" + productCode, true);
                }
            }
        } catch (Exception e) {
        }
        // Runs on every call, even when the dialog was already showing or was not shown.
        queueLayer.startQueueTimers();
    }

    public void setSecondsIntoRecharge(int s) {
        queueLayer.setSecondsIntoRechargeVis(s);
    }

    public interface QueueDismissListener {
        /**
         * Receives 1 for close or back and -1 for cancel.
         */
        void onResult(int resultCode);
    }

    public void notifyQueueUpdate() {
        if (queueLayer!=null){
            // Refreshes the recharge text shown in the layer.
            queueLayer.refreshRechargeText();
        }
    }

    public void setVirtualQueue(VirtualQueue virtualQueue, QueuePageLayer.OnVirtualQueueListener onVirtualQueueListener) {
        // Kept here and also handed to the layer together with its listener.
        this.virtualQueue = virtualQueue;
        this.queueLayer.setmVirtualQueue(virtualQueue);
        this.queueLayer.setmOnVirtualQueueListener(onVirtualQueueListener);
    }

    public void setProductCode(String productCode) {
        // Also forwarded to the layer; call this before show.
        this.productCode = productCode;
        this.queueLayer.setmProductCode(productCode);
    }
}
