/*
 * Drives the home tab screen: a pull-to-refresh container, an auto-playing image banner, a
 * flipping text marquee, a horizontal list of often-used products, service-kind tabs bound to a
 * non-swipable ViewPager, and a draggable floating ad view. It is the view half of a presenter
 * contract. init creates HomeTabPresenter(this), which must call back setPresenter before
 * presenter.start() runs, and the presenter then pushes results into the show* callbacks. The user
 * type ("visitor" or not) decides which sections are visible and whether taps go to login or to
 * content. showServiceTypes and showUserInfo share preSell, kindsLoaded and canSetKinds, so the
 * third tab is preselected at most once, whichever of the two arrives last.
 */
package com.lornelia.cloud.app.home.hometab;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.obtaren.ObtarenAgent;
import com.dalong.tablayoutindicator.MagicIndicator;
import com.dalong.tablayoutindicator.ViewPagerHelper;
import com.dalong.tablayoutindicator.buildins.commonnavigator.CommonNavigator;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountinfo.AccountInfoActivity;
import com.lornelia.cloud.app.home.HomePageActivity;
import com.lornelia.cloud.app.home.adapter.OftenUseAdapter;
import com.lornelia.cloud.app.home.adapter.SpaceItemDecoration;
import com.lornelia.cloud.app.queuefloating.QueueFloatingManager;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.app.serviceinfo.ServiceInfoActivity;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.AdText;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.Products;
import com.lornelia.cloud.bean.ServiceKindsTab;
import com.lornelia.cloud.bean.ServiceType;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.core.base.BaseImmersionFragment;
import com.lornelia.cloud.receiver.NetworkChangeListener;
import com.lornelia.cloud.receiver.ReceiverRegistry;
import com.lornelia.cloud.session.ProductHolder;
import com.lornelia.cloud.util.AnalyticsTracker;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.BannerHelper;
import com.lornelia.cloud.util.ChannelUtil;
import com.lornelia.cloud.util.ClickThrottle;
import com.lornelia.cloud.util.GlideUtils;
import com.lornelia.cloud.util.ListUtils;
import com.lornelia.cloud.util.RxBus2;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.UserConfig;
import com.lornelia.cloud.wiget.adapter.ServiceKindsTabAdapter;
import com.lornelia.cloud.wiget.adapter.ServiceListViewPageAdapter;
import com.lornelia.cloud.wiget.dialog.BaseDialogFragment;
import com.lornelia.cloud.wiget.dialog.CommonDialog;
import com.lornelia.cloud.wiget.dialog.LoginDialogHelper;
import com.lornelia.cloud.wiget.drag.DragListener;
import com.lornelia.cloud.wiget.view.AdMarqueeFactory;
import com.lornelia.cloud.wiget.view.CustomScrollViewPager;
import com.lornelia.cloud.wiget.view.CustomTwinklingRefreshLayout;
import com.lornelia.cloud.wiget.view.ObserverNestedScrollView;
import com.lornelia.dlbaselib.adapter.BaseRecyclerAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.loader.IDLImageCallback;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.widget.marquee.MarqueeFactory;
import com.lornelia.gamestream.core.widget.marquee.MarqueeView;
import com.lornelia.gamestream.core.widget.marquee.OnItemClickListener;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.meituan.android.walle.WalleChannelReader;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import app.date.AppLog;
import app.date.DateHelper;
import app.date.NetworkUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTabFragment extends BaseImmersionFragment implements HomeTabContract.View2,
        CustomTwinklingRefreshLayout.TouchEventListener,
        BGABanner.Delegate<ImageView, BannerInfo.BannerInfoDetial>, OnItemClickListener, ServiceKindsTabAdapter.TabClickListener, NetworkChangeListener {
    /**
     * Views below are injected by ButterKnife.bind in onCreateView, so they are null until the
     * first inflate; hideLoading checks mRefreshLayout for that case.
     */
    @BindView(R.id.homeFrag_RefreshLayout)
    CustomTwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.homeTab_top_layout)
    RelativeLayout mTopPortraitLayout;
    @BindView(R.id.iv_hometab_userImg)
    CircleImageView mHeadPortrait;
    @BindView(R.id.minetab_member_icon)
    ImageView mMemberIcon;
    @BindView(R.id.hometab_marquee_fragment)
    MarqueeView mMarqueeView;
    @BindView(R.id.homeTab_BGABanner)
    BGABanner mBGABanner;
    @BindView(R.id.hometab_oftenuse_label)
    TextView mOfenUsedLabel;
    @BindView(R.id.hometab_often_use)
    RecyclerView mOftenUseRecycler;
    @BindView(R.id.hometab_free_experience)
    ImageView mFreeExperience;
    @BindView(R.id.hometab_register_guide)
    ImageView mRegisterGuide;
    @BindView(R.id.hometab_MagicIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.hometab_ViewPager)
    CustomScrollViewPager mViewPager;
    @BindView(R.id.iv_hometab_suspend_view)
    ImageView mIvHometabSuspendView;
    @BindView(R.id.ll_hometab_suspend_view)
    LinearLayout mLLSuspendView;
    @BindView(R.id.hometab_nestScrollView)
    ObserverNestedScrollView mNestedScrollView;
    @BindView(R.id.home_bar)
    View mHomeBar;
    /**
     * Page title passed to WebViewActivity when the charge button opens its web page.
     */
    @BindString(R.string.charge)
    String mChargeStr;


    /**
     * Built once in init and attached to mMarqueeView; showAdvertising replaces its data, so the
     * marquee shows whatever notices arrived last.
     */
    private MarqueeFactory<LinearLayout, AdText> marqueeFactory;
    /**
     * Kept across view re-creation so onCreateView can reuse the same inflated tree instead of
     * rebuilding it and re-running init.
     */
    private View rootView;
    private OftenUseAdapter productAdapter;
    private ServiceKindsTabAdapter serviceKindsAdapter;
    private ServiceListViewPageAdapter pageAdapter;
    /**
     * Assigned only through setPresenter, which the presenter's constructor must call during init;
     * methods guarded by a null check tolerate calls before that point.
     */
    private HomeTabContract.Presenter presenter;
    /**
     * Owns the RxBus2 subscription made at the end of init and is disposed in onDestroy, so
     * product queue updates stop reaching the adapter after destruction.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Set true in init so the first onResume skips reloading, since loadData has just requested
     * the same data.
     */
    private boolean firstResume;
    /**
     * Touch handler for the floating view, built with that layout and 5; it reports taps through
     * its click listener and has horizontal movement turned off.
     */
    private DragListener suspendViewHelper;
    /**
     * Read once in init and used as the anchor for the floating view's X position in
     * onScrollStateChanged and onDataRefreshed.
     */
    private float screenCenterX;

    /**
     * Creates the fragment with an empty argument bundle; nothing here reads arguments back.
     */
    public static HomeTabFragment newInstance() {
        Bundle args = new Bundle();
        HomeTabFragment fragment = new HomeTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Advertising is always requested. The full home data request is skipped when the host
     * HomePageActivity's fromSplash flag is set, and the cast assumes the host is that activity.
     */
    private void loadData() {
        presenter.loadAdvertising();
        if (getContext() != null) {
            boolean fromSplash = ((HomePageActivity) getContext()).fromSplash;
            if (!fromSplash) {
                requestHomeData(true);
            }
        }
    }

    /**
     * Returns true to stop a tap when detached, when offline (showing the net_err toast), or when
     * ClickThrottle reports a recent tap. The checks run in that order, so an offline tap gets the
     * toast even if it would also be throttled.
     */
    private boolean isBlocked() {
        if (getContext() == null) {
            return true;
        }

        if (!NetworkUtil2.isConnected(getContext())) {
            showToast(getString(R.string.net_err));
            return true;
        }

        return ClickThrottle.isTapThrottled();
    }

    /**
     * Runs once per fragment instance, from the first onCreateView, after the views are bound.
     */
    private void init() {
        disposables = new io.reactivex.disposables.CompositeDisposable();
        ImmersionBar.setTitleBar((Activity) getContext(), mHomeBar);
        firstResume = true;
        // Must come before presenter.start(): the constructor is the only path that sets presenter
        // here, and start() would otherwise hit a null field.
        new HomeTabPresenter(this);
        presenter.start();
        // Visitors get the placeholder avatar and the free-experience and register entry images
        // instead of the often-used list; members get the reverse.
        if (UserConfig.getUserType().equals("visitor")) {
            mHeadPortrait.setImageResource(R.mipmap.ic_visitor_avatar);
            mOftenUseRecycler.setVisibility(View.GONE);
            mFreeExperience.setVisibility(View.VISIBLE);
            mRegisterGuide.setVisibility(View.VISIBLE);
        } else {
            mOftenUseRecycler.setVisibility(View.VISIBLE);
            mFreeExperience.setVisibility(View.GONE);
            mRegisterGuide.setVisibility(View.GONE);
        }
        // Pull-down refresh only: a progress header, no load-more and no bottom overscroll; touch
        // events are reported back through TouchEventListener.
        mRefreshLayout.setHeaderView(new ProgressLayout(getContext()));
        mRefreshLayout.setOverScrollBottomShow(false);
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setTouchEventListener(this);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A throttled refresh or an offline device stops the spinner at once. Otherwise
                // the spinner keeps running until a show* callback calls hideLoading.
                if (ClickThrottle.isOtherActionThrottled()) {
                    hideLoading();
                } else {
                    if (!NetworkUtil2.isConnected(getContext())) {
                        Toast.makeText(getContext(), getString(R.string.no_net), Toast.LENGTH_SHORT).show();
                        hideLoading();
                        return;
                    }
                    requestHomeData(true);
                }
            }
        });
        mBGABanner.setDelegate(this);
        // Each banner page stretches its image to the item bounds (FIT_XY) and loads it from the
        // model's ad image through Glide.
        mBGABanner.setAdapter(new BGABanner.Adapter<ImageView, BannerInfo.BannerInfoDetial>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, BannerInfo.BannerInfoDetial model, int position) {
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                GlideUtils.loadContextImage(getContext(), itemView, model.getAd_image());
            }
        });
        // The marquee flips items in from the bottom and out at the top; flipping starts now,
        // before any data, and shows content once showAdvertising supplies notices.
        marqueeFactory = new AdMarqueeFactory(getContext());
        mMarqueeView.setOnItemClickListener(this);
        mMarqueeView.setInAndOutAnimation(R.anim.dl_anim_marquee_in_bottom, R.anim.dl_anim_marquee_out_top);
        mMarqueeView.setDrawingCacheBackgroundColor(getContext().getResources().getColor(R.color.white));
        mMarqueeView.setMarqueeFactory(marqueeFactory);
        mMarqueeView.startFlipping();
        // Horizontal list whose item spacing comes from the px10 dimension.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mOftenUseRecycler.setLayoutManager(layoutManager);
        mOftenUseRecycler.addItemDecoration(new SpaceItemDecoration(0, getContext().getResources().getDimensionPixelOffset(R.dimen.px10), 0, 0));
        productAdapter = new OftenUseAdapter();
        // Taps on null items, or on items without a product code, are ignored. The title colour
        // falls back to an empty string when the product has no extra configuration.
        productAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                Products item = (Products) adapter.getItem(position);
                if (item == null || item.getProductcode() == null) return;
                ServiceInfoActivity.start(view.getContext(), item.getProductcode(),
                        item.getExtra_configure() != null ? item.getExtra_configure().getTitle_color() : "", false, item.isInQueue());
            }
        });
        mOftenUseRecycler.setAdapter(productAdapter);
        // The tab adapter starts with null tabs and is filled by showServiceTypes. Swiping is
        // disabled on the pager, so pages change only through onTabClick, and ViewPagerHelper
        // keeps the indicator in step with the pager.
        CommonNavigator navigator = new CommonNavigator(getContext());
        serviceKindsAdapter = new ServiceKindsTabAdapter(getContext(), null, this);
        navigator.setAdapter(serviceKindsAdapter);
        mIndicator.setNavigator(navigator);
        pageAdapter = new ServiceListViewPageAdapter(getFragmentManager());
        mViewPager.setCanScroll(false);
        mViewPager.setAdapter(pageAdapter);
        ViewPagerHelper.bind(mIndicator, mViewPager);
        suspendViewHelper = new DragListener(mLLSuspendView, 5);
        // A tap by a visitor opens quick login and finishes the host activity. Other users get the
        // click handled for whatever suspendBanner showMarqueeItems stored last, with 3 as the
        // third argument.
        suspendViewHelper.setClickListener(new DragListener.OnDragClickListener() {
            @Override
            public void onClick() {
                if (UserConfig.getUserType().equals("visitor")) {
                    QuickLoginActivity.start7(HomeTabFragment.this.getContext(), 1);
                    ((HomePageActivity)getContext()).finish();
                } else {
                    BannerHelper.handleBannerClick(HomeTabFragment.this.getContext(), suspendBanner, 3);
                }
            }
        }).setHorizontalMovable(false);
        mLLSuspendView.setOnTouchListener(suspendViewHelper);
        screenCenterX = com.kf5.sdk.e.h.a_2.d();

        // Every ProductHolder posted on the bus updates the queue badge of the matching list item.
        disposables.add(RxBus2.getInstance()
                .subscribe(ProductHolder.class, holder -> productAdapter.updateQueueState(holder.getProduct())));
    }

    /**
     * The first call inflates, binds, runs init and loadData. Later calls return the cached tree
     * after detaching it from its previous parent, because a View that still has a parent cannot
     * be added to another container.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_hometab, container, false);
            ButterKnife.bind(this, rootView);
            init();
            loadData();
        } else {
            ViewGroup vp = (ViewGroup) rootView.getParent();
            if (vp != null) {
                vp.removeView(rootView);
            }
        }

        return rootView;
    }

    /**
     * Draws the screen under a transparent status bar with light icons; init registered mHomeBar
     * as the title bar so content clears the status bar.
     */
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.transparent)
                .init();
    }

    @Override
    public void onDestroy() {
        // disposables is created in init, so this relies on onCreateView having run at least once.
        if (presenter != null)
            presenter.onDestroy();
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Asks the presenter for banners while the view is torn down. rootView and the bound fields
     * are kept, so a later showBanners still fills the retained views.
     */
    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.loadBanners();
        }
        super.onDestroyView();
    }

    /**
     * Reads the install channel via Walle, falling back to ChannelUtil when Walle returns null.
     * For one specific channel value it appends a locally built banner with click type "1".
     * Because showBanners calls this before adding server banners, that banner is always first.
     */
    private void addLocalBanner(List<BannerInfo.BannerInfoDetial> resultList) {
        String value = WalleChannelReader.getChannel(DalongApplication.getAppContext());
        if (value == null)
            value = ChannelUtil.getChannel(DalongApplication.getAppContext());

        if (StringUtils.contentEquals(value, "dalong_android_liantongquanyi")) {
            BannerInfo.BannerInfoDetial detial = new BannerInfo.BannerInfoDetial();
            detial.setClick_type("1");
            detial.setAd_image("http://apk.cloudgame.example/apk_files/picture/liantong.png");
            detial.setClick_url("https://at.umtrack.com/j0H9Hb");
            detial.setTitle("上海联通用户专享");
            resultList.add(detial);
        }
    }

    @Override
    public void showloading(String msg) {
        super.showloading(msg);
    }

    /**
     * Only ends the pull-to-refresh animation. Each data callback calls it, so the spinner stops
     * as soon as any of them arrives.
     */
    @Override
    public void hideLoading() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
        }
    }

    @Override
    public void setPresenter(HomeTabContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Forwards the nickname to the host, casting getActivity() to HomePageActivity.
     */
    @Override
    public void showNickname(String nickname) {
        ((HomePageActivity)getActivity()).setNickname(nickname);
    }

    /**
     * Shows the message through the base class and again through ToastUtil.
     */
    @Override
    public void showToast(String msg) {
        super.showToast(msg);
        ToastUtil.getInstance().show(msg);
    }

    /**
     * The local channel banner goes first, then the server banners. With no local banner and a
     * null or empty server list, the method returns early and the banner keeps its previous pages.
     */
    @Override
    public void showBanners(List<BannerInfo.BannerInfoDetial> bannerInfoList) {
        List<BannerInfo.BannerInfoDetial> resultList = new ArrayList<>();
        addLocalBanner(resultList);
        if (!ListUtils.isEmpty(bannerInfoList)) {
            resultList.addAll(bannerInfoList);
        }

        if (ListUtils.isEmpty(resultList)) {
            return;
        }
        mBGABanner.setData(resultList, null);
        // Example: one banner gives size 1, so auto-play is turned off; two or more turn it on and
        // start it.
        if (resultList.size() < 2) {
            mBGABanner.setAutoPlayAble(false);
        } else {
            mBGABanner.setAutoPlayAble(true);
            mBGABanner.startAutoPlay();
        }
        hideLoading();
    }

    /**
     * Set by showMarqueeItems from the first list entry; read when the floating view is tapped.
     */
    private BannerInfo.BannerInfoDetial suspendBanner = null;

    /**
     * Decides from the first entry of the list whether the floating view appears. A null or empty
     * list, or a null first entry, hides it and skips the cache write at the end.
     */
    @Override
    public void showMarqueeItems(List<BannerInfo.BannerInfoDetial> mBannerList) {
        if (mBannerList == null || mBannerList.isEmpty()) {
            mLLSuspendView.setVisibility(View.INVISIBLE);
            return;
        }
        // Dates are formatted as yyyy/MM/dd, the same format closeSuspend and the success callback
        // store.
        final DateHelper today = new DateHelper("yyyy/MM/dd", System.currentTimeMillis());
        String lastShowedTime = AppCache.getCache("key_home_suspend_showed_time");
        String lastCloseTime = AppCache.getCache("key_home_suspend_close_time");
        suspendBanner = mBannerList.get(0);
        if (suspendBanner == null) {
            mLLSuspendView.setVisibility(View.INVISIBLE);
            return;
        }
        // While a close time is stored and today.compareWith of it is zero or less, the view stays
        // hidden, whatever the show rule says.
        boolean forbidden = StringUtils.isNotBlank(lastCloseTime) && today.compareWith(lastCloseTime) <= 0;
        boolean permit = false;
        // Show rule "2" passes if there is no stored show time, if at most one launch is counted
        // today, or if today compares greater than the last show time. Show rule "1" passes
        // without these checks; other rules never pass. Example: rule "2", shown earlier today,
        // third launch: permit stays false and the view is hidden.
        if (TextUtils.isEmpty(lastShowedTime) || AppCache.getLaunchAppCountToday() <= 1 || today.compareWith(lastShowedTime) > 0) {
            if ("2".equals(suspendBanner.getShow_rule())) {
                permit = true;
            }
        }
        if (!forbidden && (permit || "1".equals(suspendBanner.getShow_rule()))) {
            // Visibility changes only after the image loads. Visitors never see the view, and the
            // show time is stored only when it is actually shown to a non-visitor.
            DLImageLoader.getInstance().displayImage(mIvHometabSuspendView, suspendBanner.getAd_image(), new IDLImageCallback() {
                @Override
                public void onSuccess() {
                    if (UserConfig.getUserType().equals("visitor")) {
                        mLLSuspendView.setVisibility(View.INVISIBLE);
                    } else {
                        mLLSuspendView.setVisibility(View.VISIBLE);
                        AppCache.putCache("key_home_suspend_showed_time", today.toString());
                    }
                }

                @Override
                public void onSuccess(String source, Bitmap resource) {
                }

                @Override
                public void onFail(Throwable e) {
                    mLLSuspendView.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            mLLSuspendView.setVisibility(View.INVISIBLE);
        }
        // Caches the whole list under the suspend key, whether or not the view was shown.
        AppCache.setBannerInfoList(mBannerList, "key_home_suspend");
    }

    /**
     * Hides the view and stores today as the close date, which makes forbidden true on later calls
     * that compare today to it as not later.
     */
    @OnClick(R.id.iv_hometab_suspend_close)
    public void closeSuspend() {
        AnalyticsTracker.trackAdTouch(false, "4");
        mLLSuspendView.setVisibility(View.INVISIBLE);
        String curTime = new DateHelper("yyyy/MM/dd", System.currentTimeMillis()).toString();
        AppCache.putCache("key_home_suspend_close_time", curTime);
    }

    @Override
    public void showAdvertising(List<AdText> notices) {
        // A null list is treated as empty, which hides the marquee instead of clearing its data.
        List<AdText> items = notices != null ? notices : new ArrayList<AdText>();
        if (!items.isEmpty()) {
            mMarqueeView.setVisibility(View.VISIBLE);
            marqueeFactory.setData(items);
        } else {
            mMarqueeView.setVisibility(View.GONE);
        }
    }

    /**
     * Ignored when detached or given no user info. The avatar is requested at the view's measured
     * size, falls back to the visitor avatar on failure, and loads in parallel with the member
     * badge update below.
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo == null || getContext() == null)
            return;

        DLImageLoader.getInstance().loadAsBitmap(mHeadPortrait.getContext(), userInfo.getAvatar(),
                mHeadPortrait.getMeasuredWidth(), mHeadPortrait.getMeasuredHeight(), new IDLImageCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onSuccess(String source, Bitmap resource) {
                        mHeadPortrait.setImageBitmap(resource);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        mHeadPortrait.setImageResource(R.mipmap.ic_visitor_avatar);
                    }
                });
        // preSell must be stored before refreshTabsBySource runs, because that method reads it to
        // decide whether to preselect the tab.
        preSell = userInfo.getPreSell();
        if (1 == preSell) {
            mMemberIcon.setVisibility(View.VISIBLE);
        } else {
            mMemberIcon.setVisibility(View.INVISIBLE);
        }
        if (canSetKinds) {
            refreshTabsBySource(userInfoSource);
        }
    }

    /**
     * Visitors keep the list hidden and this returns before hideLoading. A null or empty list
     * hides the label, but is still handed to the adapter.
     */
    @Override
    public void showProducts(List<Products> products) {
        if (UserConfig.getUserType().equals("visitor")) {
            return;
        }
        if (products == null || products.size() == 0) {
            mOfenUsedLabel.setVisibility(View.GONE);
        } else {
            mOfenUsedLabel.setVisibility(View.VISIBLE);
        }
        productAdapter.setNewData(products);
        // Applied after setNewData because replacing the data would otherwise drop the queue badge
        // of the product already in the queue.
        Products holder = QueueFloatingManager.getInstance().getQueuedProducts();
        if (holder != null) {
            productAdapter.updateQueueState(holder);
        }
        hideLoading();
    }

    /**
     * Forwards the count string to LoginDialogHelper.showLoginPrompt while attached.
     */
    @Override
    public void showMessageCount(String msgCount) {
        if (getContext() != null) {
            LoginDialogHelper.showLoginPrompt(getContext(), msgCount);
        }
    }

    /**
     * Passes the flag to presenter.setSuspendVisible; does nothing while no presenter has been
     * set.
     */
    public void requestHomeData(boolean withMsgCount) {
        if (presenter != null) {
            presenter.setSuspendVisible(withMsgCount);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the top layout's Y to AppConstants.PENDING_FLAG on every resume.
        mTopPortraitLayout.setY(AppConstants.PENDING_FLAG);
        // Every later resume reloads user info, unless the host reports it is in the background.
        // Members with cached user info see it at once, without waiting for the reload.
        if (firstResume) {
            firstResume = false;
        } else if (getContext() != null) {
            boolean inBackground = ((HomePageActivity) getContext()).inBackground;
            if (!inBackground) {
                presenter.loadUserInfo();
                if ("member".equals(UserConfig.getUserType()) && AppCache.getUserInfo() != null)
                    showUserInfo(AppCache.getUserInfo());
            }
        }
        // Registration here is paired with unregistering in onPause, so network callbacks arrive
        // only while the fragment is resumed.
        if (getContext() != null) {
            ReceiverRegistry.getInstance().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getContext() != null) {
            ReceiverRegistry.getInstance().unregister(this);
        }
    }

    /**
     * Returns true at the first permission reported as denied, and false for an empty argument
     * list. Both API branches apply the same check against the application context.
     */
    private boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(AppInfo.getContext(), permission) == PackageManager.PERMISSION_DENIED) {
                    return true;
                }

            } else {
                if (PermissionChecker.checkSelfPermission(AppInfo.getContext(), permission) == PackageManager.PERMISSION_DENIED) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * preSell is 1 for the users that get the third tab preselected. kindsLoaded records that tabs
     * exist. canSetKinds turns false once that selection is made, so it happens at most once. The
     * two source strings tell refreshTabsBySource which callback is calling.
     */
    private int preSell = 0;
    private boolean kindsLoaded = false;
    private boolean canSetKinds = true;
    private final String kindsSource = "fromSetKinds";
    private final String userInfoSource = "fromSetUserinfo";

    @Override
    public void showServiceTypes(List<ServiceType> serviceTypeList) {
        // Builds one tab per service type, with the gradient start and end from its extra
        // configuration, or null colours when it has none.
        List<ServiceKindsTab> tabs = new ArrayList<>();
        for (ServiceType type : serviceTypeList) {
            ServiceKindsTab itemTab;
            if (type.getExtra_configure() != null) {
                itemTab = new ServiceKindsTab(type.getService_name(), type.getExtra_configure().getSub_gradation_start(),
                        type.getExtra_configure().getSub_gradation_end());
            } else {
                itemTab = new ServiceKindsTab(type.getService_name(), null, null);
            }
            tabs.add(itemTab);
        }
        // The offscreen limit equals the tab count, so the pager keeps every service page alive
        // instead of recreating them on tab switches.
        mViewPager.setOffscreenPageLimit(tabs.size());
        serviceKindsAdapter.setTabs(tabs);
        // The current pager index is passed along so the page adapter can keep the visible page
        // while the types are replaced.
        pageAdapter.updateServiceTypes(serviceTypeList, mViewPager.getCurrentItem());
        kindsLoaded = true;

        refreshTabsBySource(kindsSource);
        hideLoading();
    }

    /**
     * Example: user info arrives first with preSell 1 while kindsLoaded is false, so nothing
     * happens; the later showServiceTypes call then takes the kinds path and selects tab 2. In the
     * reverse order, the user info path sees kindsLoaded true and selects it. Source strings other
     * than the two known ones do nothing.
     */
    public void refreshTabsBySource(String source) {
        if (canSetKinds) {
            if (source.equals(kindsSource)) {
                if (1 == preSell) {
                    if (serviceKindsAdapter != null) {
                        canSetKinds = false;
                        serviceKindsAdapter.selectTab(2);
                    }
                }
            } else if (source.equals(userInfoSource)) {
                // Also accepts a cached user info with preSell 1, in case the field was not
                // updated before this call.
                if (kindsLoaded && (preSell == 1 ||
                        (AppCache.getUserInfo() != null && AppCache.getUserInfo().getPreSell() == 1))) {
                    if (serviceKindsAdapter != null) {
                        canSetKinds = false;
                        serviceKindsAdapter.selectTab(2);
                    }
                }
            }
        }
    }

    /**
     * Pages change only here, because swiping is disabled in init; the change is smooth-scrolled.
     */
    @Override
    public void onTabClick(int position) {
        mViewPager.setCurrentItem(position, true);
    }

    /**
     * Returns whether mNestedScrollView is currently scrolling.
     */
    @Override
    public boolean isLoggedIn() {
        return mNestedScrollView.isScrolling();
    }

    @Override
    public void onScrollStateChanged(CustomTwinklingRefreshLayout recyclerView, int dy) {
        // Idle asks the presenter for marquee data. Dragging or settling asks for the message
        // count and moves the floating view so its right edge sits on screenCenterX; for example
        // 540 and width 200 give X = 340.
        switch (dy) {
            case RecyclerView.SCROLL_STATE_IDLE:
                presenter.loadMarquee();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
            case RecyclerView.SCROLL_STATE_SETTLING:
                presenter.loadMessageCount();
                mLLSuspendView.setX(screenCenterX - mLLSuspendView.getWidth());
                break;
        }
    }


    @Override
    public boolean isSuspendVisible() {
        return mRefreshLayout.isScrollingNow();
    }

    @OnClick(R.id.hometab_charge)
    public void recharegeClicked() {
        if (isBlocked()) return;
        MobclickAgent.onEvent(getContext(), "SY_01");
        if ("visitor".equals(UserConfig.getUserType())) {
            QuickLoginActivity.start7(getContext(), 1);
        } else {
            WebViewActivity.openPageChecked(getContext(), mChargeStr, AppConstants.DIST_ENTRANCE_URL);
        }
        Map<String, Object> prop = new HashMap<>(1);
        prop.put("CE_event_position", "1");
        ObtarenAgent.track(AppInfo.getContext(), "tab_CE_button", prop);
    }

    /**
     * Marquee item taps are throttled. Only click type "1" with an attached context opens a web
     * page titled with the notice name; other types do nothing.
     */
    @Override
    public void onItemClickListener(View itemView, Object itemData, int position) {
        if (itemData == null || ClickThrottle.isTapThrottled())
            return;

        AdText noticeInfo = (AdText) itemData;
        if ("1".equals(noticeInfo.getClickType()) && getContext() != null) {
            WebViewActivity.openPageChecked(getContext(), noticeInfo.getName(), noticeInfo.getClickUrl());
        } else if ("2".equals(noticeInfo.getClickType())) {

        } else if ("3".equals(noticeInfo.getClickType())) {

        }
    }


    /**
     * Both analytics calls report a 1-based position, so position 0 is sent as "1". The click
     * itself is handled with 2 as the third argument.
     */
    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, BannerInfo.BannerInfoDetial model, int position) {
        HashMap<String, String> prop = new HashMap<>();
        prop.put("position", (position + 1) + "");
        if (getContext() != null)
            MobclickAgent.onEvent(getContext(), "SY_03", prop);
        Map<String, Object> prop2 = new HashMap<>();
        prop2.put("home_banner_position", (position + 1) + "");
        prop2.put("home_banner_title", model.getTitle());
        ObtarenAgent.track(AppInfo.getContext(), "home_banner", prop2);
        BannerHelper.handleBannerClick(getContext(), model, 2);
    }

    /**
     * Centres the floating view on screenCenterX using half its width; for example 540 and width
     * 200 give X = 440, where scrolling places it at 340.
     */
    @Override
    public void onDataRefreshed() {
        mLLSuspendView.setX(screenCenterX - mLLSuspendView.getWidth() / 2);
    }

    /**
     * Visitors are sent to quick login and the host activity is finished; signed-in users open the
     * account screen.
     */
    @OnClick(R.id.iv_hometab_userImg)
    public void userImgClicked() {
        if (ClickThrottle.isTapThrottled() || getContext() == null)
            return;
        if ("visitor".equals(UserConfig.getUserType())) {
            QuickLoginActivity.start7(getContext(), 1);
            ((HomePageActivity)getContext()).finish();
        } else {
            startActivity(new Intent(getContext(), AccountInfoActivity.class));
        }

    }

    /**
     * Opens the service page for a fixed product code.
     */
    @OnClick(R.id.hometab_free_experience)
    public void freeExperienceClicked() {
        if (getContext() != null) {
            ServiceInfoActivity.start(getContext(), "PRODUCT119");
        }
    }

    /**
     * Same visitor path as the avatar: quick login, then the host activity is finished.
     */
    @OnClick(R.id.hometab_register_guide)
    public void registerGuide() {
        if (getContext() == null) {
            return;
        }
        QuickLoginActivity.start7(getContext(), 1);
        ((HomePageActivity)getContext()).finish();
    }

    /**
     * Shows the welfare dialog only once per install. The stored flag defaults to true and is
     * cleared right after the show is scheduled, whichever button is pressed later. The dialog
     * cannot be cancelled by outside taps or back, only through its two buttons.
     */
    private void showWelfareDialog() {
        if (getContext() == null) return;
        boolean isFirst = SpHelper.get(getContext(), "fist_enter_home_welfare", Boolean.valueOf(true)).booleanValue();
        if (!isFirst) {
            return;
        }
        CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_user_welfare)
                .setCallback(new CommonDialog.BindCallback() {
                    @Override
                    public void onBind(BaseDialogFragment.ViewHolder helper, final BaseDialogFragment dialog) {
                        helper.setOnClickListener(R.id.close, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MobclickAgent.onEvent(getContext(), "YK_02");
                                dialog.dismiss();
                            }
                        });
                        helper.setOnClickListener(R.id.user_welfare, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MobclickAgent.onEvent(getContext(), "YK_01");
                                QuickLoginActivity.start7(getContext(), 1);
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setDimAmount(0.6f)
                .setCancelableFlag(false)
                .showSafely(getActivity().getSupportFragmentManager());
        SpHelper.put(getContext(), "fist_enter_home_welfare", Boolean.valueOf(false));
    }

    /**
     * Disconnect events are ignored; any event seen while connected triggers a full home data
     * request, including the message count.
     */
    @Override
    public void onNetworkChanged(int networkType) {
        if (getContext() == null) {
            return;
        }
        if (!NetworkUtil2.isConnected(getContext())) return;
        AppLog.log("BY000","HOME TAB onNetChangeListener DATA refresh userinfo ");
        requestHomeData(true);

    }
}
