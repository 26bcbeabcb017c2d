/*
 * Hosts the main tabbed screen: a ViewPager of tab fragments kept in step with a bottom tab bar.
 * The tabs are first built from a tab list cached as JSON, or from built-in defaults, and rebuilt
 * when the presenter delivers the server tab menu through showBottomTabs. Launch intents, new
 * intents and bus events (RxBus scheme and category events, EventBus expose events) are routed
 * into tab selection or into web and service pages, with dealSchemeJump as the common switch on a
 * "path" value. Presenter results come back through the view-contract callbacks, which drive token
 * refresh, update checks and the mine-tab ad dialog. initViews must build the pager adapter in
 * initFragment before asking the presenter for tabs, because generateConfigTabs writes into that
 * adapter.
 */
package com.lornelia.cloud.app.home.newhomepage;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.api.connection.ConnectionHelper;
import com.lornelia.cloud.app.expose.ExposeReporter;
import com.lornelia.cloud.app.home.HomeViewPagerAdapter;
import com.lornelia.cloud.app.home.adapter.HomeTabGuideAdapter;
import com.lornelia.cloud.app.home.dialog.X86apkUpdateDialog;
import com.lornelia.cloud.app.home.gametab.fragment.GameTabFragmentNew;
import com.lornelia.cloud.app.queuefloating.QueueFloatingManager;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.lornelia.cloud.app.testserver.util.AutoTestNetDelayManager;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.app.webview.WebViewFragment;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.SecretBean;
import com.lornelia.cloud.bean.TabMenuBean;
import com.lornelia.cloud.components.SerialTaskRunner;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.expose.ExposeManager;
import com.lornelia.cloud.mode.LoginMode;
import com.lornelia.cloud.util.BannerHelper;
import com.lornelia.cloud.util.AnalyticsEvents;
import com.lornelia.cloud.util.AppLinks;
import com.lornelia.cloud.util.CidHolder;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.DateHelper;
import com.lornelia.cloud.util.IntentUtil;
import com.lornelia.cloud.util.LogoutHelper;
import com.lornelia.cloud.util.NetworkUtils;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.util.StatusBarUtil;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.SystemUtil;
import com.lornelia.cloud.util.ToastUtil2;
import com.lornelia.cloud.util.Urls;
import com.lornelia.cloud.util.UserState;
import com.lornelia.cloud.util.ImageLoadUtils;
import com.lornelia.cloud.util.addialog.AdDialogBuilder;
import com.lornelia.cloud.util.addialog.bean.AdInfo;
import com.lornelia.cloud.wiget.dialog.OneButtonDialog;
import com.lornelia.cloud.wiget.view.bottomnavigationbar.BottomBar;
import com.lornelia.cloud.wiget.view.bottomnavigationbar.BottomBarTab;
import com.gyf.immersionbar.ImmersionBar;
import com.google.gson.reflect.TypeToken;

import rxevent.CategorySelectEvent;
import rxevent.DoubleTapEvent;
import rxevent.MessageReceivedEvent;
import rxevent.SchemeJumpEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import hometab.HomeTabItem;

import event.ExposeEvent;

/**
 * The presenter reports back through the contract callbacks below (showBottomTabs,
 * showHomeBoxBanner, refreshTokenResult), and the activity listens to its own bottom bar for tab
 * selection.
 */
public class HomePageActivityNew extends BaseAcitivity<HomePagePresenterNew> implements HomePageContractNew.View, BottomBar.OnTabSelectedListener {

    /**
     * Bottom bar positions match ViewPager page indexes; initBottomBar links the two with
     * setupWithViewPager.
     */
    @BindView(R.id.bottom_bar_home)
    BottomBar mBottomBarHome;
    @BindView(R.id.homeact_viewPager)
    ViewPager mViewPager;
    /**
     * Horizontal guide strip with one entry per tab, built in showTabGuide only after the server
     * tab menu arrives.
     */
    @BindView(R.id.rv_guide)
    RecyclerView mRvGuide;

    /**
     * Created in initFragment; generateConfigTabs, onTabSelected and the category subscription all
     * use it afterwards.
     */
    private HomeViewPagerAdapter mHomeViewPagerAdapter;

    /**
     * Captured once when the activity object is created, so it holds the user type seen at that
     * moment rather than the current one.
     */
    private final String mUserType = UserState.getUserType();
    /**
     * 是否通过跳过按钮跳过了广告
     */
    private boolean mIsSkipNumber;

    /**
     * 是否从启动页进入
     */
    public boolean isFromSplash = false;
    /**
     * 从启动页进入时延迟请求
     */
    public boolean isDelayRequest = false;
    /**
     * Set when a member presses back and the task moves to the background. refreshData then
     * re-runs the skip check and a silent token refresh on the next resume, and refreshTokenResult
     * clears it. While it is true, the connectivity receiver does not schedule a new delay test.
     */
    public boolean mIsNeedRefreshData = false;
    /**
     * Ads for the mine tab, each AdInfo mapped to the banner detail used when that ad is clicked;
     * starts as an empty map in initViews and is replaced by showHomeBoxBanner.
     */
    private Map<AdInfo, BannerInfo.BannerInfoDetial> mMineBoxBannerInfoMap;
    /**
     * True when the ad image finished loading while another tab was showing; selecting the mine
     * tab then calls showAdDlg again with the stored map.
     */
    private boolean mSkipMineAdDialogShow;
    private HomeTabGuideAdapter mTabGuideAdapter;
    /**
     * Fetched lazily on the first connectivity broadcast and reused afterwards.
     */
    private ConnectivityManager mNetManager;

    /**
     * Message stored by closeVerifiedDialog and shown as a toast on the next onResume.
     */
    private String mTipMsg;
    /**
     * Handles the two actions registered in registerMsgReceiver. A message broadcast is forwarded
     * as a MessageReceivedEvent on RxBus. A connectivity change schedules a network delay test
     * only if a network is available, no post-background token refresh is pending, and automatic
     * IDC selection is on.
     */
    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.logMessage("onReceive");
            if ("com.lornelia.cloud.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                RxBus.getInstance().publish(MessageReceivedEvent.class);
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                if (mNetManager == null) {
                    mNetManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                }
                NetworkInfo info = mNetManager.getActiveNetworkInfo();
                // 网络可用时重新测速
                if (info != null && info.isAvailable()
                        && !mIsNeedRefreshData && UserState.isAutoSelectIdc()) {
                    AutoTestNetDelayManager.getInstance().scheduleDelayTest();
                }
            }
        }
    };

    /**
     * Turns the server tab menu into HomeTabItems, caches them under MAIN_TAB_MENU for
     * generateTabs on the next launch, then refreshes the pager, the bottom bar and the guide
     * strip, and selects the first tab. Example: menus [tab_home, tab_game, tab_my_game_lib,
     * tab_voice, tab_mine] with version code 668 give four tabs and an offscreen limit of 4. With
     * version code 667, the game library tab is also left out and three tabs remain. A null or
     * empty list changes nothing, so the cached tabs stay.
     */
    private void generateConfigTabs(List<TabMenuBean> tabMenuBeans) {
        if (tabMenuBeans != null && tabMenuBeans.size() > 0) {
            ArrayList<HomeTabItem> tabItems = new ArrayList<>();
            for (TabMenuBean tabMenuBean : tabMenuBeans) {
                if ("tab_my_game_lib".equals(tabMenuBean.getJump_link())) {
                    //6.6.8和配置判断
                    if (isVersionCode668()) {
                        tabItems.add(new HomeTabItem(tabMenuBean.getMenu_name(), tabMenuBean.getMenu_icon(), tabMenuBean.getMenu_icon_select(), tabMenuBean));
                    }
                } else {
                    tabItems.add(new HomeTabItem(tabMenuBean.getMenu_name(), tabMenuBean.getMenu_icon(), tabMenuBean.getMenu_icon_select(), tabMenuBean));
                }
            }
            // The break stops after the first tab_voice item, so only one such entry is removed.
            Iterator<HomeTabItem> iterator = tabItems.iterator();
            while (iterator.hasNext()) {
                HomeTabItem item = iterator.next();
                if (item.getTabMenu() != null
                        &&item.getTabMenu().getJump_link() != null
                        && TextUtils.equals("tab_voice", item.getTabMenu().getJump_link())) {
                    // 存在则移除，重新写入缓存
                    iterator.remove();
                    break;
                }
            }
            // Written after the removal, so that tab_voice entry is not stored in the cache.
            CloudDataStore.putAppPreference("MAIN_TAB_MENU", GsonHelper.getGson().toJson(tabItems));
            mHomeViewPagerAdapter.updateData(tabItems);
            // An offscreen limit equal to the tab count keeps every created fragment alive across
            // tab switches.
            mViewPager.setOffscreenPageLimit(tabItems.size());
            initBottomBar(tabItems);
            // Always resets the selection to the first position, whatever tab was showing before
            // the server menu arrived.
            setBottomSelect(0);
            List<TabMenuBean> guideMenus = new ArrayList<>();
            for (HomeTabItem item : tabItems) {
                guideMenus.add(item.getTabMenu());
            }
            // Built from the filtered tabItems rather than the raw menus, so guide positions line
            // up with the bottom bar positions that onTabSelected uses to mark items as shown.
            showTabGuide(guideMenus);
            Map<String,String> properties = new HashMap<>();
            properties.put("trigger_number","55");
            properties.put("alter_string", StringUtils.getTabTitle(tabMenuBeans.get(0).getClick_type(),tabMenuBeans.get(0).getJump_link()));
        }
    }

    /**
     * Creates a new adapter on each call, replacing any earlier guide list.
     */
    private void showTabGuide(List<TabMenuBean> tabMenuBeans) {
        mTabGuideAdapter = new HomeTabGuideAdapter(tabMenuBeans);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvGuide.setLayoutManager(layoutManager);
        mRvGuide.setAdapter(mTabGuideAdapter);
    }

    /**
     * Reads the cached tab list written by generateConfigTabs. When nothing usable is cached (null
     * or an empty list), it builds defaults: home and game, the game library only when the version
     * code is at least 668, and mine only for members. Example: a visitor on version 668 gets
     * three tabs: home, game and game library. Every default item carries a TabMenuBean, which
     * onTabSelected reads for the jump link.
     */
    private ArrayList<HomeTabItem> generateTabs() {
        ArrayList<HomeTabItem> homeTabItems = GsonHelper.getGson().fromJson(
                CloudDataStore.readAppPreference("MAIN_TAB_MENU", ""),
                new TypeToken<ArrayList<HomeTabItem>>() {
                }.getType()
        );
        if (homeTabItems == null || homeTabItems.size() == 0) {
            homeTabItems = new ArrayList<>();
            homeTabItems.add(new HomeTabItem(getString(R.string.tab_home_title), R.mipmap.ic_tab_home_nor, R.mipmap.ic_tab_home_pre, false, new TabMenuBean("tab_home", 1)));
            homeTabItems.add(new HomeTabItem(getString(R.string.tab_game_title), R.mipmap.ic_tab_game_nor, R.mipmap.ic_tab_game_pre, false, new TabMenuBean("tab_game", 1)));
            if (isVersionCode668()) {
                homeTabItems.add(new HomeTabItem(getString(R.string.app_name), R.mipmap.tab_btn_ku_nor, R.mipmap.tab_btn_ku_pr, false, new TabMenuBean("tab_my_game_lib", 1)));
            }
            if (UserState.isMember()) {
                homeTabItems.add(new HomeTabItem(getString(R.string.tab_mine_title), R.mipmap.ic_tab_me_nor, R.mipmap.ic_tab_me_pre, false, new TabMenuBean("tab_mine", 1)));
            }
        } else {
          //缓存中存在 tab_voice 时去除
            Iterator<HomeTabItem> iterator = homeTabItems.iterator();
            // Same single removal as in generateConfigTabs, applied to whatever the cache holds.
            while (iterator.hasNext()) {
                HomeTabItem item = iterator.next();
                if (item.getTabMenu() != null
                        &&item.getTabMenu().getJump_link() != null
                        && TextUtils.equals("tab_voice", item.getTabMenu().getJump_link())) {
                    // 存在则移除
                    iterator.remove();
                    break;
                }
            }
        }
        return homeTabItems;
    }

    /**
     * Has two paths. When the bar already has the same non-zero number of tabs, each existing tab
     * is updated in place, and the listener and pager link set earlier stay as they are. Otherwise
     * all tabs are recreated, the listener and pager link are set again, and the double-tap
     * detector may be attached. Example: four cached tabs followed by four server tabs take the
     * in-place path; three server tabs force a rebuild.
     */
    private void initBottomBar(List<HomeTabItem> tabItems) {
        if (mBottomBarHome.getTabSize() > 0 && mBottomBarHome.getTabSize() == tabItems.size()) {
            for (int i = 0; i < tabItems.size(); i++) {
                HomeTabItem item = tabItems.get(i);
                BottomBarTab tab = mBottomBarHome.getTab(i);
                if (item.getTabMenu() != null) {
                    tab.setmResIcon(item.getIcon());
                    tab.setmResSelectIcon(item.getSelectIcon());
                    tab.setmTitle(item.getTitle());
                    tab.setmSelectColor(item.getTabMenu().getMenu_name_color());
                    tab.setmMsgRemind(item.getTabMenu().getMsg_remind());
                } else {
                    tab.setmResIcon(item.getIcon());
                    tab.setmResSelectIcon(item.getSelectIcon());
                    tab.setmTitle(item.getTitle());
                    tab.setmSelectColor(null);
                    tab.setmMsgRemind(0);
                }
                tab.setTabPosition(i);
            }
        } else {
            mBottomBarHome.clearTabs();
            for (HomeTabItem item : tabItems) {
                if (item.getTabMenu() != null) {
                    mBottomBarHome.addTab(new BottomBarTab(this, item.getIcon(), item.getSelectIcon(), item.getTitle(), item.getTabMenu().getMenu_name_color(), item.getTabMenu().getMsg_remind(), item.isSelectable()));
                } else {
                    mBottomBarHome.addTab(new BottomBarTab(this, item.getIcon(), item.getSelectIcon(), item.getTitle(), 0, item.isSelectable()));
                }
            }
            mBottomBarHome.setOnTabSelectedListener(this);
            mBottomBarHome.setupWithViewPager(mViewPager);
            // The double-tap detector is only attached when the bar reports 0 as its previous
            // position, and only on the rebuild path.
            if (mBottomBarHome.getPreItemPosition() == 0) {
                final GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        return super.onDoubleTapEvent(e);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        return super.onSingleTapConfirmed(e);
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // A double tap on the home tab is published as a DoubleTapEvent on RxBus;
                        // the single-tap and double-tap-event overrides only defer to the default
                        // behaviour.
                        RxBus.getInstance().publish(new DoubleTapEvent());
                        return super.onDoubleTap(e);
                    }
                });
                // Every touch on the home tab goes to the detector, which needs the whole down/up
                // sequence to recognise a double tap.
                mBottomBarHome.getTab(HomeViewPagerAdapter.homeTabIndex).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return gestureDetector.onTouchEvent(event);
                    }
                });
            }
        }
    }

    /**
     * Builds the first pager state from generateTabs and then selects the tab_position extra,
     * which defaults to homeTabIndex. The adapter's tracked position is set to 0 before that
     * selection.
     */
    private void initFragment() {
        ArrayList<HomeTabItem> tabItems = generateTabs();
        mHomeViewPagerAdapter = new HomeViewPagerAdapter(getSupportFragmentManager(), tabItems);
        mViewPager.setAdapter(mHomeViewPagerAdapter);
        mViewPager.setOffscreenPageLimit(mHomeViewPagerAdapter.getCount());
        initBottomBar(tabItems);
        mHomeViewPagerAdapter.setCurrentPosition(0);
        setBottomSelect(getIntent().getIntExtra("tab_position", HomeViewPagerAdapter.homeTabIndex));
    }

    /**
     * Listens for the in-app message action and connectivity changes. API 34 and later require an
     * explicit exported flag when registering a receiver at runtime, hence the split. The receiver
     * is unregistered in onDestroy.
     */
    private void registerMsgReceiver() {
        IntentFilter filter = new IntentFilter("com.lornelia.cloud.MESSAGE_RECEIVED_ACTION");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if (Build.VERSION.SDK_INT >= 34) {
            registerReceiver(msgReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(msgReceiver, filter);
        }
    }

    /**
     * 读取并重置跳过标记
     */
    private void skipNumberHintIfNeed() {
        // The stored flag is reset to false as soon as it is read, so each stored value is acted
        // on once. If it was set, the method asks for push permission first and for the
        // floating-window permission only if that request returns false; either returning true
        // clears the flag. Example: flag true, both requests false, so mIsSkipNumber stays true
        // and isNeedAdDialog blocks box ads.
        mIsSkipNumber = CloudDataStore.readAppPreference("skip_number", false);
        CloudDataStore.putAppPreference("skip_number", false);
        if (mIsSkipNumber) {
            if (ConnectionHelper.Companion.requestSystemPush(mContext)) {
                mIsSkipNumber = false;
            } else if (ConnectionHelper.Companion.requestFloatingPermission(mContext)) {
                mIsSkipNumber = false;
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_page;
    }

    @Override
    protected void initEvent() {
        // Once a swipe settles (idle state), exposure timing is stopped and an ExposeEvent of type
        // 99 is posted.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    ExposeManager.getInstance().stopTiming();
                    EventBus.getDefault().post(new ExposeEvent(99));
                }
            }
        });
        // The stored sticky copy of the event is removed before navigating, then the event's
        // target is opened through IntentUtil.
        mPresenter.addRxBusSubscribe(SchemeJumpEvent.class, event -> {
            RxBus.getInstance().removeSticky(SchemeJumpEvent.class);
            IntentUtil.startTarget(mContext, event.getTarget());
        }, true);
        // The pager moves to the game tab only when the adapter has more than one page; the bottom
        // bar selection is attempted either way and is ignored by setBottomSelect when no tab
        // exists at that index.
        mPresenter.addRxBusSubscribe(CategorySelectEvent.class, event -> {
            if (mViewPager != null) {
                if (mHomeViewPagerAdapter != null) {
                    if (mHomeViewPagerAdapter.getCount() > 1) {
                        mViewPager.setCurrentItem(HomeViewPagerAdapter.getGameTabIndex(), true);
                    }
                }
            }
            setBottomSelect(HomeViewPagerAdapter.getGameTabIndex());
        }, true);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        ExposeReporter.reportExposure();
        CloudDataStore.putAppPreference("OTHER_DIALOG_IS_SHOWING", false);
        //注册EventBus
        EventBus.getDefault().register(this);
        //设置了消息点击打开WebView的功能
        initpush();
        initQueryIntent();
        ImmersionBar.with(this).init();
        // Stores the status bar height in a static field of Urls.
        Urls.PENDING_COUNT = StatusBarUtil.getStatusBarHeight(this);
        mMineBoxBannerInfoMap = new HashMap<>();
        // Must come before the presenter requests below: showBottomTabs leads to
        // generateConfigTabs, which writes into the adapter created here.
        initFragment();
        //获取全局开关
        mPresenter.getSwitchControl();
        registerMsgReceiver();//注册消息广播
        skipNumberHintIfNeed();
        // Coming from the splash screen, the update check is deferred. A member first gets a
        // silent token refresh, and refreshTokenResult runs checkUpdate once it succeeds. Any
        // other launch checks for updates at once.
        isFromSplash = getIntent().getBooleanExtra("com.lornelia.cloud.activity.KEY_FROM_SPLASH_PAGE", false);
        if (isFromSplash) {
            isDelayRequest = true;
            if ("member".equals(UserState.getUserType())) {
                mPresenter.refreshToken();//静默登录
            }
        } else {
            mPresenter.checkUpdate();
        }
        showHomeDialog();
        QueueFloatingManager.getInstance().checkQueue();
        // The result arrives in showHomeBoxBanner, which only handles the mine tab index.
        mPresenter.getBoxBanner(HomeViewPagerAdapter.getMineTabIndex());

        mPresenter.logLogin();
        //获取底部导航
        mPresenter.getBottomTabs();
        //上传推送cid
        String name = CloudDataStore.readPreference(mContext, "User_Name_Key", "");
        // Uploads the push client id together with the stored user name.
        mPresenter.upLoadGtCid(name);
        if (!CidHolder.getCid().isEmpty()) {
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            } catch (Exception e) {
            }
        }
        AnalyticsEvents.buildDeviceIdParams();
    }

    /**
     * Returns true after starting quick login when the user type is "visitor"; callers such as the
     * ad click handler stop their own action in that case.
     */
    public boolean loginIfVisitor() {
        if ((UserState.getUserType()).equals("visitor")) {
            QuickLoginActivity.start(getContext(), QuickLoginActivity.TYPE_QUICK_LOGIN);
            return true;
        }
        return false;
    }

    /**
     * Any exception, including one from a pager adapter not yet created, gives false instead of
     * propagating.
     */
    public boolean isGameListPage() {
        try {
            return mHomeViewPagerAdapter.getFragment(mHomeViewPagerAdapter.getCurrentPosition()) instanceof GameTabFragmentNew;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ImmersionBar 3 releases an activity's bar with the activity itself: no destroy call.
        EventBus.getDefault().unregister(this);
        try {
            // unregisterReceiver throws if the receiver is not registered, so failures are
            // swallowed here.
            unregisterReceiver(msgReceiver);
        } catch (Exception ignored) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first goes to the video player (for example, to leave fullscreen). A member is then
        // sent to the home screen instead of finishing, and a refresh is marked for the next
        // resume. Visitors fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (JZVideoPlayer.backPress()) {
                return true;
            } else {
                if ("member".equals(UserState.getUserType())) {
                    moveTaskToBack(true);//回到桌面
                    mIsNeedRefreshData = true;//重开应用时，需要刷新数据
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetChangeListener(int status) {
        Logger.logMessage(status);
    }

    /**
     * Callable from JavaScript. It sets WebViewFragment's static refresh flag before opening the
     * recharge page.
     */
    @JavascriptInterface
    public void recharge() {
        WebViewFragment.mNeedRefreshPage = true;
        WebViewActivity.startActivity(mContext, "\u5145\u503c", AppLinks.getRechargeUrl(), false, "", "", "");
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the first after creation: a pending token refresh, the
        // stored tip message, the secret, the global settings and the unread count.
        super.onResume();
        refreshData();
        //刷新开关
        doCloseVerifiedDialog(mTipMsg);
        //刷新密钥
        mPresenter.identifySecret();
        //全局配置
        mPresenter.getGlobalSetting();
        mPresenter.getUnreadNotificationCount(0);
    }

    /**
     * 刷新页面数据
     */
    private void refreshData() {
        // Only true after the back-to-desktop path in onKeyDown; refreshTokenResult clears the
        // flag when the refresh answers.
        if (mIsNeedRefreshData) {
            skipNumberHintIfNeed();//autoLogin
            mPresenter.refreshToken();//静默登录
        } else {
            StringUtils.isContentEqual(mUserType, UserState.getUserType());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // An existing instance that receives a new intent selects the intent's tab_position (home
        // by default) and then handles any path value it carries.
        super.onNewIntent(intent);
        setBottomSelect(intent.getIntExtra("tab_position", HomeViewPagerAdapter.homeTabIndex));
        dealSchemeJump(intent);
    }

    /**
     * The switch value comes from IntentUtil.getIntentParam on "path". Intents with neither data
     * nor extras, or with an empty path, are ignored. Example: path=tab_mine with status=1 moves
     * to the mine tab and shows the open-success toast; status=0 shows the close-success toast.
     * Any exception is printed so a malformed intent cannot crash the screen.
     */
    private void dealSchemeJump(Intent intent) {
        try {
            if (intent == null) {
                return;
            }
            if (intent.getData() == null && intent.getExtras() == null) {
                return;
            }
            String path = IntentUtil.getIntentParam(intent, "path");
            if(TextUtils.isEmpty(path)){
                return;
            }
            switch (path) {
                case "tab_home":
                    //首页
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(HomeViewPagerAdapter.getHomeTabIndex(), true);
                    }
                    setBottomSelect(HomeViewPagerAdapter.getHomeTabIndex());
                    break;
                case "tab_game":
                    //游戏库超平台
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(HomeViewPagerAdapter.getGameTabIndex(), true);
                    }
                    setBottomSelect(HomeViewPagerAdapter.getGameTabIndex());
                    break;
                case "tab_my_game_lib":
                    //我的游戏库
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(HomeViewPagerAdapter.getGameLibTabIndex(), true);
                    }
                    setBottomSelect(HomeViewPagerAdapter.getGameLibTabIndex());
                    // Posts type 900 when the intent's is_show_game_lib extra is true, otherwise
                    // type 102.
                    EventBus.getDefault().post(new ExposeEvent(intent.getBooleanExtra("is_show_game_lib", false) ? 900 : 102));
                    break;
                case "tab_mine":
                    //我的
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(HomeViewPagerAdapter.getMineTabIndex(), true);
                    }
                    setBottomSelect(HomeViewPagerAdapter.getMineTabIndex());
                    String status = IntentUtil.getIntentParam(intent, "status");
                    if (TextUtils.equals("0", status)) {
                        ToastUtil2.showLongText(getString(R.string.close_success));
                    } else if (TextUtils.equals("1", status)) {
                        ToastUtil2.showLongText(getString(R.string.open_success));
                    }
                    break;
                // Without a productCode the method returns without opening anything.
                case "serviceInfo":
                    String productCode = IntentUtil.getIntentParam(intent, "productCode");
                    if (TextUtils.isEmpty(productCode)) {
                        return;
                    }
                    NewServiceInfoActivity.start(mContext, productCode);
                    break;
                case "web":
                    // A URL is required; the title may be empty.
                    String url = IntentUtil.getIntentParam(intent, "url");
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    String title = IntentUtil.getIntentParam(intent, "title");
                    WebViewActivity.startActivity(mContext, title, url);
                    break;

                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops exposure timing only when it is running, so a pause after an idle scroll does not
        // stop it twice.
        if (ExposeManager.getInstance().isRunning()) {
            ExposeManager.getInstance().stopTiming();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are forwarded only to the fragment at the adapter's current position.
        if (mHomeViewPagerAdapter != null) {
            Fragment fragment = mHomeViewPagerAdapter.getFragment(mHomeViewPagerAdapter.getCurrentPosition());
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void setBottomSelect(int position) {
        // When the bar is missing or getTab returns null for the position, nothing changes, so
        // stale or out-of-range indexes from intents and events are ignored.
        if (mBottomBarHome != null && mBottomBarHome.getTab(position) != null) {
            mBottomBarHome.setCurrentItem(position);
        }
    }

    public void refreshUnReadCount() {
    }

    public void setUnReadDot(int position, boolean isShow) {
        // Only tabs whose message-remind value is 1 can show the red dot; the call does nothing
        // for any other tab.
        BottomBarTab tab = mBottomBarHome.getTab(position);
        if (tab == null) {
            return;
        }
        if (tab.getMsgRemind() == 1) {
            tab.setRedDot(isShow);
        }
    }

    @Override
    public void onTabSelected(int position, int prePosition) {
        // Keeps the adapter's tracked position and the pager in step with the bar. The jump link
        // lookup needs a TabMenuBean on the item, which every item built in this class has. Only
        // three branches have side effects. tab_voice switches the status bar to white with dark
        // text. tab_my_game_lib posts an ExposeEvent based on the launch intent's extra. tab_mine
        // re-shows a deferred ad.
        mHomeViewPagerAdapter.setCurrentPosition(position);
        mViewPager.setCurrentItem(position, true);
        String link = mHomeViewPagerAdapter.getItems().get(position).getTabMenu().getJump_link();
        if (TextUtils.equals("tab_home", link)) {
            Map<String,String> properties = new HashMap<>();
            properties.put("trigger_number","53");
            properties.put("alter_string",getString(R.string.tab_home_title));
        } else if (TextUtils.equals("tab_game", link)) {
            Map<String,String> properties = new HashMap<>();
            properties.put("trigger_number","53");
            properties.put("alter_string",getString(R.string.tab_game_title));
        } else if (TextUtils.equals("tab_my_game_lib", link)) {
            Map<String,String> properties = new HashMap<>();
            properties.put("trigger_number","53");
            properties.put("alter_string",getString(R.string.tab_game_lib_title));
            EventBus.getDefault().post(new ExposeEvent(getIntent().getBooleanExtra("is_show_game_lib", false) ? 900 : 102));
        } else if (TextUtils.equals("tab_voice", link)) {
            ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(true).statusBarColor(R.color.white).init();
            AnalyticsEvents.buildRoomHomepageParams("0");
            Map<String,String> properties = new HashMap<>();
            properties.put("trigger_number","53");
            properties.put("alter_string",getString(R.string.tab_live_title));
        } else if (TextUtils.equals("tab_mine", link)) {
            Map<String,String> properties = new HashMap<>();
            properties.put("trigger_number","53");
            properties.put("alter_string",getString(R.string.tab_mine_title));
            // The pager was moved to this tab above; downloadImageAndCheckPage compares its
            // current item against the mine index when the image is ready.
            if (mSkipMineAdDialogShow) {
                showAdDlg(mMineBoxBannerInfoMap, "12", "key_mine_box_banner_no_reminder_time");
            }
        } else {
            HomeViewPagerAdapter.getWebTabIndex();
        }
        if (mTabGuideAdapter != null) {
            // Index checked because the guide list is built separately from the bar and can differ
            // in size; the selected item is marked shown and redrawn.
            if (position < mTabGuideAdapter.getData().size()) {
                mTabGuideAdapter.getData().get(position).setShowed(true);
                mTabGuideAdapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onTabReselected(int position) {

    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void refreshTokenResult(boolean isSuccess) {
        // Cleared on both success and failure, so the next resume does not repeat the refresh.
        mIsNeedRefreshData = false;
        if (isSuccess) {
            isDelayRequest = false;
            isDelayRequest = false;
            // Success runs the update check deferred in initViews and reports the login with the
            // stored phone number and password.
            mPresenter.checkUpdate();
            LoginMode.reportLoginBusiness(
                    CloudDataStore.readPreference(this, "UserPhoneNum", ""),
                    CloudDataStore.readPreference(this, "UserPsw", ""), mContext);
        } else {
            // With no network the failure is ignored silently; otherwise the dialog's button
            // clears user data, opens quick login and finishes this screen.
            if (!NetworkUtils.isNetworkAvailable(this)) {//无网络时忽略请求失败提示
                return;
            }
            OneButtonDialog.showMessageWithListener(this, getString(R.string.autoLogin_failed), new OneButtonDialog.OneButtonListener() {
                @Override
                public void oneBtnClicked() {
                    LogoutHelper.clearUserData(getContext(), true);
                    QuickLoginActivity.start(mContext, QuickLoginActivity.TYPE_QUICK_LOGIN);
                    finish();
                }
            });
        }
    }

    public void closeVerifiedDialog(String msg) {
        // Only stores the message; doCloseVerifiedDialog shows it on the next onResume.
        mTipMsg = msg;
    }

    @Override
    public void setNonmemberCouponConfig() {
    }

    @Override
    public void showSecretDialog(SecretBean bean) {
    }

    @Override
    public void showBottomTabs(List<TabMenuBean> tabs) {
        // Presenter callback carrying the server tab menu; see generateConfigTabs.
        generateConfigTabs(tabs);
    }

    /**
     * Does nothing unless App.getFixedValue() equals "1". Needs a non-empty map: the image of the
     * first key is downloaded, and the dialog is shown only through downloadImageAndCheckPage. The
     * dialog lists every key. The click and no-reminder paths both log the ads and call
     * exeNextAction, the counterpart of addActionQueue used when the dialog is queued.
     */
    private void showAdDlg(Map<AdInfo, BannerInfo.BannerInfoDetial> boxBannerInfoMap, String location, String key) {
        if (!"1".equals(App.getFixedValue())) {
            return;
        }

        String imgUrl = boxBannerInfoMap.keySet().iterator().next().getActivityImg();

        downloadImageAndCheckPage(imgUrl, () -> {
            AdDialogBuilder builder = new AdDialogBuilder(HomePageActivityNew.this, new ArrayList<>(boxBannerInfoMap.keySet()));

            builder.setOnAdClickListener((imageView, adInfo) -> {
                // A visitor is sent to login and the dialog stays open; otherwise the clicked ad's
                // banner detail is handled and the dialog dismissed.
                if (loginIfVisitor()) {
                    return;
                }
                handleClickAdDialog(boxBannerInfoMap.get(adInfo));
                mPresenter.logAdClicked(builder.getAdInfoList());
                builder.dismiss();
                exeNextAction();
            });
            builder.setOnNoReminderListener(noReminder -> {
                AnalyticsEvents.buildAdPopupParams(noReminder, location, false);
                mPresenter.logAdClicked(builder.getAdInfoList());
                exeNextAction();
                // Choosing no-reminder stores today's date under the given preference key.
                if (noReminder) {
                    String currentTime = DateHelper.getToday();
                    CloudDataStore.putAppPreference(key, currentTime);
                }
            });
            setSizeAndShow(builder);

            ExposeManager.getInstance().stopTiming();
            // Exposure is recorded for the first ad in the dialog's list, after any running timing
            // is stopped.
            ExposeManager.getInstance().addExposure(6, GsonHelper.getGson().toJson(builder.getAdInfoList().get(0)), "\u6211\u7684\u9875\u9762\u5e7f\u544a", "\u6211\u7684\u9875\u9762\u5e7f\u544a");
        });
    }

    private void setSizeAndShow(AdDialogBuilder builder) {
        // Applies the builder's default style before showing.
        builder.applyDefaultStyle().show(-12, 1);
    }

    /**
     * 下载广告图片，成功后检查当前页面
     *
     * @param imgUrl 广告图片
     * @param action 完成后要执行的操作
     */
    private void downloadImageAndCheckPage(String imgUrl, SerialTaskRunner.Task action) {
        // Work happens only when the drawable is ready; a failed load leaves the flag unchanged
        // and shows no dialog. Example: the image arrives while the home tab is showing, so the
        // flag becomes true and nothing is queued; selecting the mine tab later calls showAdDlg
        // again and, if the mine tab is current when the image arrives, queues it.
        ImageLoadUtils.loadDrawable(mContext, imgUrl, new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // 仅当前处于我的页面时加入弹窗队列，否则切换到我的页面时再弹
                boolean isToMine = mViewPager.getCurrentItem() == HomeViewPagerAdapter.getMineTabIndex();
                mSkipMineAdDialogShow = !isToMine;
                if (isToMine) {
                    addActionQueue(action);
                }
            }
        });
    }

    @Override
    public void showHomeBoxBanner(Map<AdInfo, BannerInfo.BannerInfoDetial> boxBannerInfoMap, int position) {
        // Box ads are skipped while mIsSkipNumber is set, and only results for the mine tab index
        // are stored and shown.
        if (!isNeedAdDialog()) {
            return;
        }
        if (position == HomeViewPagerAdapter.getMineTabIndex()) {
            mMineBoxBannerInfoMap = boxBannerInfoMap;
            showAdDlg(mMineBoxBannerInfoMap, "12", "key_mine_box_banner_no_reminder_time");
        }
    }

    private boolean isNeedAdDialog() {
        //通过跳过计数的不再进行弹窗广告
        return !mIsSkipNumber;
    }

    private void handleClickAdDialog(BannerInfo.BannerInfoDetial infoDetial) {
        // Passes the fixed value 7 to BannerHelper with the clicked banner detail.
        BannerHelper.handleBannerClick(mContext, infoDetial, 7);
    }

    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        // The null check turns repeated calls into no-ops while a lock is held; releaseWakeLock
        // nulls the field so the next call creates a fresh partial wake lock.
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        if (null != wakeLock) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    int counter = 0;
    PowerManager.WakeLock wakeLock = null;

    /**
     * 监控主线程转发的Event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toCloudComputer(ExposeEvent event) {
        // 跳转至游戏库
        if (101 == event.getType()) {
            // Delivered by EventBus on the main thread. Type 101 moves both the pager and the bar
            // to the game library tab; type 999 only changes the bottom bar selection to home.
            if (mViewPager != null) {
                mViewPager.setCurrentItem(HomeViewPagerAdapter.getGameLibTabIndex(), true);
            }
            setBottomSelect(HomeViewPagerAdapter.getGameLibTabIndex());
            // 跳转至首页
        } else if (999 == event.getType()) {
            setBottomSelect(HomeViewPagerAdapter.getHomeTabIndex());
        }
    }

    private boolean isVersionCode668() {
        // Version code 668 or higher enables the game library tab in both generateTabs and
        // generateConfigTabs.
        return SystemUtil.getVersionCode() >= 668;
    }

    private void initpush() {
        // Opens a web page from push extras when the action extra equals "mipush" and a url is
        // present; a missing title becomes an empty string.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("action")) && !TextUtils.isEmpty(getIntent().getStringExtra("url")) && getIntent().getStringExtra("action").equals("mipush")) {
            String title = getIntent().getStringExtra("title");
            String url = getIntent().getStringExtra("url");
            boolean isShare = getIntent().getBooleanExtra("share", false);
            WebViewActivity.startActivity(this, TextUtils.isEmpty(title) ? "" : title, TextUtils.isEmpty(url) ? "" : url, isShare);
        }
    }

    private void initQueryIntent() {
        try {
            // A data URI with a url query parameter opens that page, with its title and share flag
            // taken from the same URI. Other URIs go to dealSchemeJump. An intent with extras but
            // no data throws at getData(); the catch then hands it to dealSchemeJump, which is how
            // extras-only intents reach the path switch.
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            if (intent.getData() == null && intent.getExtras() == null) {
                return;
            }

            String url = intent.getData().getQueryParameter("url");
            if (!TextUtils.isEmpty(url)) {
                boolean isShare = intent.getData().getBooleanQueryParameter("share", false);// 链接是否分享
                WebViewActivity.startActivity(this, intent.getData().getQueryParameter("title"), url, isShare);
            } else {
                dealSchemeJump(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dealSchemeJump(getIntent());
        }

    }

    private void checkX86Support() {
        //判断是否为兼容X86CPU运行
        boolean isX86CanRun = false;
        if (Build.VERSION.SDK_INT >= 21) {
            String[] abis = android.os.Build.SUPPORTED_ABIS;
            if (!Arrays.asList(abis).contains("armeabi-v7a") && !Arrays.asList(abis).contains("arm64-v8a")) {
                isX86CanRun = true;
            }
        } else if (!Build.CPU_ABI.startsWith("arm")) {
            isX86CanRun = true;
        }
        if (isX86CanRun) {
            String patchUrl = System.getProperty("backend.url", "https://apk.vendor.example/") + "apk/Cloudcomputer/x86/CloudPC_X86NeiHe.apk.apk";
            new X86apkUpdateDialog(mContext, patchUrl).show();
        }
    }

    private void doCloseVerifiedDialog(String msg) {
        // Empty or null messages are skipped; a shown message is cleared so it appears once.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        showToast(msg);
        mTipMsg = null;
    }

    public static void launch(Context context) {
        // Not from splash, home tab selected.
        launch(context, false, HomeViewPagerAdapter.homeTabIndex);
    }

    public static void launch(Context context, boolean isFromSplash, int tabPosition) {
        Intent intent = new Intent(context, HomePageActivityNew.class);
        intent.putExtra("com.lornelia.cloud.activity.KEY_FROM_SPLASH_PAGE", isFromSplash);
        intent.putExtra("tab_position", tabPosition);
        // NEW_TASK lets callers start the screen from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void finishAndLaunch(Context context,String path) {
        // CLEAR_TOP removes activities above an existing instance in the task; the path extra is
        // later read by dealSchemeJump.
        Intent intent = new Intent(context, HomePageActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    public static void finishAndLaunch(Context context) {
        // Same as the path variant, without a path, so dealSchemeJump finds nothing to do.
        Intent intent = new Intent(context, HomePageActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
