/*
 * Shows one product's cloud-machine service page and forwards the user's actions to
 * ServiceInfoPresenter2. The presenter loads info and state, and answers through showServiceInfo,
 * showServiceState and showToggles. Those callbacks fill the shared fields serviceInfo,
 * serviceState, serviceAvailable, restarting and startMode, which the click handlers and the rent
 * and account-assistant views read later. productCode comes from the fragment arguments in
 * initViewAndData before loadData requests info, and changeProduct can replace it. It also keys
 * the per-product rent preference and the saved assistant account. onResume asks for fresh state
 * each time the page returns, and events for the account assistant and for product changes trigger
 * redraws.
 */
package com.lornelia.cloud.app.serviceinfo.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.AccountAssistantActivity;
import com.lornelia.cloud.app.accountassistant.util.GameAccountCache;
import com.lornelia.cloud.app.queuefloating.QueueFloatingManager;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.app.serviceinfo.ServiceInfoActivity;
import com.lornelia.cloud.app.serviceinfo.contract.ServiceInfoContract;
import com.lornelia.cloud.app.serviceinfo.gameaccount.GameAccountPopup;
import com.lornelia.cloud.app.serviceinfo.presenter.ServiceInfoPresenter2;
import com.lornelia.cloud.app.setting.SettingActivity;
import com.lornelia.cloud.app.testserver.TestServerActivity;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.Products;
import com.lornelia.cloud.bean.ServiceInfo;
import com.lornelia.cloud.bean.ServiceInfoFun;
import com.lornelia.cloud.bean.ServiceState;
import com.lornelia.cloud.core.base.RootFragment;
import com.lornelia.cloud.session.AccountSession;
import com.lornelia.cloud.session.ProductHolder;
import com.lornelia.cloud.util.BrowserUtils;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.ClickThrottle;
import com.lornelia.cloud.util.DialogUtils;
import com.lornelia.cloud.util.GlideUtils;
import com.lornelia.cloud.util.ListUtils;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.UserConfig;
import com.lornelia.cloud.util.ViewUtils2;
import com.lornelia.cloud.wiget.adapter.GameInfoImageAdapter;
import com.lornelia.cloud.wiget.adapter.ServiceInfoFunAdapter;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.cloud.wiget.view.TextSizeSpan;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.kf5.sdk.helpcenter.ui.HelpCenterTypeActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Des: 服务信息
 */
public class ServiceInfoFragment extends RootFragment<ServiceInfoPresenter2> implements ServiceInfoContract.ServiceView {

    /**
     * Bundle key used by instance to store the product code and by initViewAndData to read it
     * back.
     */
    private static final String PRODUCT_CODE_KEY = "product_code";

    @BindView(R.id.serviceInfoAct_content)
    TextView mContentTv;
    @BindView(R.id.serviceInfoAct_reset)
    TextView mResetTv;
    @BindView(R.id.serviceInfoAct_logout)
    TextView mLogoutTv;
    @BindView(R.id.serviceInfoAct_connect)
    TextView mConnectTv;
    @BindView(R.id.serviceInfoAct_listview)
    ListView mListView;
    @BindView(R.id.ll_bottom_layout)
    LinearLayout mLlBottomLayout;
    @BindView(R.id.serviceInfoAct_connect_layout)
    LinearLayout mConnectLayout;
    @BindView(R.id.serviceInfoAct_overnight_btn)
    TextView mOvernightBtn;
    @BindView(R.id.tv_consituency)
    TextView mTvConsituency;
    @BindView(R.id.img_account_assistant_icon)
    ImageView mImgAccountAssistantIcon;
    @BindView(R.id.tv_account_assitant_tip)
    TextView mTvAccountAssistantTip;
    @BindView(R.id.switch_rental_number)
    Switch mSwitchRental;
    @BindView(R.id.tv_rental_number)
    TextView mTvRentalNumber;
    @BindView(R.id.serviceInfoAct_recyclerView)
    RecyclerView mRecycView;
    @BindView(R.id.flt_rental_number)
    FrameLayout mFltRentalNumber;
    @BindView(R.id.flt_account_assistant)
    FrameLayout mFltAccountAssistant;

    /**
     * Current product; changeProduct replaces it. It filters AccountSession events, selects the
     * saved assistant account and is appended to the "key_rental_number" preference key.
     */
    public String productCode;
    /**
     * Set only by showToggles. It gates both the account-assistant view and the rent switch, so
     * neither shows before the first state response.
     */
    private boolean serviceAvailable;

    private ServiceInfo serviceInfo;
    private ServiceInfoFunAdapter funAdapter;
    private GameInfoImageAdapter recyclerAdapter;
    /**
     * Starts as an empty object, so a click before the first state response reads its getters
     * instead of a null reference.
     */
    private ServiceState serviceState = new ServiceState();
    //是否正在重置
    private boolean restarting;
    /**
     * Host activity, filled in initViewAndData. It receives service info, availability and tab
     * tracking, and supplies the content view for connecting.
     */
    private ServiceInfoActivity serviceActivity;
    //是否开启租号
    private boolean rentNumberEnabled = false;
    //启动模式
    private int startMode = -1;
    /**
     * Server text shown as the body of the start-rent dialog; it stays empty until showServiceInfo
     * supplies it.
     */
    private String rentAccountTips = "";
    /**
     * Created on the first assistant tap and reused afterwards; onPause dismisses it if it is
     * showing.
     */
    private GameAccountPopup accountAssistantPopup;
    /**
     * True only when refreshAccountAssistantView found a saved account for this product;
     * connectService passes it to the presenter.
     */
    private boolean accountAssistantSelected = false;

    /**
     * The product code travels in the arguments Bundle, so initViewAndData can read it back when
     * the view is built.
     */
    public static ServiceInfoFragment instance(String productCode) {
        ServiceInfoFragment fragment = new ServiceInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PRODUCT_CODE_KEY, productCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 租号数据统计<br>
     * <p>
     * track[rentaccount_action]<br>
     * 操作行为：1：点击租号 2：选择暂不租号  3：关闭自动租号
     */
    private void trackRentAction(String action) {
        // Holds one entry, the action code from the method comment: "1" rent, "2" not now, "3"
        // close automatic renting.
        Map<String, Object> track = new HashMap<>(1);
        track.put("rentaccount_action", action);
        ObtarenAgent.track(AppInfo.getContext(), "rentaccount_action", track);
    }

    @Override
    protected void loadData() {
        // Relies on initViewAndData having already read productCode from the arguments.
        presenter.requestServiceInfo(productCode);
    }

    @Override
    protected void initViewAndData() {
        // The cast assumes the fragment is only hosted by ServiceInfoActivity; every later call to
        // serviceActivity depends on this.
        serviceActivity = (ServiceInfoActivity) mActivity;
        funAdapter = new ServiceInfoFunAdapter(mContext);
        mListView.setAdapter(funAdapter);
        // Auto-scroll is turned off, so the service pictures only move when the user scrolls them.
        recyclerAdapter = new GameInfoImageAdapter(mActivity, mRecycView);
        recyclerAdapter.setAutoScroll(false);
        // Without arguments productCode stays null until changeProduct sets it.
        if (getArguments() != null) {
            productCode = getArguments().getString(PRODUCT_CODE_KEY);
        }

        mSwitchRental.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This also fires on the setChecked calls in the rent dialogs and
                // updateRentNumberLayout, so the label follows every state change. Checked uses
                // margin px28 and the started text; unchecked uses px83 and the plain rent text.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTvRentalNumber.getLayoutParams();
                lp.leftMargin = isChecked ? getResources().getDimensionPixelOffset(R.dimen.px28)
                        : getResources().getDimensionPixelOffset(R.dimen.px83);
                mTvRentalNumber.setLayoutParams(lp);
                mTvRentalNumber.setText(getString(isChecked ? R.string.rent_account_start : R.string.account_rent));
            }
        });
    }

    @Override
    protected void initEvent() {
        // 游戏账号添加，这个地方主要做游戏账号添加成功规整数据
        ((ServiceInfoPresenter2) presenter).subscribeEvent(AccountSession.class, accountSession -> {
            // Ignores events that carry no product code or belong to another product.
            if (TextUtils.isEmpty(accountSession.getProductCode()) || !productCode.equals(accountSession.getProductCode())) {
                return;
            }

            // Type 1 only redraws the assistant view. Type 2 first saves the carried account as
            // this product's choice, then redraws and marks it in the popup if one exists.
            if (1 == accountSession.getType()) {
                refreshAccountAssistantView();
            } else if (2 == accountSession.getType()) {
                GameAccountCache.saveSubAccount(mContext, productCode, accountSession.getAccountInfo());
                refreshAccountAssistantView();
                if (accountAssistantPopup  != null){
                    accountAssistantPopup.setSelectedAccount(accountSession.getAccountInfo());
                }
            }
        });

        ((ServiceInfoPresenter2) presenter).subscribeEvent(ProductHolder.class, e -> {
            // A ProductHolder event only triggers a new state request; the UI updates when
            // showServiceState answers.
            refreshServiceState();
        });

        // Tap handler for the recommended-feature rows. A tap passes the throttle, the visitor
        // check and the bounds check before acting on the row.
        funAdapter.setListener((v, pos) -> {
            if (ClickThrottle.isTapThrottled()) {
                return;
            }

            // 游客账号
            if (UserConfig.getUserType().equals("visitor")) {
                // Visitor accounts are sent to quick login and stop here, so nothing below runs
                // for them.
                QuickLoginActivity.start(mContext, QuickLoginActivity.TYPE_QUICK_LOGIN);
                return;
            }

            // 服务信息界面的点击标题事件
            if (pos == 1) {
                // The Umeng event for position 1 is logged before the bounds check below.
                MobclickAgent.onEvent(getContext(), "FW_01");
            }

            // Accepts only 0..size-1; for example, with 3 items positions 3 and -1 return.
            if (pos < 0 || pos > funAdapter.getItems().size() - 1) {
                return;
            }
            ServiceInfoFun item = (ServiceInfoFun) funAdapter.getItems().get(pos);
            if (null == item) {
                return;
            }

            // Click type "1" opens click_url in the web view. Type "2" acts only when click_url is
            // "kefuActivity" and opens the help center. Any other type only reaches the tracking
            // below.
            if ("1".equals(item.getClick_type())) {
                WebViewActivity.openPageChecked(mContext, null, item.getClick_url());
            } else if ("2".equals(item.getClick_type())) {
                if ("kefuActivity".equals(item.getClick_url())) {
                    // 游客账号跳转不了web客服
                    if ("visitor".equals(UserConfig.getUserType())) {
                        WebViewActivity.openPageChecked(mContext, getString(R.string.service_center), "https://lanvivia2.kf5.com/kchat/");
                    } else {
                        startActivity(new Intent(mContext, HelpCenterTypeActivity.class));
                    }
                    serviceActivity.trackTabSelected(2);
                }
            }

            // “服务信息”Page的广告位点击
            Map<String, Object> track = new HashMap<>(1);
            // A missing title is tracked as an empty string, so the map never holds null.
            track.put("banner_title", TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
            ObtarenAgent.track(mContext, "service_details_ad", track);

        });
    }

    /**
     * 刷新服务状态
     */
    public void refreshServiceState() {
        // Called from onResume and from product events, so it skips the request when no presenter
        // is attached.
        if (presenter != null) {
            presenter.requestServiceState();
        }
    }

    /**
     * 切换显示当前产品
     *
     * @param productCode 产品code
     */
    public void changeProduct(String productCode) {
        // The new code must be set before the redraw, because refreshAccountAssistantView looks up
        // the saved account for productCode.
        this.productCode = productCode;
        refreshAccountAssistantView();

        // 统计是否使用了账密助手
        List<GameAccountInfo> gameAccountInfos = GameAccountCache.loadAccountInfos(mContext);

        Map<String, Object> track = new HashMap<>();
        // Reports true when at least one assistant account is cached, across all products; flush
        // then sends the profile right away.
        track.put("isusegameassistant", (gameAccountInfos != null && gameAccountInfos.size() > 0));
        ObtarenAgent.profileSet(AppInfo.getContext(), track);
        ObtarenAgent.flush(AppInfo.getContext());

        initRequest();
    }

    /**
     * 重新刷新账密助手视图
     */
    public void refreshAccountAssistantView() {
        //如果startMode = 2 不显示账密助手
        boolean visible = serviceAvailable && AppConstants.FLAG_D_ENABLED && startMode != 2;

        // Shown only when the service is available, the feature flag is on and the start mode is
        // not 2. Rent mode 2 uses the rent switch instead.
        mFltAccountAssistant.setVisibility(visible ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTvConsituency.getLayoutParams();
        // The region label makes room for the assistant: right margin px30 when it is visible,
        // px50 when it is hidden.
        int rightMargin = visible ? getResources().getDimensionPixelOffset(R.dimen.px30) : getResources().getDimensionPixelOffset(R.dimen.px50);
        lp.rightMargin = rightMargin;
        mTvConsituency.setLayoutParams(lp);
        // Reset before the early returns, so the flag ends true only in the last branch where an
        // account is chosen.
        accountAssistantSelected = false;
        if (!visible) {
            return;
        }

        // 账密录入助手
        List<GameAccountInfo> gameAccountInfos = GameAccountCache.loadAccountInfos(mContext);
        // No cached accounts at all: show the add icon, unselected.
        if (gameAccountInfos == null || gameAccountInfos.size() == 0) {
            mTvAccountAssistantTip.setText(getString(R.string.account_assistant_title));
            GlideUtils.loadFragmentResource(mFragment,mImgAccountAssistantIcon, R.mipmap.serviceinfo_account_assistant_add);
            mImgAccountAssistantIcon.setBackgroundColor(getResources().getColor(R.color.transparent));
            mFltAccountAssistant.setSelected(false);
            return;
        }

        // Accounts exist but none is chosen for this product: show the select icon, unselected.
        GameAccountInfo account = GameAccountCache.loadSubAccount(mContext, productCode);
        if (account == null) {
            mTvAccountAssistantTip.setText(getString(R.string.account_assistant_title));
            GlideUtils.loadFragmentResource(mFragment,mImgAccountAssistantIcon, R.mipmap.serviceinfo_account_assistant_select);
            mImgAccountAssistantIcon.setBackgroundColor(getResources().getColor(R.color.transparent));
            mFltAccountAssistant.setSelected(false);
            return;
        }

        // A chosen account shows its own icon on the selected background and marks the assistant
        // as selected for connecting.
        mTvAccountAssistantTip.setText(getString(R.string.account_assistant_start_tip));

        GlideUtils.loadFragmentImage(mFragment,mImgAccountAssistantIcon, account.getImgicon());
        mImgAccountAssistantIcon.setBackground(getResources().getDrawable(R.mipmap.account_assistant_sel_bg));
        mFltAccountAssistant.setSelected(true);
        accountAssistantSelected = true;
    }

    /**
     * 账号助手切换
     */
    @OnClick(R.id.serviceInfoAct_connect_add)
    public void connectAddClicked() {
        if (ClickThrottle.isTapThrottled()) {
            return;
        }

        // 检查添加账号
        List<GameAccountInfo> gameAccountInfos = GameAccountCache.loadAccountInfos(mContext);
        // With no accounts yet, the tap opens the assistant screen to add one instead of showing
        // the popup.
        if (gameAccountInfos == null || gameAccountInfos.size() == 0) {
            AccountAssistantActivity.start(getActivity(), productCode, "");
            return;
        }

        // 检查/添加引导页
        if (!AccountAssistantActivity.checkAssistantEnabled(mContext)) {
            return;
        }

        // 账密助手切换选择
        if (accountAssistantPopup == null) {
            // Built once with the product code current at that moment; the listener below reads
            // the productCode field at the time of selection.
            accountAssistantPopup = new GameAccountPopup(mContext, productCode);
            accountAssistantPopup.setOnAccountSelectListener(new GameAccountPopup.OnAccountSelectListener() {
                @Override
                public void onAccountSelected(GameAccountInfo account) {
                    // Picks are ignored while no product is set.
                    if (TextUtils.isEmpty(productCode)) {
                        return;
                    }

                    if (account != null) {
                        // 还没有同意过账密隐私协议，则跳转
                        if (!SpHelper.get(getContext(), "key_account_assitant_agree_privacy", false)) {
                            // Without privacy consent the pick is not saved; the assistant screen
                            // opens with a notice and the chosen account, and the popup stays
                            // open.
                            AccountAssistantActivity.startWithNotice(getActivity(), productCode, getString(R.string.account_assistant_read_tips), true, account);
                            return;
                        }

                        // Selecting an account saves it as this product's choice; a null pick
                        // clears the saved choice.
                        GameAccountCache.saveSubAccount(mContext, productCode, account);
                    } else {
                        // 选择不使用账号（清空本地的账密选择）
                        GameAccountCache.removeSubAccount(mContext, productCode);
                    }
                    // The view is redrawn before the popup closes, so accountAssistantSelected
                    // matches the new choice.
                    refreshAccountAssistantView();
                    accountAssistantPopup.dismiss();
                }
            });
        }
        // The current saved choice is marked and the list reloaded each time, so the popup
        // reflects changes made elsewhere.
        accountAssistantPopup.setSelectedAccount(GameAccountCache.loadSubAccount(mContext, productCode));
        accountAssistantPopup.refreshAccounts();
        // The negative offset lifts the popup above the anchor. For example, anchor height 100,
        // px5 = 5 and popup height 300 give -405, so the popup's bottom sits 5 px above the
        // anchor's top.
        accountAssistantPopup.showAsDropDown(mFltAccountAssistant, 0, -(mFltAccountAssistant.getHeight() + +getResources().getDimensionPixelOffset(com.lornelia.cloud.R.dimen.px5) + accountAssistantPopup.getPopupHeight()));
        serviceActivity.trackTabSelected(7);
    }

    /**
     * 关闭租号时的提示
     */
    private void showCloseRentDialog() {
        // Buttons are (keep, close). Only result index 2 changes anything.
        HintDialog dialog = new HintDialog(getContext());
        dialog.setTitleVisible(true);
        dialog.setTitleText(getString(R.string.is_cancel_rent_number));
        dialog.setContentText(getString(R.string.close_rent_tips));
        dialog.setButtonTexts(getString(R.string.matain_status), getString(R.string.close_rent));
        dialog.setOnResultListener(new HintDialog.OnResultListener() {
            @Override
            public void onResult(int index) {
                // The dialog is only shown while renting is on, so flipping the flag here turns it
                // off. The switch and the per-product preference are updated to match.
                if (index == 2) {
                    rentNumberEnabled = !rentNumberEnabled;
                    mSwitchRental.setChecked(rentNumberEnabled);
                    SpHelper.put("key_rental_number" + productCode, rentNumberEnabled);
                    //埋点
                    trackRentAction("3");
                }
            }
        });
        dialog.show();
    }

    @OnClick(R.id.serviceInfoAct_connect)
    public void connectService() {
        if (ClickThrottle.isTapThrottled()) {
            return;
        }
        // The connect request carries the host's content view, the rent flag and whether an
        // assistant account is chosen.
        presenter.connect(serviceActivity.initContentView(), rentNumberEnabled, accountAssistantSelected);
        serviceActivity.trackTabSelected(6);
    }

    @OnClick(R.id.serviceInfoAct_logout)
    public void logoutClicked() {
        if (ClickThrottle.isTapThrottled()) {
            return;
        }

        // mode: 0 释放云机 1 修改服务器
        if (serviceState.getMode() == 0) {
            // Mode 0 releases the machine by cid and type and logs position "1". Mode 1 asks to
            // change server by cid. Any other mode does nothing.
            presenter.releaseComputer(serviceState.getCid(), serviceState.getC_type());
            Map<String, Object> track = new HashMap<>(1);
            track.put("service_logout_event_position", "1");
            ObtarenAgent.track(mContext, "service_logout", track);
        } else if (serviceState.getMode() == 1) {
            presenter.changeServer(serviceState.getCid());
        }
    }

    @OnClick({R.id.serviceInfoAct_reset})
    public void resetClicked() {
        if (ClickThrottle.isTapThrottled()) {
            return;
        }

        // While a reset is running a second one is refused with a toast.
        if (restarting) {
            showToast(getString(R.string.restarting_do_later));
            return;
        } else {
            presenter.resetService(serviceState.getCid(), serviceState.getC_type(), rentNumberEnabled);
        }
    }

    /**
     * 切换大区
     */
    @OnClick(R.id.tv_consituency)
    public void onClickedConsituency() {
        if (ClickThrottle.isTapThrottled()) {
            return;
        }
        // With automatic IDC selection the tap opens settings. Otherwise it opens the server test
        // screen for this service's resid, which needs serviceInfo to be loaded.
        if (UserConfig.isAutoSelectIdc()) {
            SettingActivity.start(mContext);
        } else {
            if (serviceInfo == null) {
                return;
            }
            TestServerActivity.launchWithResId(mContext, serviceInfo.getResid());
        }
        serviceActivity.trackTabSelected(4);
    }

    /**
     * 切换是否参加租号
     */
    @OnClick(R.id.switch_rental_number)
    public void toggleRentNumberMode() {
        // The dialog is chosen from rentNumberEnabled, not from the switch's checked state. The
        // flag only changes when a dialog result confirms it.
        if (rentNumberEnabled) {
            showCloseRentDialog();
        } else {
            showStartRentDialog();
        }
        serviceActivity.trackTabSelected(5);
    }

    @OnClick({R.id.serviceInfoAct_overnight_btn})
    public void overnightModeClicked() {
        if (ClickThrottle.isTapThrottled()) {
            return;
        }
        // Connects with type "3", passing the rent flag, true and the host's content view.
        presenter.connectByType("3", rentNumberEnabled, true, serviceActivity.initContentView());
        // 空闲模式事件
        Map<String, Object> track = new HashMap<>(1);
        track.put("connecting_promotion_period", "1");
        ObtarenAgent.track(mContext, "connecting_promotion_period", track);
        serviceActivity.trackTabSelected(6);
    }

    private void showResetConfirm(final String cid, final String c_type) {
        // The reset only runs after the user confirms the hint dialog.
        DialogUtils.showHint(mContext, getString(R.string.dl_tip_reset_could_pc), () -> {
            presenter.doResetService(cid, c_type);
        });
    }


    public void setBottomLayoutTranY(float y) {
        // Negated, so a positive y moves the bottom bar up by that many pixels.
        mLlBottomLayout.setTranslationY(-y);
    }

    /**
     * Blank ids never match. On a match with the current cid and type, the UI is forced to the
     * unavailable, not-restarting layout.
     */
    public void refreshIfSameService(String cid, String c_type) {
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(c_type)) {
            return;
        }

        // 与当前服务的cid及类型一致时刷新
        if (TextUtils.equals(cid, serviceState.getCid()) && TextUtils.equals(c_type, serviceState.getC_type())) {
            showToggles(false, false);
        }
    }

    private void showFixedServiceHint() {
        // The timestamp is stored as a string in milliseconds; an empty value means there is
        // nothing to ask about.
        String lastFixedServiceTime = SPController.getInstance().getString("key_last_fixed_service_time", "");
        if (TextUtils.isEmpty(lastFixedServiceTime)) {
            return;
        }
        // The window is 15 * 60 * 1000 = 900000 ms. A timestamp 10 minutes old (600000 ms) shows
        // the dialog; one 20 minutes old does not.
        if (System.currentTimeMillis() - BrowserUtils.toLong(lastFixedServiceTime) < 15 * 60 * 1000) {
            // Cleared before showing, so the question is asked at most once per saved timestamp.
            SPController.getInstance().setStringValue("key_last_fixed_service_time", "");
            HintDialog hintDialog = new HintDialog(mContext);
            hintDialog.setContentText(getString(R.string.prompt_to_ask_if_the_problem_is_solved));
            hintDialog.setButtonTexts(getResources().getString(R.string.tip_action_fixed_success), getResources().getString(R.string.tip_action_fixed_failed));
            hintDialog.setOnResultListener(new HintDialog.OnResultListener() {
                @Override
                public void onResult(int index) {
                    // The right button offers a reset and logs it with product, server IP and IDC.
                    // Index 1 only logs a Umeng event.
                    if (index == HintDialog.RIGHT_BUTTON) {
                        showResetConfirm(serviceState.getCid(), serviceState.getC_type());
                        MobclickAgent.onEvent(mContext, "XF_03");
                        Map<String, Object> track = new HashMap<>(3);
                        // Without a product code the restart event is sent with an empty map.
                        if (!TextUtils.isEmpty(productCode)) {
                            track.put("product_code", productCode);
                            track.put("serverIp", SPController.getInstance().getString(productCode, ""));
                            track.put("idc", SPController.getInstance().getString("key_idc_id_" + productCode, ""));
                        }
                        ObtarenAgent.track(AppInfo.getContext(), "restart", track);
                    } else if (index == 1) {
                        MobclickAgent.onEvent(mContext, "XF_02");
                    }
                }
            });
            hintDialog.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The popup is anchored to this fragment's views, so it is closed when the page pauses.
        if (accountAssistantPopup != null && accountAssistantPopup.isShowing()) {
            accountAssistantPopup.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the page asks for fresh service state.
        refreshServiceState();
        // 每次回到本页面，重置跳过租号的标志位
        SpHelper.put("skip_number",false);
    }

    @Override
    public void showServiceInfo(ServiceInfo serviceInfo) {
        // A null result is still stored, so the region click in onClickedConsituency then does
        // nothing.
        this.serviceInfo = serviceInfo;
        if (serviceInfo == null) {
            return;
        }
        serviceActivity.bindServiceInfo(serviceInfo);

        mContentTv.setText(serviceInfo.getDesc());
        List<ServiceInfo.GameLabel> gameList = serviceInfo.getGameList();
        rentAccountTips = serviceInfo.getRent_account_tips();
        if (!ListUtils.isEmpty(gameList)) {
            // Only the first game label sets the start mode. The assistant is hidden until the
            // next showToggles recomputes it with the new mode.
            startMode = gameList.get(0).getStart_mode();
            updateRentNumberLayout();
            mFltAccountAssistant.setVisibility(View.GONE);
        }

        // 精选推荐
        if (serviceInfo.getProductFunc() == null || serviceInfo.getProductFunc().size() == 0) {
            // The recommendation list is hidden when the server sends no rows.
            mListView.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            funAdapter.replaceItems(serviceInfo.getProductFunc());
        }

        // Feeds the service pictures to the horizontal list.
        recyclerAdapter.setData(serviceInfo.getPic_service_info());
    }

    @Override
    public void showServiceState(ServiceState serviceState) {
        // Replaces the shared state before showToggles, which reads its mode.
        this.serviceState = serviceState;
        //time_slot_status == 1才显示空闲模式
        ViewUtils2.setViewsHidden(serviceState.getTime_slot_status() != 1, mOvernightBtn);
        // Status 0 is available and 1 is releasing, per the comment above; 2 is resetting. Any
        // other status leaves the toggles unchanged.
        switch (serviceState.getStatus()) {
            // 可使用 0  释放中 1
            case 0:
                showToggles(true, false);
                break;
            case 1:
                showToggles(false, false);
                // The fixed-service question is only considered in status 1.
                showFixedServiceHint();
                break;
            // 重置中 2
            case 2:
                showToggles(false, true);
                break;
        }
    }

    @Override
    public void showToggles(boolean service, boolean restarting) {
        // Stored for the click handlers and for the rent and assistant views, which read them
        // later.
        this.serviceAvailable = service;
        this.restarting = restarting;
        serviceActivity.setServiceAvailable(service);
        // Reset and release show only when the service is not available; the region switch shows
        // only when it is.
        mResetTv.setVisibility(service ? View.GONE : View.VISIBLE);
        mLogoutTv.setVisibility(service ? View.GONE : View.VISIBLE);
        // 大区切换
        mTvConsituency.setVisibility(service ? View.VISIBLE : View.GONE);

        // During a reset the button shows the restarting text and style. The rent and assistant
        // views are then left as they were.
        if (restarting) {
            mConnectTv.setText(getString(R.string.restarting));
            mConnectTv.setBackground(getResources().getDrawable(R.drawable.shape_reseting_btn));
        } else {

            // 否则刷新连接状态，判断是否属于优惠期的状态
            if (serviceState.getMode() == 1) {
                // Mode 1 shows the discount label; text from index 4 to the end is drawn at size
                // px25.
                String useString = getString(R.string.use_discount);
                SpannableStringBuilder span = new SpannableStringBuilder(useString);
                int spanSize = (int) getResources().getDimension(R.dimen.px25);
                span.setSpan(new TextSizeSpan(spanSize), 4, span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                mConnectTv.setText(span);
                mConnectTv.setBackground(getResources().getDrawable(R.drawable.dl_shape_overnight_btn_bg));
            } else {
                mConnectTv.setText(getString(R.string.use));
                mConnectTv.setBackground(getResources().getDrawable(R.drawable.selector_login_btn));
            }


            // 更新租号及账密助手视图
            updateRentNumberLayout();
            // Rent layout runs first and then the assistant view; both set the region label's
            // right margin, and the assistant's value is applied last.
            refreshAccountAssistantView();

        }
        // The connect button can't be clicked while a reset is running.
        mConnectTv.setClickable(!restarting);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mConnectTv.getLayoutParams();
        // Button width is px232 when the service is available and px301 otherwise.
        lp.width = service ? getResources().getDimensionPixelOffset(R.dimen.px232)
                : getResources().getDimensionPixelOffset(R.dimen.px301);
        mConnectTv.setLayoutParams(lp);

        //mode: 0 释放云机 1 修改服务器
        if (serviceState.getMode() == 1) {
            // The logout label follows the mode; other modes keep the previous text.
            mLogoutTv.setText(getString(R.string.changeServer));
        } else if (serviceState.getMode() == 0) {
            mLogoutTv.setText(getString(R.string.release_computer));
        }

        // Runs last so a queue in progress for this product replaces the label set above.
        Products cachedProducts = QueueFloatingManager.getInstance().getCachedProducts();
        if (cachedProducts == null) {
            return;
        }
        // The queue label goes on the overnight button when the queued product uses it, otherwise
        // on the connect button.
        if (StringUtils.contentEquals(cachedProducts.getProductcode(), productCode)) {
            if (cachedProducts.isShowOvernight()) {
                mOvernightBtn.setText(getString(R.string.queueing));
            } else {
                mConnectTv.setText(getString(R.string.queueing));
            }
        }


    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_service_info;
    }

    private void updateRentNumberLayout() {
        // The rent switch shows only when the service is available and the start mode is 2.
        mFltRentalNumber.setVisibility(serviceAvailable && startMode == 2 ? View.VISIBLE : View.GONE);
        if (!serviceAvailable) {
            return;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTvConsituency.getLayoutParams();
        int rightMargin;
        if (startMode == 2) {
            rightMargin = getResources().getDimensionPixelOffset(R.dimen.px30);
            // The switch is synced to the in-memory flag, which the listener then reflects in the
            // label.
            mSwitchRental.setChecked(rentNumberEnabled);
        } else {
            rightMargin = getResources().getDimensionPixelOffset(R.dimen.px50);
            // Outside mode 2 the stored rent choice for this product is removed.
            SpHelper.remove(mContext, "key_rental_number" + productCode);
        }
        lp.rightMargin = rightMargin;
        mTvConsituency.setLayoutParams(lp);
    }

    private void showStartRentDialog() {
        HintDialog dialog = new HintDialog(getContext());
        dialog.setTitleVisible(true);
        dialog.setTitleText(getString(R.string.is_start_rent_number));
        // The body comes from the server's rent tips; buttons are (not rent, rent).
        dialog.setContentText(rentAccountTips);
        dialog.setButtonTexts(getString(R.string.not_rent), getString(R.string.rent));
        dialog.setOnResultListener(new HintDialog.OnResultListener() {
            @Override
            public void onResult(int index) {
                // Index 2 turns renting on, syncs the switch, saves the per-product preference and
                // tracks "1". Index 1 only tracks "2".
                if (index == 2) {
                    rentNumberEnabled = !rentNumberEnabled;
                    mSwitchRental.setChecked(rentNumberEnabled);
                    SpHelper.put("key_rental_number" + productCode, rentNumberEnabled);
                    //埋点
                    trackRentAction("1");
                } else if (index == 1) {
                    //埋点
                    trackRentAction("2");
                }
            }
        });
        dialog.show();
    }
}
