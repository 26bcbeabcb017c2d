/*
 * Shows the details of one product. The intent supplies the product code, the title colour and the
 * guide and queue flags, and the screen builds a pager whose page 0 is a service-info fragment and
 * page 1 a voice-room list. The presenter fills the header and decides the tabs and floating
 * banner through the view callbacks, and its session events queue a register hint, an ad dialog
 * and a scoring dialog. Header colour, toolbar collapsing and the fragments' bottom-bar offset are
 * kept in step by applyTitleColor, enable/disableCollapsing and applyCollapseOffset. handleIntent
 * must run before setupViewPager, because the fragment factory reads productCode when it builds
 * each page.
 */
package com.lornelia.cloud.app.serviceinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obtaren.ANSAutoPageTracker;
import com.obtaren.ObtarenAgent;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.queuefloating.QueueFloatingManager;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.app.serviceinfo.contract.BannerContract;
import com.lornelia.cloud.app.serviceinfo.fragment.ServiceInfoFragment;
import com.lornelia.cloud.app.serviceinfo.presenter.ServiceInfoPresenter;
import com.lornelia.cloud.app.serviceinfo.scorsystem.ScoringDialog;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.Products;
import com.lornelia.cloud.bean.ServiceInfo;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.core.base.BaseFragmentAdapter;
import com.lornelia.cloud.core.common.arclayout.ArcLayout;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;
import com.lornelia.cloud.core.statusbar.StatusBarUtils;
import com.lornelia.cloud.session.ProductHolder;
import com.lornelia.cloud.session.UserCredentials;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.AnalyticsTracker;
import com.lornelia.cloud.util.BannerHelper;
import com.lornelia.cloud.util.BrowserUtils;
import com.lornelia.cloud.util.GlideUtils;
import com.lornelia.cloud.util.IntentUtils;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.UserConfig;
import com.lornelia.cloud.util.ViewUtils2;
import com.lornelia.cloud.util.addialog.bean.AdInfo;
import com.lornelia.cloud.util.popup.AdDialog;
import com.lornelia.cloud.wiget.EnhanceTabLayout;
import com.lornelia.cloud.wiget.dialog.BaseDialogFragment;
import com.lornelia.cloud.wiget.dialog.CommonDialog;
import com.lornelia.cloud.wiget.dialog.DesignatedGameDialog;
import com.lornelia.cloud.wiget.drag.DragListener;
import com.lanvivia.voicemodel.ui.fragment.VoiceRoomListFragment;
import com.umeng.analytics.MobclickAgent;

import app.date.DateHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter drives the tabs and the floating banner through the View2 callbacks (showBanner,
 * showEmpty, showError3), and the page tracker reports the product code through
 * registerPageProperties.
 */
public class ServiceInfoActivity extends BaseAcitivity<ServiceInfoPresenter> implements BannerContract.View2, ANSAutoPageTracker {
    /**
     * Fallback header colour, used when the requested colour is blank or cannot be parsed.
     */
    private static final String DEFAULT_TITLE_COLOR = "#353535";
    private static final String TITLE_COLOR_KEY     = "KEY_TITILE_COLOR";
    private static final String PRODUCT_CODE_KEY    = "product_code";
    private static final String IS_SHOW_GUIDE_KEY   = "is_show_guide";
    private static final String IS_SHOW_QUEUE_KEY   = "is_show_queue";
    @BindView(R.id.serviceInfoAct_icon)
    ImageView mMainImgView;
    @BindView(R.id.serviceInfoAct_view_arc_space)
    View mArcSpace;
    @BindView(R.id.serviceInfoAct_arcLayout)
    ArcLayout mArcLayout;
    @BindView(R.id.serviceInfoAct_introduce)
    TextView mIntroduceTv;
    @BindView(R.id.ll_suspend_view)
    LinearLayout mLLSuspendView;
    @BindView(R.id.serviceInfoAct_suspend_ad)
    ImageView mSuspendAd;
    @BindView(R.id.serviceInfoAct_guide)
    RelativeLayout mGuideLayout;
    @BindView(R.id.vp_fragment)
    ViewPager mVpFragment;
    @BindView(R.id.tl_tabs)
    EnhanceTabLayout mTlTabs;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    private DesignatedGameDialog dialog;
    private BaseFragmentAdapter pagerAdapter;
    /**
     * banner
     */
    private BannerInfo.BannerInfoDetial bannerDetail;
    public String productCode;
    /**
     * titleColor is the requested header colour, taken from the intent or else from the server.
     * currentColor is the last colour actually painted and is used to skip repaints.
     */
    private String titleColor, currentColor;
    /**
     * Set only after the user taps the hint image, so dismissing the hint any other way lets it
     * appear again on the next visitor event.
     */
    private boolean registerHintShown;


    /**
     * Carries only the product code, so the guide stays hidden, the queue is not refreshed and the
     * default header colour is used. NEW_TASK lets the application context returned by AppInfo
     * start it.
     */
    public static Intent createIntent(String productCode) {
        Intent intent = new Intent(AppInfo.getContext(), ServiceInfoActivity.class);
        intent.putExtra(PRODUCT_CODE_KEY, productCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Paints the title bar, the arc and the arc spacer with one colour. A blank or unparsable
     * value falls back to the default colour. For example, "#ff0000" is painted and stored, and a
     * second call with "#ff0000" returns at the equality check.
     */
    private void applyTitleColor(String hexColorStr) {
        if (StringUtils.isBlank(hexColorStr)) {
            applyTitleColor(DEFAULT_TITLE_COLOR);
        }
        // This early return also ends the fallback calls below once the default colour is current.
        if (StringUtils.contentEquals(hexColorStr, this.currentColor)) {
            return;
        }
        try {
            this.titleBar.setBackgroundColor(Color.parseColor(hexColorStr));
            mArcLayout.setColor(Color.parseColor(hexColorStr));
            mArcSpace.setBackground(new ColorDrawable(Color.parseColor(hexColorStr)));
            // Recorded only after all three views have parsed and taken the colour.
            this.currentColor = hexColorStr;
        } catch (Exception e) {
            applyTitleColor(DEFAULT_TITLE_COLOR);
        }

    }

    /**
     * Dismisses the floating queue dialog when its cached products belong to another product code.
     * When nothing is cached, the dialog is left alone. onNewIntent calls this after productCode
     * has been updated.
     */
    private void releaseMismatchedQueue() {

        Products cachedProducts = QueueFloatingManager.getInstance().getCachedProducts();
        if (cachedProducts != null && !StringUtils.contentEquals(cachedProducts.getProductcode(), productCode)) {
            QueueFloatingManager.getInstance().dismissDialog();
        }
    }

    /**
     * Scroll flags of 0 pin the toolbar in place.
     */
    private void disableCollapsing() {
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams();
        layoutParams.setScrollFlags(0);
        mCollapsingToolbarLayout.setLayoutParams(layoutParams);
        // Must come after setLayoutParams: applyCollapseOffset reads the flags, sees 0 and resets
        // both fragments' bottom-layout translation to 0.
        this.applyCollapseOffset(0);
    }

    private void enableCollapsing() {
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams();
        // SCROLL lets the header scroll away, and ENTER_ALWAYS brings it back on any downward
        // scroll.
        layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        mCollapsingToolbarLayout.setLayoutParams(layoutParams);
    }

    private ServiceInfoFragment getServiceInfoFragment() {
        // Returns null unless page 0 is a ServiceInfoFragment. Callers still check that it is
        // attached through isFragmentReady.
        return pagerAdapter.getFragment(0) instanceof ServiceInfoFragment ? ((ServiceInfoFragment) pagerAdapter.getFragment(0)) : null;
    }

    private VoiceRoomListFragment getRoomFragment() {
        return pagerAdapter.getFragment(1) instanceof VoiceRoomListFragment ? ((VoiceRoomListFragment) pagerAdapter.getFragment(1)) : null;
    }


    private void onExperienceRunsOut() {
        showRegisterHint(true);
        ObtarenAgent.track(getContext(), "service_details_experience_runs_out");
    }

    @Override
    protected void initEvent() {
        // Visitors only get the register hint. For other users, the ad dialog is queued only when
        // the user id and token are present and isNotFuture returns false for the stored
        // no-reminder date. The scoring dialog is always queued for them.
        presenter.subscribeEvent(UserCredentials.class, userCredentials -> {
            // 游客
            if (UserConfig.getUserType().equals("visitor")) {
                onExperienceRunsOut();
                return;
            }
            if (!TextUtils.isEmpty(userCredentials.getUserId())
                    && !TextUtils.isEmpty(userCredentials.getToken())
                    && !DateHelper.isNotFuture(AppCache.getCache("key_service_box_banner_no_reminder_time"))) {
                // Queued with addPendingTask rather than shown at once.
                addPendingTask(() -> showAdDialog(userCredentials));
            }

            addPendingTask(() -> showScoreDialog(userCredentials.getUserName()));

        });
        presenter.subscribeEvent(ProductHolder.class, productHolder -> {
            refreshServiceFragment();
        });

        // The floating ad can be dragged vertically only, with a top margin of the status-bar
        // height. A tap passes the current bannerDetail, possibly null, to BannerHelper.
        DragListener dragListener = new DragListener(mLLSuspendView, 5);
        dragListener.setMargins(StatusBarUtils.getStatusBarHeight(), 0);
        dragListener.setClickListener(new DragListener.OnDragClickListener() {
            @Override
            public void onClick() {
                BannerHelper.handleBannerClick(ServiceInfoActivity.this.activity, bannerDetail, 11);
            }
        }).setHorizontalMovable(false);
        mLLSuspendView.setOnTouchListener(dragListener);

        mTlTabs.setOnPageSelectedListener((pos) -> {
            // Page 1 is reported as 60 and every other page as 1, while handleIntent reports 0 at
            // launch.
            trackTabSelected(pos == 1 ? 60 : 1);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_serviceinfo_new;
    }

    /**
     * The argument is the user name from the credentials event. Dismissing the dialog reruns
     * initLoadingView.
     */
    public void showScoreDialog(String phone) {
        ScoringDialog dialog = new ScoringDialog(this, phone, productCode);
        dialog.setOnDismissListener(dialogInterface -> {
            initLoadingView();
        });
        dialog.show();
    }

    public void showRegisterHint(boolean removeBanner) {
        // The guard only stops the hint after the user has tapped its image, because cancelling
        // the hint leaves the flag false.
        if (registerHintShown) {
            return;
        }
        CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_hint_register)
                .setCallback(new CommonDialog.BindCallback() {
                    @Override
                    public void onBind(BaseDialogFragment.ViewHolder holder, BaseDialogFragment fragment) {
                        holder.setOnClickListener(R.id.hint_imageview, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (fragment != null) {
                                    QuickLoginActivity.start7(ServiceInfoActivity.this, 1);
                                    fragment.dismiss();
                                    registerHintShown = true;
                                }
                            }
                        });
                    }
                }).setDimAmount(0.6f)
                .setCancelableFlag(true)
                .setHorizontalMargin((int) getResources().getDimension(R.dimen.px30))
                .showSafely(getSupportFragmentManager());
    }

    private void hideGuide() {
        // Stores false under the guide key before hiding the overlay.
        SpHelper.put(this, "key_show_serviceinfo_guide", false);
        mGuideLayout.setVisibility(View.GONE);
    }

    private void setupViewPager() {
        // The adapter starts with one title while the tab layout gets two. showError3 adds the
        // room title and showEmpty removes item 1. The factory builds the room list for position 1
        // and the service fragment for any other position.
        pagerAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), Arrays.asList(getString(R.string.tab_title_detail)),
                (pos) -> {
                    return pos == 1 ? VoiceRoomListFragment.instance(productCode) : ServiceInfoFragment.instance(productCode);
                });
        mVpFragment.setAdapter(pagerAdapter);
        mTlTabs.setTabs(new String[]{getString(R.string.tab_title_detail), getString(R.string.tab_title_room)});
        mTlTabs.setupWithViewPager(mVpFragment);
    }

    private void updateGuideVisibility() {
        // The guide is hidden unless the intent carried IS_SHOW_GUIDE_KEY set to true.
        ViewUtils2.setViewsHidden(!getIntent().getBooleanExtra(IS_SHOW_GUIDE_KEY, false)
                , mGuideLayout);
    }

    @Override
    public void showLoading() {
        // Also used by showBanner when there is no banner to show or the user is a visitor.
        mLLSuspendView.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_close_suspend)
    public void closeSuspend() {
        AnalyticsTracker.trackAdTouch(true, "8");
        mLLSuspendView.setVisibility(View.GONE);
        // Stores today's date as yyyy/MM/dd under the suspend-close key.
        AppCache.putCache("key_service_suspend_close_time", new DateHelper("yyyy/MM/dd", System.currentTimeMillis()).toString());
    }

    @OnClick(R.id.serviceiInfoAct_guide_entry)
    public void connectService() {

        // The null check covers calls made after the views have been unbound.
        if (mGuideLayout != null && mGuideLayout.getVisibility() == View.VISIBLE) {
            hideGuide();
        }
        if (isFragmentReady(getServiceInfoFragment())) {
            getServiceInfoFragment().connectService();
        }
    }

    @OnClick(R.id.serviceInfoAct_guide)
    public void guideClide() {
        hideGuide();
    }


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // productCode must be set before the pager is built, because the factory reads it.
        handleIntent(getIntent());
        setupViewPager();
    }

    @Override
    protected void refreshServiceFragment() {
        if (isFragmentReady(getServiceInfoFragment())) {
            getServiceInfoFragment().refreshServiceState();
        }
    }

    /**
     * Null is ignored. The server's title color is applied only when the intent gave no title color.
     * Members also trigger a lookup by service code.
     */
    public void bindServiceInfo(ServiceInfo serviceInfo) {
        if (serviceInfo == null) {
            return;
        }

        // The lookups below are sent before the header is filled, and their results come back
        // through the view callbacks.
        if (UserConfig.getUserType().equals("member")) {
            presenter.fetchByServiceCode(serviceInfo.getService_code());
        }
        if (TextUtils.isEmpty(titleColor) && serviceInfo.getExtra_configure() != null) {
            titleColor = serviceInfo.getExtra_configure().getTitle_color();
            // Because the intent colour is checked with isEmpty, an empty extra such as the one
            // the guide-only start sends still lets the server colour apply.
            applyTitleColor(titleColor);
        }

        if (StringUtils.isNotBlank(serviceInfo.getProductId())) {
            presenter.fetchByProductId(serviceInfo.getProductId());
        }

        // Loads a 120px square image with a corner value of 5.
        int width = getResources().getDimensionPixelOffset(R.dimen.px120);
        int height = getResources().getDimensionPixelOffset(R.dimen.px120);
        GlideUtils.loadRoundedSized(this, mMainImgView,
                serviceInfo.getPic_service_main(), width, height, 5);
        titleBar.setTitle(serviceInfo.getName());
        mIntroduceTv.setText(serviceInfo.getIntro());
    }

    @Override
    public void showError3(String showType) {
        // Reveals the room tab: adds its title, hands the room fragment a number parsed from
        // showType, and turns collapsing back on.
        mTlTabs.setVisibility(View.VISIBLE);
        pagerAdapter.addTitle(getString(R.string.tab_title_room));
        if (isFragmentReady(getRoomFragment())) {
            getRoomFragment().changeGameId(BrowserUtils.parseNumber(showType));
        }
        // Posted so the indicator is reset after the pager has laid out the added tab.
        mVpFragment.post(() -> {
            mTlTabs.updateIndicator(0, 0);
        });
        enableCollapsing();
    }

    private void showAdDialog(UserCredentials userCredentials) {
        // Builds a one-item list from the credentials. The click handler opens the item's title
        // and URL in a web view, and the close handler stores today's date when noReminder is set,
        // which initEvent checks before queuing the next ad dialog.
        List<AdInfo> adList = new ArrayList<>();
        AdInfo adInfo = new AdInfo();
        adInfo.setUrl(userCredentials.getToken());
        adInfo.setActivityImg(userCredentials.getUserId());
        adList.add(adInfo);
        AdDialog adDialog = new AdDialog(this, adList);
        adDialog.setOnItemClickListener(new AdDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View view, AdInfo info) {
                WebViewActivity.start(ServiceInfoActivity.this, info.getTitle(), info.getUrl());
                initLoadingView();
                MobclickAgent.onEvent(ServiceInfoActivity.this, "FW_07");
                AnalyticsTracker.trackAdClick("1", "10", bannerDetail == null ? "" : bannerDetail.getTitle());
            }
        });
        adDialog.setOnCloseListener(new AdDialog.OnCloseListener() {
            @Override
            public void onClose(boolean noReminder) {
                initLoadingView();
                AnalyticsTracker.trackAdClose(noReminder, "10", true);
                // remember the day so the banner is not shown again
                if (noReminder) {
                    AppCache.putCache("key_service_box_banner_no_reminder_time", DateHelper.today());
                }
            }
        });
        adDialog.create().show(-1);
    }

    private void handleIntent(Intent intent) {
        // Runs on the first launch and on each new intent, so each field below is overwritten
        // every time.
        IntentUtils.process(intent, "service_info");
        productCode = intent.getStringExtra(PRODUCT_CODE_KEY);
        titleColor = intent.getStringExtra(TITLE_COLOR_KEY);
        // A missing colour extra gives null here, which applyTitleColor replaces with the default
        // colour.
        applyTitleColor(titleColor);
        updateGuideVisibility();
        if (intent.getBooleanExtra(IS_SHOW_QUEUE_KEY, false)) {
            QueueFloatingManager.getInstance().refreshQueue();
        }
        trackTabSelected(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reruns handleIntent and then switches the existing service fragment to the new code and
        // refreshes it, without rebuilding the pager.
        super.onNewIntent(intent);
        handleIntent(intent);
        if (isFragmentReady(getServiceInfoFragment())) {
            getServiceInfoFragment().changeProduct(productCode);
            refreshServiceFragment();
        }
        // Runs after productCode holds the new code, so a queue dialog for the old product is
        // closed.
        releaseMismatchedQueue();
    }

    @Override
    public String registerPageUrl() {
        return null;
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String, Object> properties = new HashMap<>();
        properties.put("productcode", productCode);
        return properties;
    }

    public void trackTabSelected(int pos) {
        AnalyticsTracker.trackProductCode(productCode, pos);
    }

    @Override
    public void showEmpty() {
        // Hides the tabs, drops the room page and pins the header, which also resets the bottom
        // bars to 0.
        mTlTabs.setVisibility(View.GONE);
        pagerAdapter.removeItem(1);
        this.disableCollapsing();
    }

    @Override
    public void showBanner(BannerInfo.BannerInfoDetial bean) {
        // The bean is stored even when null, so a later tap on the floating ad passes null on.
        this.bannerDetail = bean;
        if (this.bannerDetail == null || UserConfig.getUserType().equals("visitor")) {
            showLoading();
        } else {
            mLLSuspendView.setVisibility(View.VISIBLE);
            GlideUtils.loadContextImage(activity, mSuspendAd, bannerDetail.getAd_image());
        }
    }

    @Override
    protected void dispatchToFragment(String productCode, String serviceCode) {
        if (isFragmentReady(getServiceInfoFragment())) {
            getServiceInfoFragment().refreshIfSameService(productCode, serviceCode);
        }
    }

    /**
     * With collapsing off (flags 0), only the bottom layouts are reset to 0 and the header is left
     * alone. Otherwise the progress is passed to both fragments. A progress of 0 gives the DARK
     * theme and white, while any other value, such as 0.5, gives the LIGHT theme and titleColor.
     */
    public void applyCollapseOffset(float progress) {
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams();
        if (layoutParams.getScrollFlags() == 0) {
            if (isFragmentReady(getServiceInfoFragment())) {
                getServiceInfoFragment().setBottomLayoutTranY(0);
            }
            if (isFragmentReady(getRoomFragment())) {
                getRoomFragment().setBottomLayoutTranY(0);
            }
            return;
        }

        if (isFragmentReady(getServiceInfoFragment())) {
            getServiceInfoFragment().setBottomLayoutTranY(progress);
        }
        if (isFragmentReady(getRoomFragment())) {
            getRoomFragment().setBottomLayoutTranY(progress);
        }

        titleBar.setTheme(progress == 0 ? DLTitleBar.Theme.DARK : DLTitleBar.Theme.LIGHT);
        applyTitleColor(progress == 0 ? "#ffffff" : titleColor);
    }

    @OnClick(R.id.serviceInfoAct_introduce)
    public void introduceClicked() {
    }

    private boolean isFragmentReady(Fragment fragment) {
        // A fragment that exists but is not attached is treated as not ready, so its methods are
        // not called.
        return fragment != null && fragment.isAdded();
    }

    public static void start(Context context, String productCode) {
        start(context, productCode, false);
    }

    public static void start(Context context, String productCode, boolean isShowGuide) {
        // Passes "" as the colour, which puts an empty extra on the intent, so the default colour
        // is painted until the server supplies one.
        start(context, productCode, "", isShowGuide, false);
    }

    public static void start(Context context, String productCode, String titleColor) {
        start(context, productCode, titleColor, false, false);
    }

    /**
     * A null colour leaves the extra off entirely. After starting the screen, the product code is
     * sent to the analytics agent through the application context.
     */
    public static void start(Context context, String productCode, String titleColor, boolean isShowGuide, boolean isShowQueue) {
        Intent intent = new Intent(context, ServiceInfoActivity.class);
        if (titleColor != null) {
            intent.putExtra(TITLE_COLOR_KEY, titleColor);
        }
        intent.putExtra(PRODUCT_CODE_KEY, productCode);
        intent.putExtra(IS_SHOW_GUIDE_KEY, isShowGuide);
        intent.putExtra(IS_SHOW_QUEUE_KEY, isShowQueue);
        context.startActivity(intent);
        Map<String, Object> properties = new HashMap();
        properties.put("productCode", productCode);
        ObtarenAgent.track(DalongApplication.d().getApplicationContext(), "productcode", properties);
    }


    private void doNothing() {
    }

}
