/*
 * Drives a service detail screen: each public method starts one or more network requests through
 * addHttpSubscribe, and a CommonSubscriber callback hands the result to the attached view, or
 * shows a toast or snackbar on failure. Several requests share state kept in fields: the current
 * productCode, the fetched ServiceInfo, the block-check resultCode and the ConnectionHelper that
 * performs connect, restart and repair actions. loadServiceInfo records whether the product
 * changed, and showSubtitle later uses that flag to decide whether to re-initialise the connector.
 * The connector-backed methods do nothing until a successful showSubtitle has created the
 * connector. detachView releases the connector.
 */
package com.lornelia.cloud.app.serviceinfo.serviceinfonew;

import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.api.connection.ConnectionHelper;
import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;
import com.lornelia.cloud.app.accountassistant.bean.StatusBean;
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantStore;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.BannerBean;
import com.lornelia.cloud.bean.CommentsListBean;
import com.lornelia.cloud.bean.DurationRankBean;
import com.lornelia.cloud.bean.ExpandOneKeyBean;
import com.lornelia.cloud.bean.ExpandStartListBean;
import com.lornelia.cloud.bean.FangkuaiCheckBean;
import com.lornelia.cloud.bean.FreeDurationBean;
import com.lornelia.cloud.bean.HotLive;
import com.lornelia.cloud.bean.InformationBean;
import com.lornelia.cloud.bean.ListBean;
import com.lornelia.cloud.bean.MineCommentBean;
import com.lornelia.cloud.bean.NonMemberBeanNew;
import com.lornelia.cloud.bean.RentAccountInfo;
import com.lornelia.cloud.bean.ServiceInfo;
import com.lornelia.cloud.bean.ServiceInfoAd;
import com.lornelia.cloud.bean.ServiceInfoNew;
import com.lornelia.cloud.bean.ServiceRecommendedBean;
import com.lornelia.cloud.bean.ShareTaskBean;
import com.lornelia.cloud.bean.WebUnifiedBean;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.components.ServiceHelper;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.data.io.connection.ServerConnectionRes;
import com.lornelia.cloud.util.ChannelHelper;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.FangkuaiAuthManager;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.cloud.util.RemoteDataUtil;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.SnackbarUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.ToastUtil2;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.utils.ParseUtils;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;

import annotation.NonNull2;

import app.config.SettingsHolder;

import app.exception.HttpException2;

import java.util.HashMap;
import java.util.Map;

import response.ApiResponse2;

import callback.ResultCallback;

/**
 * Most callbacks check mView for null before touching it, because responses can arrive after the
 * view has been detached.
 */
public class ServiceInfoPresenter extends BasePresenter<ServiceInfoContract.View2> implements ServiceInfoContract.Presenter {
    /**
     * Game postfix joined from the block-status response. It starts empty and is copied onto every
     * ServiceInfo that showSubtitle later stores.
     */
    private String gamePostfix = "";
    /**
     * Set only by a successful showSubtitle. loadBlockStatus may overwrite its postfix afterwards.
     */
    private ServiceInfo serviceInfo; //子服务详细信息
    /**
     * Code from the latest block check. It starts at 200, so isServerSelected reports the server
     * as available before any check has returned. showBadge writes it, and loadBlockStatus
     * overwrites it.
     */
    private int resultCode = 200;
    /**
     * Last result of getBlockOpenId. Its URL is opened when isServerSelected sees code 108.
     */
    private FangkuaiCheckBean fangkuaiCheck = null;
    /**
     * Created lazily in showSubtitle. Every method that delegates to it returns early while it is
     * still null.
     */
    private ConnectionHelper connectionManager; //服务连接器
    /**
     * Overwritten by most request methods, so it always holds the code from the most recent call
     * rather than one fixed product.
     */
    private String productCode; //当前产品编码
    /**
     * Set only by a successful loadServiceInfo. updateButtons reads it to build the floating icon
     * URL.
     */
    private ServiceInfoNew serviceInfoNew;
    /**
     * Latest connection state from hideLoading. The connector's isConnecting callback reads its
     * op_type.
     */
    private ServerConnectionRes serverConnection;
    /**
     * Written only by loadServiceInfo, and it stays set until the next loadServiceInfo call. While
     * it is true, each successful showSubtitle runs init on the connector again.
     */
    private boolean productChanged; //产品编码是否发生变化，变化后需重新初始化连接器
    /**
     * Reports share task type "1" to the gateway. On success it shows a one-time long toast and
     * then sets a per-user preference flag so the toast is not shown again.
     */
    @Override
    public void dismissDialog() {
        Map<String, String> map = new HashMap(1);
        map.put("task_type", "1");
        addHttpSubscribe(getGatewayApi().shareTask(map), new CommonSubscriber<ApiResponse2<ShareTaskBean>>() {
            @Override
            public void onNext(ApiResponse2<ShareTaskBean> shareTaskBean) {
                ShareTaskBean bean = shareTaskBean.getResult();
                if (bean.isIs_success()) {
                    // The flag key is the stored UserPhoneNum value with "sp_share_task_game"
                    // appended, so each phone number gets its own flag. With no stored number, the
                    // key is just the suffix.
                    if (!(boolean) CloudDataStore.readAppPreference(CloudDataStore.readAppPreference("UserPhoneNum", "") + "sp_share_task_game", false)) {
                        ToastUtil2.showLongText(ResourceUtil.getStringRes(R.string.share_tip_e));
                    }
                    // Written on every successful report, including the first one that shows the
                    // toast.
                    CloudDataStore.putAppPreference(CloudDataStore.readAppPreference("UserPhoneNum", "") + "sp_share_task_game", true);
                }
            }
        });
    }
    /**
     * Loads base info for the header. productChanged must be computed before productCode is
     * overwritten, or the comparison would always match.
     */
    @Override
    public void loadServiceInfo(String productCode) {
        // TextUtils.equals is null-safe. If the stored code is null and the new one is "A", the
        // flag becomes true. Repeating "A" makes it false.
        productChanged = !TextUtils.equals(productCode, this.productCode);
        this.productCode = productCode;

        addHttpSubscribe(getBusinessCenterApi().getServiceBaseInfo("2", productCode, ChannelHelper.getChannelId()), new CommonSubscriber<ApiResponse2<ServiceInfoNew>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
                if (mView == null) {
                    return;
                }
                mView.hidePromptDialog();
                // Code 102 shows the error message and calls showServiceInfo(null). Codes 100012
                // and 100013 only show a long toast. Any other code only hides the prompt dialog.
                if (102 == e.getCode()) {
                    SnackbarUtils.showError(e.getMessage());
                    mView.showServiceInfo(null);
                }

                if (100012 == e.getCode() || 100013 == e.getCode()) {
                    ToastUtil2.showLongText(e.getMessage());
                }
            }

            @Override
            public void onNext(ApiResponse2<ServiceInfoNew> serviceInfo) {
                if (mView == null) {
                    return;
                }
                mView.hidePromptDialog();
                // Both a flagged error and any non-200 code take the same path: a server-error
                // snackbar and showServiceInfo(null).
                if (serviceInfo.isError() || 200 != serviceInfo.getCode()) {
                    SnackbarUtils.showError(ResourceUtil.getStringRes(R.string.server_err));
                    mView.showServiceInfo(null);
                    return;
                }
                // Stored so that updateButtons can later save the floating-window icon URL.
                serviceInfoNew = serviceInfo.getData();
                mView.showServiceInfo(serviceInfo.getData());
            }
        });
    }
    @Override
    public void showErrorTip(String productCode) {}
    /**
     * Fetches the detailed ServiceInfo, stamps it with the current postfix and product code,
     * prepares the connector when needed, and then shows the detail and the pop-up ad.
     */
    @Override
    public void showSubtitle(String productCode) {
        this.productCode = productCode;
        addHttpSubscribe(ServiceHelper.requestServiceInfo(productCode), new CommonSubscriber<ApiResponse2<ServiceInfo>>() {

            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
                if (mView == null) {
                    return;
                }
                if (e != null && 102 == e.getCode()) {
                    SnackbarUtils.showError(StringUtils.isEmpty(e.getMessage()) ? ResourceUtil.getStringRes(R.string.game_is_off_the_shelf) : e.getMessage());
                    mView.showServiceDetail(null);
                }
                if (e != null && (100012 == e.getCode() || 100013 == e.getCode())) {
                    ToastUtil2.showLongText(e.getMessage());
                }

            }

            @Override
            public void onNext(ApiResponse2<ServiceInfo> serviceInfo) {
                if (mView == null) {
                    return;
                }
                // A null response shows a server-error snackbar. A response with null data returns
                // silently, so serviceInfo and the connector stay as they were.
                if (serviceInfo == null) {
                    SnackbarUtils.showError(ResourceUtil.getStringRes(R.string.server_err));
                    return;
                }
                if(serviceInfo.getData() == null){
                    return;
                }
                ServiceInfoPresenter.this.serviceInfo = serviceInfo.getData();
                // Copies the postfix that a previous loadBlockStatus may have stored. If block
                // status arrives later, loadBlockStatus writes the postfix onto this object
                // directly. Either way, the last one to finish leaves the postfix in place.
                ServiceInfoPresenter.this.serviceInfo.setGame_postfix(gamePostfix);
                ServiceInfoPresenter.this.serviceInfo.setProductcode(ServiceInfoPresenter.this.productCode);
                //产品切换后，连接器需用当前产品的数据重新初始化
                if (connectionManager == null || productChanged) {
                    // The connector is created once. After a product change the same instance is
                    // initialised again with the new code and ServiceInfo.
                    if (connectionManager == null) {
                        connectionManager = new ConnectionHelper();
                    }
                    // The callback links the connector back to the presenter: it toggles the
                    // view's action buttons, refetches state after a disconnect, and reports
                    // whether a connection is in progress.
                    connectionManager.init(mActivity, ServiceInfoPresenter.this.productCode, ServiceInfoPresenter.this.serviceInfo, new ConnectionHelper.ConnectionCallback() {
                        @Override
                        public void setConnectState(boolean connect, boolean reconnect) {
                            mView.setActionsEnabled(connect, reconnect);
                        }
                        @Override
                        public void disconnect() {
                            //重新拉取当前状态
                            showSubtitle(ServiceInfoPresenter.this.productCode);
                            // After a disconnect, the detail is refetched and hideLoading requests
                            // the current server connection state, which updates serverConnection
                            // for isConnecting.
                            hideLoading();
                        }
                        @Override
                        public boolean isConnecting() {
                            // True only when the last server-connection response had op_type 1. It
                            // is false before hideLoading has stored any response.
                            return serverConnection != null && serverConnection.getOp_type() == 1;
                        }
                    });
                }
                mView.showServiceDetail(ServiceInfoPresenter.this.serviceInfo);
                // Called even when there is no pop-up info, so showPopUpAd can clear the value
                // held on ConnectionHelper.
                showPopUpAd(serviceInfo.getData().getPopUpInfo());
            }
        });
    }
    /**
     * Saves the icon URL for the floating window and then asks the connector to connect. The type
     * argument is not read here.
     */
    @Override
    public void updateButtons(String type, boolean connect, boolean forceConnect, boolean reconnect) {
        if (connectionManager == null) {
            return;
        }
        // Saved only when serviceInfoNew has been stored. The stored URL is oss_url + "/"
        // + game_icon.
        if (serviceInfoNew != null) {
            CloudDataStore.putAppPreference("KEY_FLOATING_IMG_URL", serviceInfoNew.getInfo().getOss_url() + "/" + serviceInfoNew.getInfo().getGame_icon());//保存url，用于悬浮窗显示icon
        }
        // Skipped entirely when no connector exists yet, so nothing is saved in that case either.
        connectionManager.connectWithFlags(connect, forceConnect, reconnect);
    }


    /**
     * Stores the ad on ConnectionHelper's companion, including null, and preloads its picture only
     * when a picture URL is present.
     */
    private void showPopUpAd(ServiceInfoAd popUpInfo) {
        ConnectionHelper.Companion.setPopUpInfo(popUpInfo);
        if (popUpInfo != null && popUpInfo.getPic_url() != null) {
            ImageLoader.preloadUrlSize(AppInfo.getContext(), popUpInfo.getPic_url(), Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
    }
    /**
     * Sends the unified web flag for a product to the view. A 200 response passes is_exists, and a
     * non-200 response or an HTTP error passes false.
     */
    @Override
    public void showCover(String productCode) {
        addHttpSubscribe(getBusinessCenterApi().getWebUnified(productCode), new CommonSubscriber<ApiResponse2<WebUnifiedBean>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
                if (mView == null) {
                    return;
                }
                mView.showRefreshing(false);
            }

            @Override
            public void onNext(@NonNull2 ApiResponse2<WebUnifiedBean> response) {
                if (mView == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    mView.showRefreshing(response.getData().is_exists());
                } else {
                    mView.showRefreshing(false);
                }
            }
        });
    }
    /**
     * Shows the play-time ranking only for a non-error 200 response. Failures are left to the base
     * subscriber.
     */
    @Override
    public void showRegion(String productCode) {
        this.productCode = productCode;
        addHttpSubscribe(getBusinessCenterApi().getServiceUseTimeRank(productCode), new CommonSubscriber<ApiResponse2<ListBean<DurationRankBean>>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
            }

            @Override
            public void onNext(ApiResponse2<ListBean<DurationRankBean>> data) {
                if (mView == null) {
                    return;
                }
                if (!data.isError() && 200 == data.getCode()) {
                    mView.showDurationRank(data.getData());
                }
            }
        });
    }

    /**
     * Loads the expand start list. When the view is gone or the code is not 200, a fixed
     * system-error toast is shown.
     */
    @Override
    public void showAnnouncement(String productCode) {
        addHttpSubscribe(getBusinessCenterApi().getExpandStartList(productCode), new CommonSubscriber<ApiResponse2<ExpandStartListBean>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
                if (e != null) {
                    ToastUtil2.showLongText(e.getMessage());
                }
            }

            @Override
            public void onNext(@NonNull2 ApiResponse2<ExpandStartListBean> data) {
                if (mView != null && data.getCode() == 200) {
                    mView.showExpandStartList(data.getData());
                } else {
                    ToastUtil2.showLongText("系统异常，请稍后访问");
                }
            }
        });
    }

    /**
     * Toggles one-key expand for a product. isOpen is sent as its decimal string, for example 1
     * becomes "1".
     */
    @Override
    public void showCountdown(String productCode, int isOpen) {
        Map<String, String> map = new HashMap(2);
        map.put("product_code", productCode); // 商品编码
        map.put("is_open", String.valueOf(isOpen));
        addHttpSubscribe(getBusinessCenterApi().oneKeyOpenOrClose(map), new CommonSubscriber<ApiResponse2<ExpandOneKeyBean>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
                if (e != null) {
                    ToastUtil2.showLongText(e.getMessage());
                }

            }

            @Override
            public void onNext(@NonNull2 ApiResponse2<ExpandOneKeyBean> data) {
                if (mView == null) {
                    return;
                }
                if (data.getCode() == 200) {
                    mView.showOneKeyExpand(data.getData());
                }
            }
        });
    }

    /**
     * Translates the stored resultCode into a yes or no and, for some codes, a side action. Only
     * 200 and 102 return true.
     */
    @Override
    public boolean isServerSelected(String productCode) {
        this.productCode = productCode;
        boolean isAvailable = resultCode == 200 || resultCode == 102;
        // Code 4 shows a forbidden toast, 100 fetches a redirect URL and opens it in a web view,
        // and 108 opens the stored check URL. Every other code has no side effect. For example,
        // resultCode 108 returns false and opens fangkuaiCheck's URL if a check result exists.
        switch (resultCode) {
            case 4://风控
                ToastUtil2.showLongText(ResourceUtil.getStringRes(R.string.dl_fangkuai_forbidden));
                break;
            case 100:
                FangkuaiAuthManager.getInstance().fetchRedirectUrl(new ResultCallback<String>() {
                    @Override
                    public void onResult(String url) {
                        WebViewActivity.startActivity(mActivity, "", url);
                    }
                }, productCode);
                break;
            case 108:
                if (fangkuaiCheck != null) {
                    WebViewActivity.startActivity(mActivity, "", fangkuaiCheck.getUrl());
                }
                break;
        }
        return isAvailable;
    }

    /**
     * Loads banners. The last parameter is "1" when the settings label equals "a" and "2"
     * otherwise. The result is passed to the view without checking the code.
     */
    @Override
    public void showStatus(String productCode) {
        this.productCode = productCode;
        addHttpSubscribe(getBusinessCenterApi().getServiceBanner("2", productCode, ChannelHelper.getChannelId(), TextUtils.equals("a", SettingsHolder.INSTANCE.getLabel()) ? "1" : "2"), new CommonSubscriber<ApiResponse2<ListBean<BannerBean>>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
            }

            @Override
            public void onNext(ApiResponse2<ListBean<BannerBean>> data) {
                mView.showBanners(data.getData());
            }
        });
    }
    /**
     * Loads the user's own comment. Both the HTTP-error and non-200 paths toast the server message
     * or a fixed retry text when that message is empty.
     */
    @Override
    public void showHint(String productCode) {
        this.productCode = productCode;
        addHttpSubscribe(getBusinessCenterApi().getMineComment("2", productCode), new CommonSubscriber<ApiResponse2<MineCommentBean>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
                if (mView == null) {
                    return;
                }
                ToastUtil2.showLongText(StringUtils.isEmpty(e.getMessage()) ? "稍后重试" : e.getMessage());
            }

            @Override
            public void onNext(ApiResponse2<MineCommentBean> data) {
                if (mView == null) {
                    return;
                }
                if (!data.isError() && 200 == data.getCode()) {
                    mView.showComment(data.getData().getInfo());
                } else {
                    ToastUtil2.showLongText(StringUtils.isEmpty(data.getMsg()) ? "稍后重试" : data.getMsg());
                }
            }
        });
    }
    /**
     * Shows live recommendations only for a non-error 200 response.
     */
    @Override
    public void showDescription(String productCode) {
        this.productCode = productCode;
        addHttpSubscribe(getBusinessCenterApi().getLiveRecommended(productCode, ChannelHelper.getChannelId(), "1"), new CommonSubscriber<ApiResponse2<ListBean<HotLive>>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
            }

            @Override
            public void onNext(ApiResponse2<ListBean<HotLive>> hotLiveListApi) {
                if (mView == null) {
                    return;
                }
                if (!hotLiveListApi.isError() && 200 == hotLiveListApi.getCode()) {
                    mView.showHotLives(hotLiveListApi.getData());
                }
            }
        });
    }
    /**
     * Fetches free duration using the same label rule as showStatus: label "a" maps to identity
     * "1", anything else to "2".
     */
    @Override
    public void showTag(String productCode) {
        String identity = TextUtils.equals("a", SettingsHolder.INSTANCE.getLabel()) ? "1" : "2";
        addHttpSubscribe(getBusinessCenterApi().getFreeDuration("2", productCode, identity), new CommonSubscriber<ApiResponse2<FreeDurationBean>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
            }

            @Override
            public void onNext(@NonNull2 ApiResponse2<FreeDurationBean> data) {
                if (mView == null) {
                    return;
                }
                if (data.getCode() == 200) {
                    mView.showOrderCount(data.getResult().getFree_duration());
                }
            }
        });
    }
    /**
     * Loads the comment list. Each failure path calls showCommentList(null), so the view receives
     * a call on every outcome.
     */
    @Override
    public void showQueue(String productCode) {
        this.productCode = productCode;
        addHttpSubscribe(getBusinessCenterApi().getCommentsList("2", productCode), new CommonSubscriber<ApiResponse2<ListBean<CommentsListBean>>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
                if (mView == null) {
                    return;
                }
                mView.showCommentList(null);
            }

            @Override
            public void onNext(ApiResponse2<ListBean<CommentsListBean>> commentsListBeans) {
                if (mView == null) {
                    return;
                }
                if (!commentsListBeans.isError() && 200 == commentsListBeans.getCode()) {
                    mView.showCommentList(commentsListBeans.getData());
                } else {
                    mView.showCommentList(null);
                }
            }
        });
    }

    /**
     * Asks the connector to restart the server for the given id. Does nothing until showSubtitle
     * has created the connector.
     */
    @Override
    public void showServiceName(String commentId) {
        if (connectionManager == null) {
            return;
        }
        connectionManager.restartServer(commentId);
    }
    /**
     * Deletes a comment by id. A 200 response notifies the view, and any other code toasts the
     * server message.
     */
    @Override
    public void showWaitTime(int commentId) {
        addHttpSubscribe(getBusinessCenterApi().deleteComment(commentId), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
                if (mView == null) {
                    return;
                }
                ToastUtil2.showLongText(e.getMessage());
            }

            @Override
            public void onNext(ApiResponse2<Object> addCommentBean) {
                if (mView == null) {
                    return;
                }
                if (200 == addCommentBean.getCode()) {
                    mView.onCommentDeleted(true);
                } else {
                    ToastUtil2.showLongText(addCommentBean.getMsg());
                }
            }
        });
    }
    /**
     * Fetches game config for a game code and passes a non-null config to the view. The final
     * false argument differs from the true used in updateServerState.
     */
    @Override
    public void requestGamePostfix(int gameCode) {
        addHttpSubscribe(getGatewayApi().getGameConfigO(gameCode), new CommonSubscriber<ApiResponse2<GameConfigAccount>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
                if (mView == null) {
                    return;
                }
                ToastUtil2.showLongText(e.getMessage());
            }

            @Override
            public void onNext(ApiResponse2<GameConfigAccount> data) {
                if (mView == null) {
                    return;
                }
                GameConfigAccount gameConfig = data.getData();
                if (gameConfig != null) {
                    mView.showGameConfig(gameConfig);
                }
            }
        }, false);
    }
    /**
     * The parent detach runs first. Releasing the connector is wrapped so that an exception there
     * is printed and does not escape detachView.
     */
    @Override
    public void detachView() {
        super.detachView();
        try {
            if (connectionManager != null) {
                connectionManager.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second stage of the block check, started by showBadge. It overwrites resultCode and, on 200,
     * refreshes the game postfix everywhere it is held.
     */
    private void loadBlockStatus(String productCode) {
        addHttpSubscribe(getBusinessCenterApi().getBlockOpenId(productCode), new CommonSubscriber<ApiResponse2<FangkuaiCheckBean>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // If the request ends in onError, resultCode returns to 200, which
                // isServerSelected treats as available.
                resultCode = 200;
            }

            @Override
            public void onNext(@NonNull2 ApiResponse2<FangkuaiCheckBean> data) {
                fangkuaiCheck = data.getResult();
                if (fangkuaiCheck != null) {
                    // A null result leaves resultCode with the value showBadge set.
                    resultCode = fangkuaiCheck.getCode();
                    if(resultCode == 200 ){
                        // The local copy keeps the postfix from before this update. It is read
                        // below to decide whether the saved account needs the new postfix.
                        String gamePostfix = serviceInfo == null ? "" : serviceInfo.getGame_postfix();
                        ServiceInfoPresenter.this.gamePostfix = ParseUtils.listToString(fangkuaiCheck.getGameInfo().getGame_postfix());
                        if (serviceInfo != null) {
                            serviceInfo.setGame_postfix(ServiceInfoPresenter.this.gamePostfix);
                        }
                        mView.showToastMessage(ServiceInfoPresenter.this.gamePostfix);

                        // The saved game account is updated, then stored, only when the previous
                        // postfix was blank.
                        if(StringUtils.isBlank(gamePostfix)){//原后缀为空时才更新账号信息
                            GameAccountInfo accountInfo = AccountAssistantStore.getGameAccountByKey(ServiceInfoPresenter.this.productCode);
                            if(accountInfo != null){
                                accountInfo.setGame_postfix(ServiceInfoPresenter.this.gamePostfix);
                                AccountAssistantStore.updateGameAccount(accountInfo, ServiceInfoPresenter.this.productCode);
                                AccountAssistantStore.saveAccountAssistant(ServiceInfoPresenter.this.productCode, accountInfo);
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * First stage of the block check. It stores the code from fangKuaiGameCheck and, unless that
     * code is 102, continues with loadBlockStatus. For example, 102 stays in resultCode, which
     * isServerSelected treats as available, while 4 is replaced by the code from the block-status
     * request.
     */
    @Override
    public void showBadge(String productCode) {
        this.productCode = productCode;
        addHttpSubscribe(getBusinessCenterApi().fangKuaiGameCheck(productCode), new CommonSubscriber<ApiResponse2<FangkuaiCheckBean>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
                ToastUtil2.showLongText(e.getMessage());
            }

            @Override
            public void onNext(ApiResponse2<FangkuaiCheckBean> data) {
                if (mView == null) {
                    return;
                }
                resultCode = data.getResult().getCode();
                if (102 != data.getResult().getCode()) {
                    loadBlockStatus(productCode);
                }

            }
        });
    }

    /**
     * Shows recommended services for a non-error 200 response, skipping when the view or its
     * context is gone.
     */
    @Override
    public void showImage(String productCode) {
        this.productCode = productCode;
        addHttpSubscribe(getBusinessCenterApi().getServiceRecommended("2", productCode, ChannelHelper.getChannelId()), new CommonSubscriber<ApiResponse2<ListBean<ServiceRecommendedBean>>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
            }

            @Override
            public void onNext(ApiResponse2<ListBean<ServiceRecommendedBean>> serviceRecommendedBean) {
                if (isViewDetached()) {
                    return;
                }
                if (!serviceRecommendedBean.isError() && 200 == serviceRecommendedBean.getCode()) {
                    mView.showRecommendedServices(serviceRecommendedBean.getData());
                }
            }
        });
    }
    /**
     * Treats the view as detached when it is null or no longer has a context.
     */
    private boolean isViewDetached() {
        return mView == null || mView.getContext() == null;
    }

    /**
     * Fetches game information with arguments 1 and 3 and converts the untyped result with Gson.
     */
    @Override
    public void showNotice(String productCode) {
        addCommonSubscribe(RemoteDataUtil.fetchGameInformation(productCode, 1, 3), new CommonSubscriber<Object>() {
            @Override
            public void onNext(@NonNull2 Object info) {
                if (isViewDetached()) {
                    return;
                }
                // The result is first serialised to JSON and then parsed as InformationBean, which
                // turns a generic object or map into the typed bean.
                InformationBean informationBean = GsonHelper.getGson().fromJson(GsonHelper.getGson().toJson(info), InformationBean.class);
                if (informationBean != null) {
                    mView.showInformation(informationBean);
                }
            }
        });
    }

    /**
     * Requests the server connection state for the current product. It returns at once when no
     * productCode has been set.
     */
    @Override
    public void hideLoading() {
        if (TextUtils.isEmpty(productCode)) {
            return;
        }
        addHttpSubscribe(getBcApi().serverConnection(productCode, ChannelHelper.buildEncodedPartnerParams()), new CommonSubscriber<ApiResponse2<ServerConnectionRes>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
                // Code 100003 completes loading and enables actions with reconnect off, then
                // returns so the later checks are skipped.
                if (e.getCode() == 100003) {
                    mView.onLoadComplete();
                    mView.setActionsEnabled(true, false);
                    return;
                }
                if (102 == e.getCode()) {
                    SnackbarUtils.showError(StringUtils.isEmpty(e.getMessage()) ? ResourceUtil.getStringRes(R.string.game_is_off_the_shelf) : e.getMessage());
                    mView.showConnectionResult(null);
                }

                // Codes 100012 and 100013 also show the continue bar, but only when the view is a
                // NewServiceInfoActivity.
                if (100012 == e.getCode() || 100013 == e.getCode()) {
                    ToastUtil2.showLongText(e.getMessage());
                    if (mView instanceof NewServiceInfoActivity) {
                        ((NewServiceInfoActivity) mView).showContinueBar();
                    }
                }
            }

            @Override
            public void onNext(ApiResponse2<ServerConnectionRes> connectionBean) {
                if (connectionBean.getData() == null) {
                    return;
                }
                // Stored before display so that the connector's isConnecting check sees the latest
                // op_type.
                serverConnection = connectionBean.getData();
                mView.showConnectionResult(serverConnection);
            }
        });
    }

    /**
     * Starts a connect attempt. It saves the product code, checks the selected account's game
     * status when an account with a game code exists, and then goes on to handleAccountConfig.
     */
    @Override
    public void updateServerState(boolean connect, boolean forceConnect, boolean reconnect, int duration, boolean noWifi, String productCode) {
        this.productCode = productCode;
        CloudDataStore.putAppPreference("my_current_product_code", productCode);
        GameAccountInfo gameAccount = AccountAssistantStore.getSelectedGameService(mActivity, productCode);
        // Without a selected account, or with game code 0, the status and config checks are
        // skipped and the buttons are updated directly.
        if (gameAccount == null || gameAccount.getGcode() == 0) {
            // The type string is "3" when there is no Wi-Fi, otherwise "1" for reconnect,
            // otherwise "0".
            updateButtons(noWifi ? "3" : reconnect ? "1" : "0", forceConnect, noWifi, connect);
            return;
        }
        // The stored current game code defaults to the account's code, and a stored 0 also falls
        // back to it. For example, account code 57 with stored 0 queries 57, and with stored 80 it
        // queries 80.
        int currentGameCode = CloudDataStore.readAppPreference("current_game_code", gameAccount.getGcode());
        addHttpSubscribe(getGatewayApi().getGameStatus(currentGameCode == 0 ? gameAccount.getGcode() : currentGameCode), new CommonSubscriber<ApiResponse2<StatusBean>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
                if (mView == null) {
                    return;
                }
                ToastUtil2.showLongText(e.getMessage());
            }
            @Override
            public void onNext(ApiResponse2<StatusBean> data) {
                if (mView == null) {
                    return;
                }
                // An error response or status 1 continues. Any other status shows the
                // game_off_shelf text and stops, so the buttons are not updated.
                if (data.isError() || data.getData().getStatus() == 1) {
                    handleAccountConfig(connect, forceConnect, reconnect, gameAccount, duration, noWifi, productCode);
                } else {
                    //游戏下架了
                    ToastHelper.getInstance().show(mActivity, mActivity.getResources().getString(R.string.game_off_shelf));
                }
            }
        }, true);
    }

    /**
     * Fetches the game config and, when the account's version permits it, applies the config to
     * the selected game service before updating the buttons.
     */
    private void handleAccountConfig(boolean connect, boolean forceConnect, boolean reconnect, GameAccountInfo gameAccount, int duration, boolean noWifi, String productCode) {
        this.productCode = productCode;
        if (gameAccount == null) {
            updateButtons(noWifi ? "3" : reconnect ? "1" : "0", forceConnect, noWifi, connect);
            return;
        }
        // Uses the same game-code fallback as updateServerState: the stored code, or the account's
        // code when the stored value is 0.
        int currentGameCode = CloudDataStore.readAppPreference("current_game_code", gameAccount.getGcode());
        addHttpSubscribe(getGatewayApi().getGameConfigO(currentGameCode == 0 ? gameAccount.getGcode() : currentGameCode), new CommonSubscriber<ApiResponse2<GameConfigAccount>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
                if (mView == null) {
                    return;
                }
                ToastUtil2.showLongText(e.getMessage());
            }
            @Override
            public void onNext(ApiResponse2<GameConfigAccount> data) {
                if (mView == null) {
                    return;
                }
                GameConfigAccount gameConfig = data.getData();
                if (gameConfig != null) {
                    // The config is applied only when the account's updateversion is set and not
                    // newer than the config version. updateversion must be a decimal integer
                    // string, or parseInt throws. For example, "3" against "5" applies; "6" against "5" does
                    // not.
                    if (!StringUtils.isEmpty(gameAccount.getUpdateversion()) && Integer.parseInt(gameAccount.getUpdateversion()) <= gameConfig.getVersion()) {
                        // Start mode 12 merges the config through applyGameConfigAccount. Every
                        // other mode uses applyGameConfig. Either result becomes the selected
                        // service for this product.
                        if (gameAccount.getStartmode() == 12) {
                            GameAccountInfo newData = AccountAssistantStore.applyGameConfigAccount(gameAccount, gameConfig);
                            AccountAssistantStore.putSelectedGameService(mView.getContext(), ServiceInfoPresenter.this.productCode, newData);
                        } else {
                            GameAccountInfo newData = AccountAssistantStore.applyGameConfig(gameAccount, gameConfig);
                            AccountAssistantStore.putSelectedGameService(mView.getContext(), ServiceInfoPresenter.this.productCode, newData);
                        }
                        AccountAssistantStore.updateGameAccount(gameAccount, productCode);
                        AccountAssistantStore.saveAccountAssistant(productCode, gameAccount);
                    }
                }
                // Reached for every successful response, including a null config or a skipped
                // version, while HTTP errors only toast. A config failure therefore leaves the
                // buttons unchanged.
                updateButtons(noWifi ? "3" : reconnect ? "1" : "0", forceConnect, noWifi, connect);
            }
        }, true);
    }

    /**
     * Sends an order request with product_code. A 200 response makes the suspend view visible, and
     * any other code toasts the server message.
     */
    @Override
    public void showError(String productCode) {
        this.productCode = productCode;
        Map<String, String> map = new HashMap(1);
        map.put("product_code", productCode);
        addHttpSubscribe(getBusinessCenterApi().orderGame(map), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
                ToastUtil2.showLongText(e.getMessage());
            }

            @Override
            public void onNext(ApiResponse2<Object> orderGameBean) {
                if (mView == null) {
                    return;
                }
                if (200 == orderGameBean.getCode()) {
                    mView.setSuspendVisible(true);
                } else {
                    ToastUtil2.showLongText(orderGameBean.getMsg());
                }
            }
        });
    }
    /**
     * Shows rent account info from the response result, only when the code is 200.
     */
    @Override
    public void getRentAccountInfo(String productCode) {
        addHttpSubscribe(getBusinessCenterApi().getRentAccountInfo(productCode), new CommonSubscriber<ApiResponse2<RentAccountInfo>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
            }

            @Override
            public void onNext(@NonNull2 ApiResponse2<RentAccountInfo> data) {
                if (mView == null) {
                    return;
                }
                if (data.getCode() == 200) {
                    mView.showRentAccountInfo(data.getResult());
                }
            }
        });
    }

    /**
     * Sends a start request keyed by goods_id with the isOpen flag.
     */
    @Override
    public void showDiscount(String productCode, int isOpen) {
        Map<String, String> map = new HashMap(2);
        map.put("goods_id", productCode); // 商品编码
        map.put("is_open", String.valueOf(isOpen));
        addHttpSubscribe(getBusinessCenterApi().startGame(map), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
                if (mView == null) {
                    return;
                }
                mView.setButtonEnabled(false);
                if (e != null) {
                    ToastUtil2.showLongText(e.getMessage());
                }
            }

            @Override
            public void onNext(@NonNull2 ApiResponse2<Object> data) {
                if (mView == null) {
                    return;
                }
                // The toast appears only for 200 with isOpen 1. Every other outcome disables the
                // button, including 200 with isOpen 0.
                if (data.getCode() == 200 && isOpen == 1){
                    ToastUtil2.showLongText("已开启");
                }else{
                    mView.setButtonEnabled(false);
                }
            }
        });
    }

    /**
     * Asks the connector to replace the server for the given id, and does nothing before the
     * connector exists.
     */
    @Override
    public void showOrderTip(String commentId) {
        if (connectionManager == null) {
            return;
        }
        connectionManager.replaceServer(commentId);
    }

    /**
     * Asks the connector to repair the service, passing the installed flag through unchanged.
     */
    @Override
    public void setOrderState(String commentId, boolean installed) {
        if (connectionManager == null) {
            return;
        }
        connectionManager.repairService(commentId, installed);
    }

    /**
     * Asks the connector to check server exit for the given id.
     */
    @Override
    public void showLoginStatus(String commentId) {
        if (connectionManager == null) {
            return;
        }
        connectionManager.checkExitServer(commentId);
    }

    /**
     * Toggles a like on the given comment id. A 200 response calls setLoading(true), and any other
     * code toasts the server message.
     */
    @Override
    public void showPlayerCount(int commentId) {
        addHttpSubscribe(getBusinessCenterApi().giveOrCancelLike(commentId), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
                if (mView == null) {
                    return;
                }
                ToastUtil2.showLongText(e.getMessage());
            }

            @Override
            public void onNext(ApiResponse2<Object> addCommentBean) {
                if (mView == null) {
                    return;
                }
                if (200 == addCommentBean.getCode()) {
                    mView.setLoading(true);
                } else {
                    ToastUtil2.showLongText(addCommentBean.getMsg());
                }
            }
        });
    }
    /**
     * Loads non-member data. Null data returns before the code is checked, and only 200 reaches
     * the view.
     */
    @Override
    public void refreshData() {
        addHttpSubscribe(getBusinessCenterApi().getNonMember(), new CommonSubscriber<ApiResponse2<NonMemberBeanNew>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
            }

            @Override
            public void onNext(ApiResponse2<NonMemberBeanNew> data) {
                if (mView == null) {
                    return;
                }
                if (data.getData() == null) {
                    return;
                }
                if (data.getCode() == 200) {
                    NonMemberBeanNew nonMember = data.getData();
                    mView.showNonMember(nonMember);
                }
            }
        });
    }

}
