/*
 * Hosts the main tabbed screen: it builds bottom-bar tabs and a ViewPager from the user's
 * membership state, then turns tab changes into page switches, analytics events and per-tab banner
 * popups. initData runs startup in a fixed order: push and deep-link intents, pager setup,
 * presenter start, receiver registration, guide and skip checks, login refresh, startup dialogs,
 * banner requests, config, then the x86 check. Popups are queued with addSerialTask, and each
 * calls nextSerialTask when it closes so the next one can show. The presenter reports back through
 * the HomeContract.View2 methods such as showBanner and setLoggedIn, and inBackground makes
 * onResume re-check state and auto-login.
 */
package com.lornelia.cloud.app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.obtaren.ObtarenAgent;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.dialog.X86apkUpdateDialog;
import com.lornelia.cloud.app.home.hometab.HomeTabFragment;
import com.lornelia.cloud.app.queuefloating.QueueFloatingManager;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.app.serviceinfo.ServiceInfoActivity;
import com.lornelia.cloud.app.serviceinfo.GameServiceHelper;
import com.lornelia.cloud.app.testserver.delay.AutoNetDelayManager;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.components.SerialTaskRunner;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.session.ReservedSlot;
import com.lornelia.cloud.session.TagHolder;
import com.lornelia.cloud.log.AppLog;
import com.lornelia.cloud.util.addialog.bean.AdInfo;
import com.lornelia.cloud.util.BannerHelper;
import com.lornelia.cloud.util.CacheHelper;
import com.lornelia.cloud.util.IntentUtils;
import com.lornelia.cloud.util.RxBus2;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.AnalyticsTracker;
import com.lornelia.cloud.util.UserConfig;
import com.lornelia.cloud.util.ClickThrottle;
import com.lornelia.cloud.util.popup.AdDialog;
import com.lornelia.cloud.util.GlideUtils;
import com.lornelia.cloud.util.UserLogout;
import com.lornelia.cloud.wiget.dialog.LoginDialogHelper;
import com.lornelia.cloud.wiget.dialog.MedalDialog;
import com.lornelia.cloud.wiget.dialog.OneButtonDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.lornelia.dlbaselib.util.AppLogger;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.widget.bottomnavigationbar.BottomBar;
import com.lornelia.gamestream.core.widget.bottomnavigationbar.BottomBarTab;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.kf5.sdk.d.h.v;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.date.DateHelper;
import app.date.NetworkUtil2;

public class HomePageActivity extends BaseAcitivity<HomePresenter> implements HomeContract.View2, BottomBar.OnTabSelectedListener {

    @BindView(R.id.bottom_bar_home)
    BottomBar mBottomBarHome;
    @BindView(R.id.homeact_viewPager)
    ViewPager mViewPager;
    @BindView(R.id.homeact_guide)
    LinearLayout mHomeGuide;
    @BindView(R.id.homeact_guide_next)
    ImageView mGuideNext;

    /**
     * True only while the novice guide flow is active; checkFirstEnterGuide clears it in every
     * other case, and isNoviceFirstEnter reads it.
     */
    private boolean isFirstEnter;

    /**
     * Per-tab maps from the ads shown in AdDialog to the banner that openBanner opens when one is
     * clicked; showBanner replaces each map whole.
     */
    private Map<AdInfo, BannerInfo.BannerInfoDetial> homeBannerAds,
            mineBannerAds;
    /**
     * One-shot flag read from preference "skip_number"; while true, canShowAds blocks startup and
     * banner popups.
     */
    private boolean skipServiceInfo;

    private HomeViewPagerAdapter viewPagerAdapter;

    /**
     * User type captured when the activity is constructed; refreshHomeTab compares it with the
     * current type to detect an account switch.
     */
    private String userType = UserConfig.getUserType();

    /**
     * Set by loadAdImage when a banner image finishes loading while its tab is not on screen, so
     * onTabSelected shows the popup on the next visit to that tab.
     */
    private boolean mineBannerEnabled;
    private boolean homeBannerEnabled;

    public boolean canExitToBack = true;

    public boolean fromSplash = false;
    /**
     * Set when the back key sends a member's task to the background and cleared by setLoggedIn; it
     * also stops automatic IDC selection on connectivity changes.
     */
    public boolean inBackground = false;

    private PromptDialog promptDialog;

    public HomePageCallback callback;

    private ConnectivityManager connectivityManager;

    /**
     * Page fragment of the selected tab; data reloads in refreshHomeTab and setLoggedIn only
     * happen when it is a HomeTabFragment.
     */
    public Fragment currentFragment;

    /**
     * 监听网络状态改变的广播接收器
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.verbose("onReceive");
            // The app's message action only posts the ReservedSlot class on the bus; a
            // connectivity change may schedule automatic IDC selection.
            if ("com.lornelia.cloud.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                RxBus2.getInstance().post(ReservedSlot.class);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Fetched lazily on the first connectivity broadcast and reused afterwards.
                if (connectivityManager == null) {
                    connectivityManager = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                }
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    // 首页后台不进行自动定位
                    if (!inBackground && UserConfig.isAutoSelectIdc()) {
                        AutoNetDelayManager.getInstance().scheduleOnIdle();
                    }
                }
            }
        }
    };
    /**
     * Shown by the next onResume and then cleared, so each toast set through setPendingToast
     * appears once.
     */
    private String pendingToast;

    private void showPendingToast(String pendingToast) {
        if (TextUtils.isEmpty(pendingToast)) {
            return;
        }
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
        showToast(pendingToast);
        this.pendingToast = (null);
    }

    /**
     * 非 ARM 设备提示下载 X86 版本安装包
     */
    private void checkX86Update() {
        // Starts as non-ARM. On API 21+ any 32- or 64-bit ARM ABI in the supported list clears it,
        // and older devices test the CPU_ABI prefix "arm"; a device listing only x86_64 and x86
        // keeps it true and gets the update dialog.
        boolean isX86 = true;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<String> abis = Arrays.asList(Build.SUPPORTED_ABIS);
            if (abis.contains("armeabi-v7a") || abis.contains("arm64-v8a")) {
                isX86 = false;
            }
        } else {
            String cpuAbi = Build.CPU_ABI;
            if (cpuAbi.startsWith("arm")) {
                isX86 = false;
            }
        }
        if (!isX86)
            return;
        new X86apkUpdateDialog(mContext,
                "https://apk.cloudpc.example/apk/Cloudcomputer/x86/CloudPC_X86NeiHe.apk.apk")
                .show();
    }

    /**
     * Order is home, room (members only), found, mine (members only), so a visitor gets two tabs
     * and a member four.
     */
    private ArrayList<HomeTab> buildTabItems() {
        ArrayList<HomeTab> tabs = new ArrayList<>();
        tabs.add(new HomeTab(getString(R.string.tab_home_title), R.mipmap.ic_tab_home_nor, R.mipmap.ic_tab_home_pre, false));
        if (UserConfig.isMember()) {
            tabs.add(new HomeTab(getString(R.string.tab_home_room), R.mipmap.ic_tab_room_nor, R.mipmap.ic_tab_room_pre, false));
        }

        tabs.add(new HomeTab(getString(R.string.tab_found_title), R.mipmap.ic_tab_find_nor, R.mipmap.ic_tab_find_pre, false));
        if (UserConfig.isMember()) {
            tabs.add(new HomeTab(getString(R.string.tab_mine_title), R.mipmap.ic_tab_me_nor, R.mipmap.ic_tab_me_pre, false));
        }
        return tabs;
    }

    private void checkFirstEnterGuide() {
        // The guide is only requested when the first-enter preference is true, the start state is
        // novice and the user is a member; otherwise the flag is cleared and the overlay hidden.
        isFirstEnter = SpHelper.get("FirstEnterHomeKey", true);
        if (isFirstEnter && ((String) SpHelper.get("KEY_FIRST_ENTER_START", "")).equals("FIRST_ENTER_STATE_NOVICE")
                && "member".equals(UserConfig.getUserType())) {
            mPresenter.showNoviceGuide();
        } else {
            isFirstEnter = false;
            setGuideVisibility(View.GONE);
        }
    }

    /**
     * 设置 ViewPager
     */
    private void setupViewPager() {
        ArrayList<HomeTab> tabs = buildTabItems();
        viewPagerAdapter = new HomeViewPagerAdapter(getSupportFragmentManager(), tabs);
        mViewPager.setAdapter(viewPagerAdapter);
        // A limit equal to the page count keeps every tab's fragment alive, so switching tabs does
        // not recreate them.
        mViewPager.setOffscreenPageLimit(viewPagerAdapter.getCount());
        addTabs(tabs);
        // Set to page 0 here so it is non-null before any selection callback runs.
        currentFragment = viewPagerAdapter.getFragment(0);
        // The first tab comes from the "tab_position" extra and defaults to 0.
        selectTab(getIntent().getIntExtra("tab_position", 0));
    }

    /**
     * 深度链接处理
     */
    private void handleDeepLink() {
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            // A link needs a non-empty "url" query parameter; "title" is optional and "share"
            // defaults to false.
            String url = intent.getData().getQueryParameter("url");
            if (TextUtils.isEmpty(url))
                return;
            String title = intent.getData().getQueryParameter("title");
            boolean isShare = intent.getData().getBooleanQueryParameter("share", false);
            WebViewActivity.openPage(this, title, url, isShare);
        }
    }

    private void handlePushIntent() {
        // The connect and token results are only logged.
        HMSAgent.connect(this, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                AppLogger.log("push","homepage -- hms onConnect : "+rst);
            }
        });
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rtnCode) {
                AppLogger.log("push","homepage -- hms getToken : "+rtnCode);
            }
        });
        // Opens the web page only for action "mipush" with a non-empty url; a missing title
        // becomes an empty string.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("action"))
                && !TextUtils.isEmpty(getIntent().getStringExtra("url"))
                && getIntent().getStringExtra("action").equals("mipush")) {
            String title = getIntent().getStringExtra("title");
            String url = getIntent().getStringExtra("url");
            boolean isShare = getIntent().getBooleanExtra("share", false);
            WebViewActivity.openPage(this, TextUtils.isEmpty(title) ? "" : title, TextUtils.isEmpty(url) ? "" : url, isShare);
        }
    }

    private boolean isNoviceFirstEnter() {
        return isFirstEnter && ((String) SpHelper.get("KEY_FIRST_ENTER_START", ""))
                .equals("FIRST_ENTER_STATE_NOVICE");
    }

    private boolean canShowAds() {
        // Ads stay blocked during the novice first entry or while skipServiceInfo is set.
        return !isNoviceFirstEnter() && !skipServiceInfo;
    }

    private boolean checkVisitorLogin() {
        // Visitors are sent to quick login, and true tells the caller to abort its action.
        if (UserConfig.getUserType().equals("visitor")) {
            QuickLoginActivity.start7(getContext(), 1);
            return true;
        }
        return false;
    }

    private void refreshHomeTab() {
        // Coming back from the background repeats the skip check and auto-login; otherwise a user
        // type that differs from the one captured at creation forces a home data reload.
        if (inBackground) {
            checkSkipServiceInfo();
            mPresenter.autoLogin();
        } else if (!StringUtils.contentEquals(userType, UserConfig.getUserType())) { //  切换账号登录
            if (currentFragment != null && currentFragment instanceof HomeTabFragment) {
                HomeTabFragment hp = (HomeTabFragment) this.currentFragment;
                hp.requestHomeData(true);
            }
        }
    }


    /**
     * 注册网络状态监听广播接收器
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.lornelia.cloud.MESSAGE_RECEIVED_ACTION");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
    }

    private void checkSkipServiceInfo() {
        // Read, then reset to false, so the flag applies to one entry only.
        skipServiceInfo = SpHelper.get("skip_number", false);
        SpHelper.put("skip_number", false);
        if (skipServiceInfo) {
            // If the push dialog or, failing that, the floating-permission dialog is shown, skip
            // is cleared so ads can still appear.
            if (GameServiceHelper.showSystemPushDialog(mContext)) {
                skipServiceInfo = false;
            } else if (GameServiceHelper.showFloatingPermissionDialog(mContext)) {
                skipServiceInfo = false;
            }
        }
    }

    /**
     * 显示 banner 广告
     */
    private void showBannerAds(final Map<AdInfo, BannerInfo.BannerInfoDetial> adMap, final int page, final String adCode, final String keyTime) {
        // Only channel "1" shows banners. The first ad's image is loaded before the dialog is
        // built, and the dialog is built inside the queued task.
        if (!"1".equals(App.getChannelId()))
            return;
        loadAdImage(adMap.keySet().iterator().next().getActivityImg(), page, () -> {
            AdDialog dialog = new AdDialog(this, new ArrayList<>(adMap.keySet()));
            // A visitor who clicks is sent to login and the dialog stays open; otherwise the
            // banner opens, the click is logged, the dialog closes and the queue advances.
            dialog.setOnAdClickListener((view, adInfo) -> {
                if (checkVisitorLogin()) {
                    return;
                }
                openBanner(adMap.get(adInfo), page);
                ((HomePresenter) mPresenter).logAdClicked(dialog.getCurrentAd());
                dialog.dismiss();
                nextSerialTask();
            });
            // Closing always advances the queue; when "don't remind" is checked, today's date is
            // cached under keyTime.
            dialog.setOnCloseListener(isChecked -> {
                AnalyticsTracker.trackAdPopup(isChecked, adCode, false);
                ((HomePresenter) mPresenter).logAdClicked((dialog.getCurrentAd()));
                nextSerialTask();
                if (isChecked){
                    CacheHelper.putCache(keyTime, DateHelper.today());
                }
            });
            showAdDialog(dialog);
        });
    }

    private void addTabs(List<HomeTab> tabs) {
        for (HomeTab tab : tabs) {
            BottomBarTab barTab = new BottomBarTab(this, tab.getTabType(), tab.getTabIndex(), tab.getTabKey(), tab.isSelected());
            mBottomBarHome.addItem(barTab);
        }
        // The listener and pager binding are set after every tab item has been added.
        mBottomBarHome.setOnTabSelectedListener(this);
        mBottomBarHome.bindViewPage(mViewPager);
    }

    public void setPendingToast(String pendingToast) {
        this.pendingToast = pendingToast;
    }

    @Override
    protected void showStartupAds() {
        if (StringUtils.contentEquals("1", "2")) {
            return;
        }

        // The stored image dialog is queued before the medal dialog, so they show one after
        // another.
        if (canShowAds()) {
            showImageDialog("adv_image", false);
            showImageDialog("medal_picture_url", true);
        }

    }

    @Override
    public void showLoginFailure(String msg) {
        LoginDialogHelper.showLoginPrompt(this, msg);
    }

    @Override
    public void setLoggedIn(boolean success) {
        // Cleared on any login result. A failure with no network stays silent; with a network,
        // confirming the dialog wipes user data, opens quick login and finishes this screen.
        inBackground = false;
        if (success) {
            mPresenter.refreshUserInfo();
            if (currentFragment instanceof HomeTabFragment) {
                ((HomeTabFragment) currentFragment).requestHomeData(false);
            }
        } else {
            if (!NetworkUtil2.isNetworkConnected(this))
                return;
            OneButtonDialog.showMessageWithAction(this, this.getString(R.string.autoLogin_failed),
                    new OneButtonDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            UserLogout.clearUserData(getContext(), false, true);
                            QuickLoginActivity.start7(HomePageActivity.this, 1);
                            finish();
                        }
                    });
        }
    }

    @OnClick(R.id.homeact_guide_next)
    public void guideNextClicked() {
        // Repeated taps within the throttle window are ignored.
        if (ClickThrottle.isTapThrottled()) {
            return;
        }
        // Marks the service-info guide as shown, opens it for product "PRODUCT68", hides the
        // overlay and stores first-enter as false so checkFirstEnterGuide does not show it again.
        SpHelper.put(getContext(), "key_show_serviceinfo_guide", true);
        ServiceInfoActivity.start(this, "PRODUCT68", true);
        setGuideVisibility(View.GONE);
        SpHelper.put(getContext(), "FirstEnterHomeKey", false);
    }

    @Override
    public void setGuideVisibility(int visibility) {
        mHomeGuide.setVisibility(visibility);
    }

    @Override
    protected void initEvent() {
        ((HomePresenter) mPresenter).subscribeEvent(TagHolder.class, tagHolder -> {
            // The sticky TagHolder is removed before the tag is opened, so it is not delivered
            // again to later subscribers.
            RxBus2.getInstance().removeSticky(TagHolder.class);
            IntentUtils.openByTag(mContext, tagHolder.getTag());
        }, true);
    }

    @Override
    public void showMessage(String msg) {
        // The dialog is built on the first call and reused after that; confirming it opens the
        // verification web page.
        if (promptDialog == null) {
            promptDialog = new PromptDialog(HomePageActivity.this);
            promptDialog.setContentText(msg);
            promptDialog.setCanceledOnTouchOutside(false);
            promptDialog.setCancelable(false);
            promptDialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    WebViewActivity.openPageChecked(HomePageActivity.this,
                            getString(R.string.verified), AppConstants.HOMEPAGE_WEBVIEW);
                }
            });
        }
        promptDialog.show();
    }

    @Override
    protected void onDestroy() {
        ImmersionBar.with(this).destroy();
        try {
            unregisterReceiver(connectivityReceiver);
            super.onDestroy();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The video player gets the back key first; members then send the task to the
            // background, and visitors fall through to the default handling.
            if (JZVideoPlayer.backPress())
                return true;
            if ("member".equals(UserConfig.getUserType())) {
                moveTaskToBack(true);
                inBackground = true;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A re-delivered intent only changes the tab; push and deep-link extras are not processed
        // again.
        selectTab(intent.getIntExtra("tab_position", 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refresh runs before the pending toast is shown.
        refreshHomeTab();
        showPendingToast(pendingToast);
    }

    @Override
    public void onTabSelected(int position, int prePosition) {
        // currentFragment is updated before the pager scrolls, so code that reads it right away
        // sees the new tab.
        currentFragment = viewPagerAdapter.getFragment(position);
        mViewPager.setCurrentItem(position, true);
        if (position == 0) {
            ObtarenAgent.track(AppInfo.getContext(), "tab_home");
            // Home and mine re-show their banner only when loadAdImage deferred it.
            if (homeBannerEnabled)
                showBannerAds(homeBannerAds, 0, "3","key_home_box_banner_no_reminder_time");
        } else if (position == HomeViewPagerAdapter.getVoiceTabIndex()) {
            // The room tab sets up the status bar through ImmersionBar and tracks a room page
            // visit with "0".
            ImmersionBar.with(this).b(true).k(true).l(R.color.white).init();
            AnalyticsTracker.trackRoomHomePage("0");
        } else if (position == HomeViewPagerAdapter.getFoundTabIndex()) {
            ObtarenAgent.track(AppInfo.getContext(), "tab_find");
        } else if (position == HomeViewPagerAdapter.getMineTabIndex()) {
            ObtarenAgent.track(AppInfo.getContext(), "tab_mine");
            if (mineBannerEnabled)
                showBannerAds(mineBannerAds, HomeViewPagerAdapter.getMineTabIndex(), "12","key_mine_box_banner_no_reminder_time");
        }
    }

    @Override
    public void onTabUnselected(int position) {
    }

    @Override
    public void onTabReselected(int position) {
    }

    @Override
    public void logCode(int code) {
        AppLog.verbose(code);
    }

    public void selectTab(int position) {
        if (mBottomBarHome != null) {
            mBottomBarHome.setCurrentItem(position);
        }
    }

    /**
     * 是否有 banner
     */
    private void setBannerEnabled(int position, boolean enabled) {
        // Only page 0 and the mine page keep a flag; other positions are ignored.
        if (position == 0) {
            homeBannerEnabled = enabled;
        } else if (position == HomeViewPagerAdapter.getMineTabIndex()) {
            mineBannerEnabled = enabled;
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        handlePushIntent();
        handleDeepLink();

        ImmersionBar.with(this).init();

        AppConstants.PENDING_FLAG = v.a(this);

        // Both maps start empty; showBanner fills them from presenter results.
        homeBannerAds = new HashMap<>();
        mineBannerAds = new HashMap<>();

        setupViewPager();
        mPresenter.start();
        registerNetworkReceiver();
        checkFirstEnterGuide();
        checkSkipServiceInfo();

        // After the splash screen members auto-login; on other entries user info is refreshed,
        // except during the novice first entry.
        fromSplash = getIntent().getBooleanExtra("com.lornelia.cloud.activity.KEY_FROM_SPLASH_PAGE", false);
        if (fromSplash) {
            if ("member".equals(UserConfig.getUserType())) {
                mPresenter.autoLogin();
            }
        } else {
            if (!isNoviceFirstEnter()) {
                mPresenter.refreshUserInfo();
            }
        }
        showStartupAds();

        QueueFloatingManager.getInstance().checkQueueOnResume();

        mPresenter.requestBanner(0);
        // Banners are requested for the home and mine pages only, and the results come back
        // through showBanner.
        mPresenter.requestBanner(HomeViewPagerAdapter.getMineTabIndex());

        mPresenter.loadConfig();

        checkX86Update();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_page;
    }

    /**
     * 设置底部图标 RedDot
     */
    public void setTabRedDot(int i, boolean showRedDot) {
        BottomBarTab tab = mBottomBarHome.getItem(i);
        // A null tab is ignored.
        if (tab != null) {
            tab.setRedDot(showRedDot);
        }
    }

    @Override
    public void showBanner(Map<AdInfo, BannerInfo.BannerInfoDetial> map, final int page) {
        // Banners received while ads are blocked are dropped, not stored.
        if (!canShowAds()) {
            return;
        }

        if (page == 0) {
            homeBannerAds = map;
            showBannerAds(homeBannerAds, page, "3","key_home_box_banner_no_reminder_time");
        } else if (page == HomeViewPagerAdapter.getMineTabIndex()) {
            mineBannerAds = map;
            showBannerAds(mineBannerAds, page, "12","key_mine_box_banner_no_reminder_time");
        }
    }

    private void showImageDialog(String key, boolean delete) {
        // Each stored image URL is shown at most once, because its key is removed before the
        // dialog is queued.
        String imageUrl = SpHelper.get(this, key, "");
        if (TextUtils.isEmpty(imageUrl))
            return;
        SpHelper.remove(this, key);
        HomePageActivity that = this;
        MedalDialog iconDialog = new MedalDialog(this, imageUrl, delete, () -> {
            nextSerialTask();
        });
        addSerialTask(() -> {
            // The medal dialog also asks the presenter to delete its message when it shows, and
            // closing it advances the queue.
            if (delete) {
                ((HomePresenter) mPresenter).deleteMsg(that);
            }
            iconDialog.showDialog();
        });
    }

    private void loadAdImage(String imageUrl, int page, SerialTaskRunner.Task task) {
        GlideUtils.loadIntoTarget(this, imageUrl, new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> glideAnimation) {
                // If the image finishes loading while the pager is on that page (for example page
                // 0 on the home tab), the flag goes false and the popup is queued now; on any
                // other page the flag goes true, so onTabSelected reloads the image later.
                boolean loadingComplete = mViewPager.getCurrentItem() == page;
                setBannerEnabled(page, !loadingComplete);
                if (loadingComplete)
                    addSerialTask(task);
            }
        });
    }

    private void showAdDialog(AdDialog dialog) {
        dialog.getPopup()
                .showWithOffset(-12);
    }

    private void openBanner(BannerInfo.BannerInfoDetial banner, int page) {
        // Page 0 opens banners with source 1 and any other page with 7.
        BannerHelper.open(mContext, banner, page == 0 ? 1 : 7);
    }

    public interface HomePageCallback {
        void onResult2(boolean success);
    }

    public static void start(Context context) {
        // Launches without the splash flag, on tab 0.
        startHome(context, false, 0);
    }

    public static void startHome(Context context, boolean fromSplash, int tabpos) {
        Intent intent = new Intent(context, HomePageActivity.class);
        intent.putExtra("com.lornelia.cloud.activity.KEY_FROM_SPLASH_PAGE", fromSplash);
        intent.putExtra("tab_position", tabpos);
        context.startActivity(intent);
    }

    public static void startHomeNewTask(Context context) {
        Intent i = new Intent(context, HomePageActivity.class);
        // No extras are set, so "tab_position" reads as 0 and the splash flag as false wherever
        // they are read.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }
}
