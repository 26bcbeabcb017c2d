/*
 * Shows a two-column grid of content items under a banner header inside a pull-to-refresh layout,
 * with a draggable floating ad image and an error page inflated on demand. The view tree is built
 * once and cached in rootView, and initView wires the presenter, banner, grid adapter, refresh
 * listener and floating ad. Loads go through presenter.loadFoundList(): once through onStart or
 * setUserVisibleHint under the dataRequested flag, and again on pull-to-refresh, error-page retry
 * and network reconnects while resumed. The presenter answers through the contract callbacks,
 * which fill the adapter, set the banner header, decide whether the floating ad shows and stop the
 * refresh indicator.
 */
package com.lornelia.cloud.app.home.foundtab;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.jzvd.JZVideoPlayer;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.Found;
import com.lornelia.cloud.core.base.BaseImmersionFragment;
import com.lornelia.cloud.receiver.NetworkReceiverManager;
import com.lornelia.cloud.receiver.ReceiverObserver;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.BannerHelper;
import com.lornelia.cloud.util.ClickThrottle;
import com.lornelia.cloud.util.GlideUtils;
import com.lornelia.cloud.util.UserConfig;
import com.lornelia.cloud.util.video.VideoLogReporter;
import com.lornelia.cloud.util.video.VideoPlayer;
import com.lornelia.cloud.wiget.drag.DragListener;
import com.lornelia.dlbaselib.adapter.BaseRecyclerAdapter;
import com.lornelia.dlbaselib.adapter.BaseViewHolder;
import com.lornelia.dlbaselib.adapter.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.loader.IDLImageCallback;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.umeng.analytics.MobclickAgent;

import app.date.DateHelper;
import app.date.NetworkUtil2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoundTabFragment extends BaseImmersionFragment implements FoundTabContract.View,
        BGABanner.Delegate<ImageView, BannerInfo.BannerInfoDetial>, ReceiverObserver {

    @BindView(R.id.foundFrag_layout)
    RelativeLayout mFoundFrgLayout;
    @BindView(R.id.foundFrag_suspend_view)
    ImageView mImgSuspendView;
    @BindView(R.id.foundFrag_errpage_layout_stub)
    ViewStub mErrPageViewStub;

    private View errPageLayout;
    private View rootView;//根view，用于重写调用onCreateView时，不重复加载fragment
    @BindView(R.id.foundFrag_RefreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    private FoundTabContract.Presenter presenter;
    private BaseRecyclerAdapter<Found, BaseViewHolder> adapter;
    /**
     * Never reassigned here, so it stays true; in the column test it makes odd adapter positions
     * the left column whether or not a header exists.
     */
    private boolean firstColumnLeft = true;
    /**
     * Limits the automatic first load to one request shared by onStart and setUserVisibleHint;
     * pull-to-refresh, retry and reconnects call the presenter regardless.
     */
    private boolean dataRequested = false;
    @BindView(R.id.home_bar)
    View mHomeBar;
    @BindView(R.id.foundFrag_RecyclerView)
    RecyclerView mRecycView;
    /**
     * First entry of the last suspended-ad list whose first entry was non-null; the floating
     * image's click handler passes it to BannerHelper, and it is null until such a list arrives.
     */
    private BannerInfo.BannerInfoDetial suspendBanner = null;
    private BGABanner bannerView;
    private View bannerHeader;
    private Point screenSize = new Point();
    private int itemMargin;
    private int itemWidth;
    private int itemHeight;
    private DragListener suspendTouchHelper;

    @BindView(R.id.home_register_guide)
    ImageView registerGuide;

    public static FoundTabFragment newInstance() {
        Bundle args = new Bundle();
        FoundTabFragment fragment = new FoundTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Entry point for the error page's retry button: a throttled tap does nothing, and when the
     * context reports no connection a toast is shown instead of loading.
     */
    private void requestFoundData() {

        if (ClickThrottle.isTapThrottled()) return;

        // isAdded is checked because getString needs the fragment attached; a null context skips
        // this check and goes straight to loading.
        if (getContext() != null && !NetworkUtil2.isNetworkConnected(getContext()) && isAdded()) {
            showToast(getString(R.string.no_net));
            return;
        }


        presenter.loadFoundList();
    }

    private void initView() {

        // Offsets the title bar view by the status bar height, since initImmersionBar turns off
        // fitsSystemWindows.
        ImmersionBar.setTitleBar((Activity) getContext(), mHomeBar);

        // The presenter field is only assigned in attachView, so start() on the next line depends
        // on this constructor attaching itself to the view.
        new FoundTabPresenter(this);
        presenter.start();

        String userType = UserConfig.getUserType();
        if (userType.equals("visitor")) {
            registerGuide.setVisibility(View.VISIBLE);
        } else {
            registerGuide.setVisibility(View.GONE);
        }


        //初始化banner
        bannerHeader = LayoutInflater.from(getContext()).inflate(R.layout.layout_found_banner, mRefreshLayout, false);
        // The header is inflated with the refresh layout only for layout params and is not
        // attached; showBanners later hands it to the grid adapter as its header.
        bannerView = bannerHeader.findViewById(R.id.bag_found_fragment);
        bannerView.setDelegate(this);
        bannerView.setAdapter(new BGABanner.Adapter<ImageView, BannerInfo.BannerInfoDetial>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, BannerInfo.BannerInfoDetial model, int position) {
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                GlideUtils.loadContextImage(getContext(), itemView, model.getAd_image());
            }
        });
        // If no WindowManager is returned, screenSize stays 0 by 0, itemWidth becomes negative and
        // the resize step in convert is skipped.
        WindowManager wm = (WindowManager) bannerView.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getSize(screenSize);
        }

        itemMargin = getResources().getDimensionPixelOffset(R.dimen.px2);
        // Two columns share the width, each losing one margin: a 1080-pixel screen with a 2-pixel
        // margin gives itemWidth 538 and itemHeight 538 / 1.78 = 302.
        itemWidth = screenSize.x / 2 - itemMargin;
        itemHeight = (int) (itemWidth / 1.78f);
        adapter = new BaseRecyclerAdapter<Found, BaseViewHolder>(R.layout.view_video_layout, null) {
            @Override
            protected void convert(BaseViewHolder holder, Found item) {
                View gradientView = holder.getView(R.id.view_video_gradient);
                View timeLabelView = holder.getView(R.id.view_video_time_layout);
                TextView timeTV = (TextView) holder.getView(R.id.view_video_time);
                // Both branches set visibility because holders are recycled; an item without extra
                // configuration or with an empty duration hides the gradient and time label.
                if (item.getExtra_configure() != null && !TextUtils.isEmpty(item.getExtra_configure().getVideo_duration())) {
                    gradientView.setVisibility(View.VISIBLE);
                    timeLabelView.setVisibility(View.VISIBLE);
                    timeTV.setText(item.getExtra_configure().getVideo_duration());
                } else {
                    gradientView.setVisibility(View.GONE);
                    timeLabelView.setVisibility(View.GONE);
                }
                holder.setText(R.id.view_video_title, item.getName());
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                // A header only counts once it has been measured with a positive height, so a
                // hidden or not yet laid out header is ignored.
                boolean isContainHead = adapter.getHeaderLayout() != null && adapter.getHeaderLayout().getMeasuredHeight() > 0;
                // The target remainder is 0 only when firstColumnLeft is false and a header
                // counts, else 1; with 1, position 3 gives 3 % 2 = 1, a left item with its margin
                // on the right, while position 4 gets its margin on the left.
                boolean isLeft = holder.getAdapterPosition() % 2 == (!firstColumnLeft && isContainHead ? 0 : 1);
                if (isLeft) {
                    layoutParams.setMargins(0, 0, itemMargin, 0);
                } else {
                    layoutParams.setMargins(itemMargin, 0, 0, 0);
                }
                holder.itemView.setLayoutParams(layoutParams);
                SimpleDraweeView img = holder.getView(R.id.view_video_img);
                // Fresco decodes the picture at the item size when that size is positive, instead
                // of at full resolution.
                ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.getPic()));
                if (itemWidth > 0 && itemHeight > 0) {
                    requestBuilder.setResizeOptions(new ResizeOptions(itemWidth, itemHeight));
                }
                img.setImageRequest(requestBuilder.build());
            }
        };
        mRecycView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecycView.setAdapter(adapter);
        mRecycView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // The analytics event records a 1-based position and is sent before the throttle
                // check, so throttled taps are still counted.
                HashMap<String, String> umEventParams = new HashMap<>();
                umEventParams.put("position", "" + (position + 1));
                MobclickAgent.onEvent(getContext(), "", umEventParams);
                Found item = (Found) adapter.getData().get(position);
                if (ClickThrottle.isTapThrottled() || item == null) {
                    return;
                }

                // Click type "1" opens the URL in the in-app web view titled with the item name,
                // "4" plays it full screen and reports and tracks the video; any other type does
                // nothing.
                if ("1".equals(item.getClickType())) {
                    WebViewActivity.startActivity(getContext(), item.getName(), item.getClickUrl());
                } else if ("4".equals(item.getClickType())) {
                    JZVideoPlayer.startFullscreen(getActivity(),
                            VideoPlayer.class, item.getClickUrl()
                            , item.getName());
                    VideoLogReporter.reportVideoClick(getActivity(), item.getName(),
                            item.getClickUrl(), "");

                    Map<String, Object> eventAttributes = new HashMap<>();
                    eventAttributes.put("video_title", item.getName());
                    com.obtaren.ObtarenAgent.track(AppInfo.getContext(),"video",eventAttributes);
                }
            }
        });
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getActivity().getResources().getDisplayMetrics());
        ProgressLayout progressLayout = new ProgressLayout(getContext());
        mRefreshLayout.setHeaderView(progressLayout);
        // Only pull-down refresh is enabled; bottom over-scroll and load-more are off, so the list
        // is always replaced as a whole.
        mRefreshLayout.setOverScrollBottomShow(false);
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A throttled refresh must still close the header, otherwise the progress
                // indicator would keep spinning with no request behind it.
                if (ClickThrottle.isOtherActionThrottled()) {
                    stopRefreshing();
                    return;
                }
                presenter.loadFoundList();
            }
        });

        // Makes the floating ad draggable with horizontal movement off; its click sends visitors
        // to quick login and other users to the banner handler with source 6.
        suspendTouchHelper = new DragListener(mImgSuspendView, 5);
        suspendTouchHelper.setClickListener(new DragListener.OnDragClickListener() {
            @Override
            public void onClick() {
                String userType = UserConfig.getUserType();
                if (userType.equals("visitor")) {
                    QuickLoginActivity.start(getContext(), QuickLoginActivity.TYPE_QUICK_LOGIN);
                    return;
                }
                BannerHelper.handleBannerClick(getContext(), suspendBanner, 6);
            }
        }).setHorizontalMovable(false);

        mImgSuspendView.setOnTouchListener(suspendTouchHelper);
        // Drag margins are set after the first layout, when sizes are known, using the bottom bar
        // height; the listener removes itself so this runs once.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                suspendTouchHelper.setMargins(AppConstants.PENDING_FLAG, getResources().getDimensionPixelOffset(R.dimen.bottom_bar_height));
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.found_bar_bg)
                .init();
    }

    @Override
    public void showErrorPage() {
        try {
            mErrPageViewStub.inflate();
            errPageLayout = rootView.findViewById(R.id.foundFrag_errpage_layout);
            rootView.findViewById(R.id.view_errpage_btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    requestFoundData();
                }
            });
        } catch (Exception e) {
            errPageLayout.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initView runs only on the first call; later calls reuse the cached tree, detaching it
        // from its old parent first because a view that has a parent cannot be added to another.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_found, container, false);
            ButterKnife.bind(this, rootView);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The network observer is registered only between onResume and onPause, so connection
        // changes reload the list only while the tab is resumed.
        if (getContext() != null) {
            NetworkReceiverManager.getInstance().unregisterObserver(FoundTabFragment.this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getContext() != null) {
            NetworkReceiverManager.getInstance().registerObserver(FoundTabFragment.this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Covers a tab that is already visible when started; the flag stops a repeat when
        // setUserVisibleHint also fires.
        if (getUserVisibleHint() && !dataRequested) {
            presenter.loadFoundList();
            dataRequested = true;
        }
    }

    @Override
    public void onNetChangeListener(int networkState) {
        if (getContext() != null && NetworkUtil2.isNetworkConnected(getContext())) {
            presenter.loadFoundList();
        }
    }

    @OnClick(R.id.home_register_guide)
    public void registerGuide() {
        // Opens quick login and finishes the host activity, which the cast requires to be
        // HomePageActivityNew.
        if (getContext() != null) {
            QuickLoginActivity.start(getContext(), QuickLoginActivity.TYPE_QUICK_LOGIN);
            ((HomePageActivityNew) getContext()).finish();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // presenter is null until onCreateView has run initView, so a visibility hint that arrives
        // earlier is left for onStart to handle.
        if (isVisibleToUser && !dataRequested && presenter != null) {
            presenter.loadFoundList();
            dataRequested = true;
        }
    }

    @Override
    public void showToast(String text) {
        super.showToast(text);
        ToastUtil.getInstance().show(text);
    }

    @Override
    public void showSuspendAd(List<BannerInfo.BannerInfoDetial> data) {

        // A null or empty list hides the floating image and leaves the cached list and
        // suspendBanner as they were.
        if (data != null && !data.isEmpty()) {
            DateHelper dateHelper = new DateHelper("yyyy/MM/dd", System.currentTimeMillis());
            String showedTime = AppCache.getCache("key_found_suspend_showed_time");
            // Only the first entry is used; a null first entry hides the image and returns without
            // caching the list.
            suspendBanner = data.get(0);
            if (suspendBanner == null) {
                mImgSuspendView.setVisibility(View.GONE);
                return;
            } else {
                // Rule "1" always shows; rule "2" shows when no date is stored, when AppCache
                // counts at most one launch today, or when comparing today with the stored date
                // gives a positive value; any other rule hides the image.
                boolean showToday = (TextUtils.isEmpty(showedTime) ||
                        AppCache.getLaunchAppCountToday() <= 1 ||
                        dateHelper.compareWith(showedTime) > 0)
                        && "2".equals(suspendBanner.getShow_rule());
                if (showToday || "1".equals(suspendBanner.getShow_rule())) {
                    DLImageLoader.getInstance().displayImage(mImgSuspendView, suspendBanner.getAd_image(), new IDLImageCallback() {
                        @Override
                        public void onSuccess() {
                            // Visibility is decided only after the image loads; visitors never see
                            // it, and for other users today's date is stored as the showed time
                            // that the rule "2" check reads later.
                            String userType = UserConfig.getUserType();
                            if (userType.equals("visitor")) {
                                mImgSuspendView.setVisibility(View.GONE);
                            } else {
                                mImgSuspendView.setVisibility(View.VISIBLE);
                                AppCache.putCache("key_found_suspend_showed_time", dateHelper.toString());
                            }
                        }

                        @Override
                        public void onSuccess(String s, Bitmap bitmap) {

                        }

                        @Override
                        public void onFail(Throwable t) {
                            mImgSuspendView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    mImgSuspendView.setVisibility(View.GONE);
                }
            }
            // The list is cached whenever its first entry is non-null, whether or not the image
            // ends up shown.
            AppCache.setBannerInfoList(data, "key_found_suspend");
        } else {
            mImgSuspendView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFoundList(List<Found> data) {
        // A null list is ignored; an empty list still goes through and clears the grid.
        if (data == null) {
            return;
        }
        if (errPageLayout != null) {
            errPageLayout.setVisibility(View.GONE);
        }
        stopRefreshing();
        adapter.setNewData(data);
    }

    @Override
    public void stopRefreshing() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
        }
    }

    @Override
    public void showBanners(List<BannerInfo.BannerInfoDetial> data) {
        // The header is attached even with no banners, only with the banner hidden, so the grid
        // keeps the same header either way.
        if (data == null || data.isEmpty()) {
            bannerView.setVisibility(View.GONE);
            adapter.setHeaderView(bannerHeader);
            return;
        }
        bannerView.setVisibility(View.VISIBLE);
        bannerView.setData(data, null);
        // A single banner does not auto-play; two or more start auto-play.
        if (data.size() < 2) {
            bannerView.setAutoPlayAble(false);
        } else {
            bannerView.setAutoPlayAble(true);
            bannerView.startAutoPlay();
        }
        adapter.setHeaderView(bannerHeader);
    }

    @Override
    public void attachView(FoundTabContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, BannerInfo.BannerInfoDetial model, int position) {
        // Reports the 1-based banner position and title to analytics, then passes the banner to
        // BannerHelper with source 5, where the floating ad uses 6.
        HashMap<String, String> umEventParams = new HashMap<>();
        umEventParams.put("position", "" + (position + 1));
        if (getContext() != null) {
            MobclickAgent.onEvent(getContext(), "", umEventParams);
        }

        Map<String, Object> eventAttributes = new HashMap<>();
        eventAttributes.put("find_banner_position", "" + (position + 1));
        eventAttributes.put("find_banner_title", model.getTitle());
        com.obtaren.ObtarenAgent.track(AppInfo.getContext(),"find_banner",eventAttributes);
        BannerHelper.handleBannerClick(getContext(), model, 5);
    }
}
