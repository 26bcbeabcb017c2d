/*
 * Builds the home tab: a refreshable module list with a header that holds a banner carousel, a
 * recent-games row and an exclusive-games row. The tab also has a search bar that fades in as the
 * list scrolls, a draggable floating ad and popup ads queued through the host activity.
 * initViewAndData first shows cached modules and banners; startRequest and the presenter's View
 * callbacks then replace them, and RxBus and EventBus events trigger further requests. Scrolling
 * adds up scrollY into a 0–1 alpha that restyles the search bar and status bar. Exposure callbacks
 * collect banner, recent-game, voice-room and module items into lists, which are reported through
 * ExposeManager when the end of the list is reached, unless the data is unchanged.
 */
package com.lornelia.cloud.app.home.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.MessageQueue
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.OnClick
import com.lornelia.base.communication.websocket.WebSocketClientWrapper
import com.lornelia.base.util.GsonHelper
import com.lornelia.cloud.R
import com.lornelia.cloud.app.home.HomeViewPagerAdapter
import com.lornelia.cloud.app.home.adapter.ExclusiveGameAdapter
import com.lornelia.cloud.app.home.adapter.HomeModuleAdapterNew
import com.lornelia.cloud.app.home.adapter.RecentGamesAdapter
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew
import com.lornelia.cloud.app.home.presenter.HomePresenter2
import com.lornelia.cloud.app.messagenew.MessageActivityNew
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity
import com.lornelia.cloud.app.search.activity.SearchGameActivity
import com.lornelia.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity
import com.lornelia.cloud.app.webview.WebViewActivity
import com.lornelia.cloud.bean.BannerBean
import com.lornelia.cloud.bean.DailyCheckBeanNew
import com.lornelia.cloud.bean.ExclusiveBean
import com.lornelia.cloud.bean.GameLiveBean
import com.lornelia.cloud.bean.HomeGameBean
import com.lornelia.cloud.bean.HomeModuleBean
import com.lornelia.cloud.bean.MineInfoBean
import com.lornelia.cloud.bean.MinorsCheckBean
import com.lornelia.cloud.bean.ProductCodeBeanNew
import com.lornelia.cloud.components.DalongApplication
import com.lornelia.cloud.components.ServiceHelper
import com.lornelia.cloud.core.base.RootFragment
import com.lornelia.cloud.event.RefreshSteamAccountEevent
import com.lornelia.cloud.expose.ExposeEventListener
import com.lornelia.cloud.expose.ExposeViewListener
import com.lornelia.cloud.expose.ExposeManager
import com.lornelia.cloud.expose.ExposureManager
import com.lornelia.cloud.expose.ListExposureHelper
import com.lornelia.cloud.util.AnalyticsEvents
import com.lornelia.cloud.util.AppConstants
import com.lornelia.cloud.util.AnalyticsTracker
import com.lornelia.cloud.util.BannerClickHandler
import com.lornelia.cloud.util.FeedAdUtils
import com.lornelia.cloud.util.ChannelUtil
import com.lornelia.cloud.util.CloudDataStore
import com.lornelia.cloud.util.CloudSocketManager
import com.lornelia.cloud.util.DateHelper
import com.lornelia.cloud.util.DateUtils
import com.lornelia.cloud.util.FileLogger
import com.lornelia.cloud.util.ImageLoadUtils
import com.lornelia.cloud.util.JsonCacheStore
import com.lornelia.cloud.util.ListUtils
import com.lornelia.cloud.util.ParseUtils2
import com.lornelia.cloud.util.PartnerDataManager
import com.lornelia.cloud.util.PermissionJumper
import com.lornelia.cloud.util.ResourceUtil
import com.lornelia.cloud.util.RxBus
import com.lornelia.cloud.util.ScreenUtils
import com.lornelia.cloud.util.SvgaKit
import com.lornelia.cloud.util.ToastUtil2
import com.lornelia.cloud.util.TranslateAnimator
import com.lornelia.cloud.util.UmengEvents
import com.lornelia.cloud.util.UserState
import com.lornelia.cloud.util.ViewHelper
import com.lornelia.cloud.util.addialog.AdDialogBuilder
import com.lornelia.cloud.util.addialog.bean.AdInfo
import com.lornelia.cloud.util.kotlin.RoundedDrawables
import com.lornelia.cloud.wiget.dialog.DailyCheckDialog
import com.lornelia.cloud.wiget.dialog.OrderNotificationDialog
import com.lornelia.cloud.wiget.dialog.RealNameAuthDialog
import com.lornelia.cloud.wiget.dialog.YouthModelDialog
import com.lornelia.cloud.wiget.helper.ViewHelperTouch
import com.lornelia.cloud.wiget.view.RoundAngleFrameLayout
import com.lornelia.cloud.wiget.view.banner.BGABanner
import com.gyf.immersionbar.ImmersionBar
import com.meituan.android.walle.WalleChannelReader
import com.opensource.svgaplayer.SVGAImageView
import event.ExposeEvent
import busevent.HomeOrderEvent
import busevent.RefreshHomeEvent
import utils.CollectionUtil
import common.ResourceUtils
import contract.HomeContract
import event.FloatingStopEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.CheckInEvent
import rxevent.DailyCheckEvent
import rxevent.InitRequestEvent
import rxevent.OftenPlayEvent
import rxevent.QueueCancelEvent
import rxevent.RealNameEvent
import event.RefreshEvent2
import event.RefreshEvent3
import rxevent.ScrollResetEvent
import event.UnreadCountEvent
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import kotlin.comparisons.compareValues

/**
 * 首页
 */
class HomeTabFragmentNew : RootFragment<HomePresenter2>(), HomeContract.View, BGABanner.Adapter<View, BannerBean> {

    @BindView(R.id.ll_search_bar)
    lateinit var mLlSearchBar: LinearLayout

    @BindView(R.id.fl_search_bar)
    lateinit var mFlSearchBar: LinearLayout

    @BindView(R.id.view_status_bar)
    lateinit var mViewStatusBar: View

    @BindView(R.id.tv_hot_word)
    lateinit var mTvHotWord: TextView

    @BindView(R.id.fl_recharge_with_gifts)
    lateinit var mLlGift: LinearLayout

    @BindView(R.id.tv_gift_2)
    lateinit var mTvGift: TextView
    /**
     * Measured once from the gift label's first layout; applyTitleAlpha scales it toward 0 as the
     * bar becomes opaque.
     */
    private var giftWidth = 0

    @BindView(R.id.iv_sign)
    lateinit var mIvSign: ImageView

    @BindView(R.id.iv_message)
    lateinit var mIvMessage: ImageView

    @BindView(R.id.tv_msg_num)
    lateinit var mTvMsgNum: TextView

    @BindView(R.id.iv_search)
    lateinit var mIvSearch: ImageView

    @BindView(R.id.iv_suspend_view)
    lateinit var mIvSuspendView: SVGAImageView// 悬浮广告
    @BindView(R.id.ll_suspend_view)
    lateinit var mLLSuspendView: LinearLayout

    /////////////////////////////////////////// Header /////////////////////////////////////////////
    lateinit var mHeadView: View
    lateinit var mBGABanner: BGABanner
    lateinit var mFrBanner: FrameLayout
    lateinit var mRvRecentGames: RecyclerView
    lateinit var mTvChangeGroup: TextView
    lateinit var mRvExclusiveGames: RecyclerView

    /////////////////////////////////////////// 变量 //////////////////////////////////////////////

    private var exposeReady = false//曝光开关
    /**
     * Last status-bar font applied, so ImmersionBar is reinitialised only when alpha crosses 1,
     * and restored by setUserVisibleHint.
     */
    private var darkStatusBar = false//是否黑色状态栏
    /**
     * Set by HomeScrollListener when the selected module is fully on screen; showHomeModules then
     * asks the adapter to refresh and stops playback.
     */
    private var needRefreshAdapter = false
    /**
     * True from a tap on the sign icon until the daily-check dialog closes, so onDailyCheckClosed
     * skips posting another CheckInEvent for a sign the user started.
     */
    private var signPending = false

    //滑动距离
    private var scrollY: Int = 0
    /**
     * Last alpha applied; the scroll listener restyles only when the new value differs.
     */
    private var titleAlpha = 0f
    /**
     * -1 means no selection; HomeScrollListener fills it from the adapter when scrolling stops.
     */
    private var selectedPosition: Int = -1

    //首次进入首页，拉取未读数量
    private var firstUnreadRefresh = true

    //最近玩过
    private val recentGamesAdapter = RecentGamesAdapter()
    //独占游戏
    private var exclusiveGameAdapter: ExclusiveGameAdapter? = null
    /**
     * Separate copy of the exclusive games, so the shuffle button can reorder it without touching
     * the list passed in by the presenter.
     */
    private val exclusiveGameList = ArrayList<ExclusiveBean>()

    /////////////////////////////////////////// 首页 //////////////////////////////////////////////
    private var homeBannerList: MutableList<BannerBean>? = null
    /**
     * Banner list last shown; showBanners compares against it to avoid resetting the carousel when
     * nothing changed.
     */
    private val bannerCache = ArrayList<BannerBean>()
    lateinit var mHomeAdapter: HomeModuleAdapterNew//首页

    /**
     * Holds the gift label's params, not the search bar's; applyTitleAlpha shrinks its width and
     * right margin.
     */
    private var searchBarParams: ViewGroup.MarginLayoutParams? = null// 充值礼包相关
    private var signDialog: RealNameAuthDialog? = null
    /**
     * Set by showFloatingBanner and read with !! on a floating-ad tap.
     */
    private var floatingBanner: BannerBean? = null

    /**
     * Non-empty only while a popup is waiting; setUserVisibleCompat replays it, and showAdDialog
     * clears it once queued.
     */
    private var pendingBannerList: MutableList<BannerBean>? = null// 当前界面不可见时，等到重新可见时再弹窗

    private var exposeHelper: ListExposureHelper? = null
    private var recentGameExposer: ExposureManager? = null// 最近游戏
    /**
     * Copy of the last reported exposure map; updateExposeMap compares against it to skip
     * identical reports.
     */
    private lateinit var oldMap: MutableMap<String, MutableList<String>>
    /**
     * Rebuilt each time the end of the list is reached.
     */
    private lateinit var newExposeData: MutableMap<String, MutableList<String>>
    /**
     * These three lists collect JSON strings between end-of-list reports and are cleared after
     * each one; they are initialised in initViewAndData, so exposure callbacks must not run before
     * it.
     */
    private lateinit var homeRecentGameList: MutableList<String>
    private lateinit var homeBannerDataList: MutableList<String>
    private lateinit var voiceDataList: MutableList<String>

    /**
     * Last order event; onOrderSuccess reads its name and code with !!, so an order event must
     * arrive before the success callback.
     */
    private var homeOrderEvent: HomeOrderEvent? = null

    //////////////////////////////////////////////////////////////////////////////////////////////

    companion object {
        @JvmStatic
        fun newInstance(): HomeTabFragmentNew {
            return HomeTabFragmentNew()
        }
    }

    override fun getLayoutById(): Int {
        return R.layout.fragment_home_tab
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarDarkFont(false)
            .statusBarColor(R.color.transparent)
            .init()
    }

    override fun startRequest() {
        // Connects the socket only when the wrapper reports no connection, then starts the
        // presenter's first round of requests.
        if (!WebSocketClientWrapper.getInstance().isConnected) {
            CloudSocketManager.getInstance().connect()
        }
        mPresenter.initRequest()
        FileLogger.clearFile(DateUtils.getNowWithMillis() + " HomeTabFragmentNew startRequest connect")
    }

    /////////////////////////////////////////// 适配器 //////////////////////////////////////////////

    override fun initRecyclerView() {
        // The adapter starts empty; the header and footer are attached before any module list
        // arrives.
        mHomeAdapter = HomeModuleAdapterNew(null)
        mBaseRecycler.layoutManager = LinearLayoutManager(mContext)
        mBaseRecycler.isNestedScrollingEnabled = false
        // No item animator, so setNewData and notifyDataSetChanged repaint without change
        // animations.
        mBaseRecycler.itemAnimator = null
        mHomeAdapter.bindToRecyclerView(mBaseRecycler)
        mHomeAdapter.setFooterView(createFooterView())
        // Pull-to-refresh only; the list has no load-more paging.
        mSmartRefresh.setEnableLoadMore(false)
        mSmartRefresh.setEnableRefresh(true)
        mSmartRefresh.setEnableOverScrollDrag(true)
        // mHeadView and the header fields are lateinit and first set here; any use of them before
        // this call throws.
        initHeaderView()
    }

    private fun createFooterView(): View {
        val textView = TextView(mContext)
        textView.textSize = 12f
        textView.setTextColor(resources.getColor(R.color.cl_c4c4c4))
        textView.text = ResourceUtils.getString(R.string.no_more_data)
        textView.gravity = Gravity.CENTER
        textView.setPadding(0, ScreenUtils.dp2px(8f), 0, ScreenUtils.dp2px(20f))
        return textView
    }

    private fun initHeaderView() {
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.head_home_tab, null)
        mBGABanner = mHeadView.findViewById(R.id.banner_head)
        mFrBanner = mHeadView.findViewById(R.id.fl_banner)
        mRvRecentGames = mHeadView.findViewById(R.id.rv_recent_games)
        mTvChangeGroup = mHeadView.findViewById(R.id.tv_change_group)
        mRvExclusiveGames = mHeadView.findViewById(R.id.rv_exclusive_games)
        mHomeAdapter.setHeaderView(mHeadView)
        ImmersionBar.setStatusBarView(mActivity, mViewStatusBar)
    }

    private fun addChannelBanner(list: MutableList<BannerBean>) {
        // Prefers the channel read by Walle and falls back to ChannelUtil when that returns null.
        var channel = WalleChannelReader.getChannel(DalongApplication.getInstance())
        if (channel == null) {
            channel = ChannelUtil.getChannel(DalongApplication.getInstance())
        }
        // Only this one channel value appends an extra banner; it is added after the five-item cut
        // in showBanners, so the carousel can then hold six.
        if (channel == "dalong_android_liantongquanyi") {
            list.add(
                BannerBean(
                    0,
                    "上海联通用户专享",
                    2,
                    "https://at.umtrack.com/j0H9Hb",
                    "http://cdn.example/picture/channel_banner.png",
                    "#ff0000",
                    0,
                    "",
                    "",
                    "",
                    1,
                    0
                )
            )
        }
    }

    private fun initRecentRecycler() {
        mRvRecentGames.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        mRvRecentGames.isNestedScrollingEnabled = false
        mRvRecentGames.itemAnimator = null
        mRvRecentGames.itemAnimator?.changeDuration = 0
        mRvRecentGames.adapter = recentGamesAdapter
    }

    private fun initExclusiveRecycler() {
        mRvExclusiveGames.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mRvExclusiveGames.isNestedScrollingEnabled = false
        mRvExclusiveGames.itemAnimator = null
        exclusiveGameAdapter = ExclusiveGameAdapter()
        mRvExclusiveGames.itemAnimator?.changeDuration = 0
        mRvExclusiveGames.adapter = exclusiveGameAdapter
        // Shuffle button: onShuffleClick reorders the local copy and shows two items.
        mTvChangeGroup.setOnClickListener { onShuffleClick(it) }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////

    @SuppressLint("ClickableViewAccessibility")
    override fun initEvent() {

        // Header button; its handler posts ExposeEvent(101), which CloudComputerTabFragment
        // handles by moving its pager to page 1.
        mHeadView.findViewById<TextView>(R.id.tv_connect_cloud_computer).setOnClickListener { onConnectCloudClick(it) }
        // A banner tap goes to BannerClickHandler with source "3" and the label "home_banner".
        mBGABanner.setDelegate { _, _, model, _ ->
            BannerClickHandler.onBannerClick(mActivity, model as BannerBean, "3", "home_banner")
        }
        mBGABanner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Index of the banner whose blurred image was last requested; it starts at -1 so the
            // first scroll always loads one.
            var lastPosition = -1
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (homeBannerList != null) {
                    var current = position
                    // Rounds to the nearer page and wraps at the end; for example, position 2 with
                    // offset 0.6 gives 3, and with 5 banners a result of 5 wraps to 0.
                    if (positionOffset > 0.5) {
                        current++
                    }
                    if (current == homeBannerList?.size ?: 0) {
                        current = 0
                    }
                    // Loads the blur only when the index changes, so the many onPageScrolled calls
                    // during a drag request it once per page.
                    if (lastPosition != current && current < homeBannerList?.size ?: 0) {
                        lastPosition = current
                        ImageLoadUtils.loadBlur(mContext, homeBannerList!![lastPosition].banner_image, 20.0f) { bitmap: Bitmap ->
                            try {
                                mFrBanner.background = BitmapDrawable(resources, bitmap)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                val layoutParams = mBGABanner.layoutParams as FrameLayout.LayoutParams
                // A click_type 7 banner, the kind filled with feed ads in fillBannerItem, gets no
                // top margin and a white backdrop; every other banner sits below the search bar by
                // the bar's height.
                layoutParams.topMargin = if (homeBannerList?.get(position)?.click_type?.equals(7) == true) {
                    mFrBanner.setBackgroundColor(Color.WHITE)
                    0
                } else mLlSearchBar.height
                mBGABanner.layoutParams = layoutParams
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        mBGABanner.setAdapter(this)
        // Drag helper for the floating ad, created with the value 5; a tap runs onFloatingAdClick,
        // and snapping to an edge is turned off.
        val touchHelper = ViewHelperTouch(mLLSuspendView, 5)
        touchHelper.setOnClick {
            onFloatingAdClick()
        }.setSnapToEdge(false)
        mLLSuspendView.setOnTouchListener(touchHelper)
        // Scroll distance over which the title bar fades from transparent to opaque; used as the
        // divisor in the scroll listener below.
        val scrollRange = ResourceUtils.getDimension(R.dimen.px160)
        // Binds only if initViewAndData has already created the exposer; otherwise the safe call
        // skips binding.
        recentGameExposer?.bindRecyclerView(mRvRecentGames, object : ExposeEventListener {
            override fun onExposeEvent(position: Int, rvName: String, isExposure: Boolean, isBottom: Boolean) {
                // Items that are not yet counted as exposed go straight to ExposeManager. The
                // rest are collected into homeRecentGameList for the batch report built when the
                // list end is reached.
                if (!isExposure) {
                    ExposeManager.getInstance().addExposure(
                        4,
                        GsonHelper.getGson().toJson(recentGamesAdapter.data?.get(position) as ProductCodeBeanNew.ProductBean?),
                        "首页菜单最近游戏",
                        "首页菜单最近游戏"
                    )
                } else {
                    homeRecentGameList.add(GsonHelper.getGson().toJson(recentGamesAdapter.data?.get(position) as ProductCodeBeanNew.ProductBean?))
                }
            }
        }
        )
        exposeHelper?.bindRecyclerView(mBaseRecycler, object : ExposeViewListener {
            @SuppressLint("ResourceType")
            override fun onViewExposed(isMost: Boolean, offset: Int, end: Boolean) {

                // Offset 0 is the header: if the banner is partly visible below the search bar,
                // every current banner is queued as JSON, and the recent-games exposer is then
                // checked.
                if (offset == 0) {
                    if (ListExposureHelper.isPartlyVisible(mBGABanner, mLlSearchBar.height)) {
                        for (data in homeBannerList.orEmpty()) {
                            homeBannerDataList.add(GsonHelper.getGson().toJson(data))
                        }
                    } else {
                        ListExposureHelper.isPartlyVisible(mRvRecentGames, mLlSearchBar.height)
                    }
                    recentGameExposer?.checkExposure(true)
                } else {
                    val moduleBeans = mHomeAdapter.data
                    // The header takes adapter position 0, so offset n reads module n - 1; for
                    // example, offset 3 reads data[2].
                    val index = offset - 1
                    // web_service_type 1 modules are collected only while the voice-room view is
                    // visible below the search bar; otherwise the callback returns before the
                    // end-of-list report.
                    if (moduleBeans[index].web_service_type == 1) {
                        if (mHomeAdapter.isVoiceRoomVisible(mLlSearchBar.height)) voiceDataList.add(GsonHelper.getGson().toJson(mHomeAdapter.data[index]))
                        else return
                    } else {
                        mHomeAdapter.exposeItem(offset, mHomeAdapter.data[index].service_name)
                    }
                    //底部数据 再执行上报
                    if (end) {
                        // A fresh map is built in fixed order: banner, recent games, voice room,
                        // then each module key from the adapter's dataMap, with the module lists
                        // copied.
                        newExposeData = LinkedHashMap()
                        //没有数据时添加占位1
                        if (homeBannerDataList.size == 0) {
                            homeBannerDataList.add("1")
                        }
                        if (homeRecentGameList.size == 0) {
                            homeRecentGameList.add("1")
                        }
                        if (voiceDataList.size == 0) {
                            voiceDataList.add("1")
                        }
                        //banner 和最近游戏数据 加入到上报集合
                        newExposeData["首页菜单banner"] = homeBannerDataList
                        newExposeData["首页最近游戏"] = homeRecentGameList
                        newExposeData["开黑语音房"] = voiceDataList
                        //各个坑位数据数据 加入到上报集合
                        for ((key, value) in mHomeAdapter.dataMap) {
                            newExposeData[key] = arrayListOf()
                            newExposeData[key]!!.addAll(value)
                        }
                        // updateExposeMap decides whether to report; the three shared lists are
                        // cleared only afterwards, because the map holds them by reference.
                        updateExposeMap(newExposeData)
                        homeRecentGameList.clear()
                        homeBannerDataList.clear()
                        voiceDataList.clear()
                    }
                }
                mHomeAdapter.data.size
            }
        })
        // Added in a post, so the listener is attached after the list's current layout pass.
        mBaseRecycler.post {
            mBaseRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    scrollY += dy
                    // 根据滑动距离渐变标题栏
                    val alpha = (scrollY / scrollRange).coerceIn(0f, 1f)
                    if (alpha != titleAlpha) {
                        titleAlpha = alpha
                        applyTitleAlpha(alpha)
                    }
                    // Dark font only at full opacity; ImmersionBar is reinitialised only when the
                    // flag flips, not on every step.
                    val dark = alpha >= 1f
                    if (dark != darkStatusBar) {
                        darkStatusBar = dark
                        // With no fragment, only the darkStatusBar flag changes.
                        val fragment = mFragment
                        if (fragment != null) {
                            ImmersionBar.with(fragment)
                                .fitsSystemWindows(false)
                                .statusBarDarkFont(dark)
                                .statusBarColor(R.color.transparent)
                                .init()
                        }
                    }
                }
            })
        }
        // Each RxBus event type maps to one presenter request or one local handler.
        mPresenter.addRxBusSubscribe(InitRequestEvent::class.java) {
            mPresenter.initRequest()
        }
        mPresenter.addRxBusSubscribe(RefreshEvent3::class.java) { mPresenter.refreshGameLive() }
        mPresenter.addRxBusSubscribe(MineInfoBean::class.java) { onMineInfoReceived(it) }
        mPresenter.addRxBusSubscribe(CheckInEvent::class.java) { mPresenter.requestCheckInInfo() }
        mPresenter.addRxBusSubscribe(RealNameEvent::class.java) { mPresenter.requestRealNameInfo() }
        mPresenter.addRxBusSubscribe(MinorsCheckBean::class.java) { mPresenter.checkMinors() }
        mPresenter.addRxBusSubscribe(DailyCheckEvent::class.java) { mPresenter.requestDailyCheck() }
        mPresenter.addRxBusSubscribe(RefreshEvent2::class.java) { dismissSignDialog() }
        mPresenter.addRxBusSubscribe(ScrollResetEvent::class.java) { onScrollReset() }
        mPresenter.addRxBusSubscribe(UnreadCountEvent::class.java) { updateMessageBadge(it.count) }
        // A long press on any recent game turns on delete mode for the whole row.
        recentGamesAdapter.setOnItemLongClickListener { _, _, _ -> onRecentGameLongClick() }
        exclusiveGameAdapter?.setOnItemClickListener { adapter, view, i -> onExclusiveItemClick(adapter, view, i) }
        recentGamesAdapter.setOnItemClickListener { adapter, view, i -> onRecentGameItemClick(adapter, view, i) }
        recentGamesAdapter.setOnDeleteListener { productCode: String -> mPresenter.deleteRecentGame(productCode) }
        // Playing, cancelling a queue and stopping the floating view all reload the recent-games
        // row.
        mPresenter.addRxBusSubscribe(OftenPlayEvent::class.java) { mPresenter.requestRecentGames() }
        mPresenter.addRxBusSubscribe(QueueCancelEvent::class.java) { mPresenter.requestRecentGames() }
        mPresenter.addRxBusSubscribe(FloatingStopEvent::class.java) { mPresenter.requestRecentGames() }
    }

    override fun initViewAndData() {
        initRecentRecycler()
        initExclusiveRecycler()
        /////////////////////////////////////////// 缓存 ///////////////////////////////////////////////////////
        val cachedModules = JsonCacheStore.getHomeModules()
        if (cachedModules != null) {
            mPresenter.showCachedModules(cachedModules)
        }
        val cachedBanners = JsonCacheStore.getHomeBanners()
        if (cachedBanners != null) {
            showBanners(cachedBanners.toMutableList())
        }
        searchBarParams = mTvGift.layoutParams as ViewGroup.MarginLayoutParams
        mTvGift.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removes itself after the first layout, so giftWidth records the full, unshrunk
                // width only once.
                if (mTvGift != null) {
                    mTvGift.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    giftWidth = mTvGift.width
                }
            }
        })
        //初始化曝光相关的变量
        homeRecentGameList = ArrayList<String>()
        homeBannerDataList = ArrayList<String>()
        voiceDataList = ArrayList<String>()
        oldMap = LinkedHashMap<String, MutableList<String>>()
        //最近游戏数据曝光初始化
        recentGameExposer = ExposureManager("首页菜单最近游戏", mLlSearchBar.height)
        exposeHelper = ListExposureHelper(mLlSearchBar.height, true)
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reapplies the status-bar font stored in darkStatusBar when the tab becomes visible
        // again.
        if (isVisibleToUser) {
            val fragment = mFragment
            if (fragment != null) {
                if (darkStatusBar) {
                    ImmersionBar.with(fragment)
                        .fitsSystemWindows(false)
                        .statusBarDarkFont(true)
                        .statusBarColor(R.color.transparent)
                        .init()
                } else {
                    ImmersionBar.with(fragment)
                        .fitsSystemWindows(false)
                        .statusBarDarkFont(false)
                        .statusBarColor(R.color.transparent)
                        .init()
                }
            }
        }
    }

    override fun immersionBarEnabled(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // Returning false removes the handler after one run, so both refreshes happen once per
        // resume, when the main queue first goes idle.
        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                mPresenter.requestRecentGames()
                mPresenter.refreshGameLive()
                return false
            }
        })
        if (mBaseRecycler != null) {
            mBaseRecycler.post {
                // exposeReady is set before the check, so the next end-of-list report is sent even
                // if the data is unchanged.
                exposeReady = true
                exposeHelper?.checkExposure()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen stops exposure timing, pauses module playback and exits recent-games
        // delete mode.
        ExposeManager.getInstance().stopTiming()
        if (mHomeAdapter != null) {
            mHomeAdapter.stopPlay()
        }
        recentGamesAdapter.exitDeleteMode()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /////////////////////////////////////////// 首页 //////////////////////////////////////////////

    override fun fillBannerItem(banner: BGABanner?, itemView: View?, model: BannerBean?, position: Int) {
        if (itemView != null) {
            val rafLayout: FrameLayout = itemView.findViewById<RoundAngleFrameLayout>(R.id.raf_layout)
            // Each bind first restores the default image layout with both overlays hidden; the
            // click_type branch below then changes it.
            rafLayout.visibility = View.VISIBLE
            val ivBanner: ImageView? = itemView.findViewById<ImageView>(R.id.iv_banner)
            ivBanner?.scaleType = ImageView.ScaleType.FIT_XY
            ImageLoadUtils.load(itemView.context, model?.banner_image, ivBanner)
            val frAd = itemView.findViewById<FrameLayout>(R.id.fr_banner_ad)
            frAd.visibility = View.GONE
            val layoutGame = itemView.findViewById<FrameLayout>(R.id.baner_head_fr_game_guide)
            layoutGame.visibility = View.GONE
            when (model?.click_type) {
                // Type 7 hides the image and gives fr_banner_ad to FeedAdUtils; when the callback
                // fires, that banner is removed and the carousel is rebuilt through showBanners.
                7 -> {
                    rafLayout.visibility = View.GONE
                    frAd.tag = null
                    FeedAdUtils.loadFeedAds(mActivity, frAd, model!!.ad_platform, model.tencent_ad_id, model.tiktok_ad_id, true) { _: String ->
                        showBanners(homeBannerList?.filter { it != model }?.toMutableList())
                    }
                }
                // Type 5 shows the game overlay with icon, name and description; the run icon and
                // the overlay each get their own jump handler. Other types show only the image.
                5 -> {
                    layoutGame.visibility = View.VISIBLE
                    ImageLoadUtils.load(this, model!!.game_icon, itemView.findViewById<ImageView>(R.id.banner_head_iv_game_img))
                    val tvGameName: TextView? = itemView.findViewById<TextView>(R.id.banner_head_tv_game_name)
                    tvGameName?.text = model.game_name
                    itemView.findViewById<TextView>(R.id.banner_head_tv_game_describe).text = model.game_desc
                    itemView.findViewById<ImageView>(R.id.banner_head_iv_run_into).setOnClickListener { onGameBannerClick(model, it) }
                    itemView.findViewById<FrameLayout>(R.id.baner_head_fr_game_guide).setOnClickListener { onGameGuideClick(model, it) }
                }
            }
        }
    }

    override fun showFloatingBanner(bannerInfo: BannerBean) {
        // Stored even when the image is empty; the view is shown and slid in only when there is an
        // image.
        floatingBanner = bannerInfo
        if (CollectionUtil.isNotEmpty(bannerInfo.banner_image)) {
            mLLSuspendView.visibility = View.VISIBLE
            showSuspendView(true)
            // Names ending in svga are played through SvgaKit; any other image goes through
            // ImageLoadUtils.
            if (bannerInfo.banner_image?.endsWith("svga") == true) {
                SvgaKit.getInstance().loadRemoteSvgaFixed(bannerInfo.banner_image, mIvSuspendView)
            } else {
                ImageLoadUtils.load(mContext, bannerInfo.banner_image, mIvSuspendView)
            }
        }
    }

    override fun showHomeModules(list: MutableList<HomeModuleBean>) {
        // Saves the measured search-bar height and passes it to the recent-game exposer, whose
        // offset may have been 0 when it was created.
        CloudDataStore.put("searchBarHeight", mLlSearchBar.height)
        recentGameExposer?.setTopOffset(mLlSearchBar.height)
        if (mHomeAdapter != null) {
            addSteamBindingItems(list)
            // Playback stops before the data is replaced only when HomeScrollListener found the
            // selected module on screen and a selection exists.
            if (needRefreshAdapter) {
                mHomeAdapter.setNeedRefresh(needRefreshAdapter)
                if (selectedPosition >= 0) {
                    mHomeAdapter.stopPlay()
                }
            }
            mHomeAdapter.setNewData(list)
            // Fetches the unread count only for the first module list; the cast expects
            // HomePageActivityNew as the host.
            if (firstUnreadRefresh) {
                (activity as HomePageActivityNew).refreshUnReadCount()
                firstUnreadRefresh = false
            }
            //数据重新添加后 重置曝光
            EventBus.getDefault().post(ExposeEvent(11))
        }
        // Moves the banner below the now-measured search bar.
        val layoutParams = mBGABanner.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = mLlSearchBar.height
        mBGABanner.layoutParams = layoutParams
    }

    private fun addSteamBindingItems(list: MutableList<HomeModuleBean>) {
        // Only the first module with web_service_type 18 is changed; without one the list is left
        // as it is.
        val module = list.firstOrNull { it.web_service_type == 18 }
        if (module != null) {
            val product = module.product
            if (product != null && product.size > 1) {
                // The sort runs before click_type is overwritten with 3, so the earlier click_type
                // order survives as the list order.
                product.sortWith(compareBy { it.click_type })
            }
            module.product?.forEach { it.click_type = 3 }
            // Not bound (is_bind_steam 0): a binding entry goes to index 0 and a HomeGameBean(2)
            // item to index 1.
            if (module.is_bind_steam == 0) {
                module.product?.add(0, HomeGameBean(1, game_name = "绑定steam账户", game_desc = "获取-我的游戏"))
                module.product?.add(1, HomeGameBean(2))
            } else {
                val steamCount = module.steam_count
                // When bound, a HomeGameBean(2) item is inserted at steam_count if it is in 1..5;
                // for example, 3 places it after the first three products. Other counts add
                // nothing.
                if (steamCount in 1..5) {
                    module.product?.add(module.steam_count, HomeGameBean(2))
                }
            }
        }
    }

    override fun showRecentGames(list: List<ProductCodeBeanNew.ProductBean>) {
        if (CollectionUtil.isNotEmpty(list)) {
            mHeadView.findViewById<View>(R.id.layout_recent_games).visibility = View.VISIBLE
            // distinct() drops repeated beans by equals before display; an empty list hides the
            // whole row.
            recentGamesAdapter.setNewData(list.distinct())
        } else {
            mHeadView.findViewById<View>(R.id.layout_recent_games).visibility = View.GONE
        }
    }

    override fun showExclusiveGames(list: MutableList<ExclusiveBean>) {
        if (CollectionUtil.isNotEmpty(list)) {
            mHeadView.findViewById<View>(R.id.layout_exclusive_games).visibility = View.VISIBLE
            // Copies the list for shuffling and hides the change-group button on every non-empty
            // update.
            exclusiveGameList.clear()
            exclusiveGameList.addAll(list)
            exclusiveGameAdapter?.setNewData(list)
            mTvChangeGroup.visibility = View.GONE
        } else {
            mHeadView.findViewById<View>(R.id.layout_exclusive_games).visibility = View.GONE
        }
    }

    override fun showDailyCheck(bean: DailyCheckBeanNew) {
        // Closing the dialog runs onDailyCheckClosed.
        DailyCheckDialog(mContext, bean) { onDailyCheckClosed() }.show()
    }

    override fun onOrderSuccess() {
        // Reloads home data; the notification dialog appears only when notifications are off and
        // the stored "show_order_notification_setting" flag is false.
        mPresenter.initRequest()
        ToastUtil2.show(resources.getString(R.string.home_ordered_sucess))
        //点击预约后，检查通知权限
        if (!PermissionJumper.isNotificationEnabled(mContext) && !CloudDataStore.get("show_order_notification_setting", false)) {
            OrderNotificationDialog(mContext).show()
        }
        AnalyticsEvents.buildGameNameParams(homeOrderEvent!!.game_name, homeOrderEvent!!.product_code, "详情页外")
    }

    override fun onRecentGameDeleted(success: Boolean) {
        if (success) {
            mPresenter.requestRecentGames()
            recentGamesAdapter.exitDeleteMode()
        }
    }

    override fun showHotWord(word: String) {
        mTvHotWord.text = word
    }

    override fun showGameLive(gameLiveBean: GameLiveBean) {         //首页游戏直播状况
        val moduleList: MutableList<HomeModuleBean> = mHomeAdapter.data
        val gameRoomNumMap: MutableMap<String, String> = gameLiveBean.gameRoomNum
        val gameUserNumMap: MutableMap<String, String> = gameLiveBean.gameUserNum
        updateLiveFlags(gameUserNumMap, gameRoomNumMap)
        // Module i sits at adapter position headerLayoutCount + i; with one header, the first
        // module's rv_game is looked up at position 1.
        var headerCount = mHomeAdapter.headerLayoutCount
        for (module in moduleList) {
            val rvGame = mHomeAdapter.getViewByPosition(headerCount, R.id.rv_game)
            val products = module.product
            if (products != null) {
                for ((j, game) in products.withIndex()) {
                    var changed = false
                    // A non-empty user count sets attention, which takes priority over the live
                    // count when the flag is drawn.
                    if (!TextUtils.isEmpty(gameUserNumMap[game.product_code])) {
                        game.setAttention(1)
                        changed = true
                    }
                    val liveCountStr = gameRoomNumMap[game.product_code]
                    if (!TextUtils.isEmpty(liveCountStr)) {
                        game.setLiveCount(ParseUtils2.parseInt(liveCountStr))
                        changed = true
                    }
                    // Only the bean changes when the row is not a bound ViewGroup; a bound child j
                    // is redrawn at once.
                    if (changed && rvGame is ViewGroup) {
                        val gameView = rvGame.getChildAt(j)
                        if (gameView != null) {
                            val liveContainer = gameView.findViewById<LinearLayout>(R.id.ll_game_live_container)
                            val liveFlag = gameView.findViewById<ImageView>(R.id.iv_game_live_flag)
                            val liveFlagText: TextView? = gameView.findViewById<TextView>(R.id.tv_game_live_flag)
                            // Attention wins; otherwise a non-zero live count shows the count
                            // text; otherwise the container is hidden. Values set earlier are not
                            // reset here.
                            if (game.getAttention() == 1) {
                                ViewHelper.setViewsGone(false, liveContainer)
                                liveFlagText?.setText(R.string.live_flag_attention)
                                ViewHelper.setViewsGone(false, liveFlag)
                            } else if (game.getLiveCount() != 0) {
                                ViewHelper.setViewsGone(false, liveContainer)
                                liveFlagText?.setText(ResourceUtil.getString(R.string.live_flag_live_count, game.getLiveCount()))
                                ViewHelper.setViewsGone(false, liveFlag)
                            } else {
                                ViewHelper.setViewsGone(true, liveContainer)
                            }
                        }
                    }
                }
            }
            headerCount++
        }
    }

    private fun updateLiveFlags(gameUserNumMap: Map<String, String>?, gameRoomNumMap: Map<String, String>?) {
        val recentLayout = mHeadView.findViewById<View>(R.id.layout_recent_games)
        // Same rules as showGameLive, applied to the recent-games row and only while that row is
        // visible; either map may be null.
        if (recentLayout.visibility == View.VISIBLE) {
            val adapter = mRvRecentGames.adapter
            if (adapter is RecentGamesAdapter) {
                for ((i, game) in adapter.data.withIndex()) {
                    val productCode = game.product_code
                    var changed = false
                    if (gameUserNumMap != null && !TextUtils.isEmpty(gameUserNumMap[productCode])) {
                        game.setAttention(1)
                        changed = true
                    }
                    if (gameRoomNumMap != null) {
                        val liveCountStr = gameRoomNumMap[productCode]
                        if (!TextUtils.isEmpty(liveCountStr)) {
                            game.setLiveCount(ParseUtils2.parseInt(liveCountStr))
                            changed = true
                        }
                    }
                    if (changed) {
                        // Only attached children are redrawn; the data index i is used directly as
                        // the child index.
                        val gameView = mRvRecentGames.getChildAt(i)
                        if (gameView != null) {
                            val liveContainer =
                                gameView.findViewById<LinearLayout>(R.id.ll_game_live_container)
                            val liveFlag = gameView.findViewById<ImageView>(R.id.iv_game_live_flag)
                            val liveFlagText: TextView? =
                                gameView.findViewById<TextView>(R.id.tv_game_live_flag)
                            if (game.getAttention() == 1) {
                                ViewHelper.setViewsGone(false, liveContainer)
                                liveFlagText?.setText(R.string.live_flag_attention)
                                ViewHelper.setViewsGone(false, liveFlag)
                            } else if (game.getLiveCount() != 0) {
                                ViewHelper.setViewsGone(false, liveContainer)
                                liveFlagText?.text = ResourceUtil.getString(R.string.live_flag_live_count, game.getLiveCount())
                                ViewHelper.setViewsGone(false, liveFlag)
                            } else {
                                ViewHelper.setViewsGone(true, liveContainer)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun showBanners(list: MutableList<BannerBean>?) {
        var bannerList: MutableList<BannerBean> = ArrayList()
        if (list != null) {
            var limited: MutableList<BannerBean> = list
            // Keeps at most the first five; for example, eight banners become five, or six with
            // the channel banner. subList is a view, so the append also inserts into the caller's
            // list.
            if (limited.size > 5) {
                limited = limited.subList(0, 5)
            }
            //根据渠道添加渠道banner
            addChannelBanner(limited)
            bannerList = limited
        }
        // Marks each click_type 5 banner with isShowMw.
        bannerList.forEach { data ->
            data.isShowMw = data.click_type == 5
        }
        homeBannerList = bannerList
        // Skips setData when the list matches the last one shown; bannerCache is refreshed either
        // way.
        if (!isBannerListSame(bannerList, bannerCache)) {
            mBGABanner.setData(bannerList, null)
        }
        bannerCache.clear()
        bannerCache.addAll(bannerList)
    }

    /**
     * Counts as the same when the sizes match, every element of list1 is in list and the toString
     * lengths match; [A, B] against [B, A] therefore counts as the same.
     */
    private fun isBannerListSame(list: MutableList<BannerBean>?, list1: MutableList<BannerBean>?): Boolean {
        if (list == null && list1 != null) {
            return false
        } else if (list != null && list1 == null) {
            return false
        } else if (list!!.size != list1!!.size) {
            return false
        }
        return if (!list.containsAll(list1)) {
            false
        } else list.toString().length == list1.toString().length
    }

    /////////////////////////////////////////// 签到 //////////////////////////////////////////////

    @OnClick(R.id.iv_sign)
    fun sign() {
        // Marks this sign as started by the user before the request, so the dialog that follows
        // does not post another CheckInEvent.
        signPending = true
        mPresenter.requestSign()
    }

    override fun refreshHomeModules() {
        mHomeAdapter.notifyDataSetChanged()
    }

    /////////////////////////////////////////// 充值 //////////////////////////////////////////////

    @OnClick(R.id.fl_recharge_with_gifts)
    fun enterCharge() {
        // Both branches open the same titled page with the same tags; only the base URL depends on
        // PartnerDataManager.isSupported().
        if (PartnerDataManager.isSupported()) {
            WebViewActivity.startActivity(
                this.mContext,
                ResourceUtils.getString(R.string.charge),
                WebViewActivity.getFinalUrl(
                    "首页充值",
                    "1",
                    "71",
                    AppConstants.DURATION_PKG_URL
                )
            )
        } else {
            WebViewActivity.startActivity(
                this.mContext,
                ResourceUtils.getString(R.string.charge),
                WebViewActivity.getFinalUrl(
                    "首页充值",
                    "1",
                    "71",
                    AppConstants.RECHARGE_RESTRUCTION_URL_ALT
                )
            )
        }
        val params: MutableMap<String, String> = HashMap(1)
        params["CE_event_position"] = "1"    //充值按钮position为 1
    }

    /////////////////////////////////////////// 消息 //////////////////////////////////////////////

    @OnClick(R.id.iv_message)
    fun enterMessageAct() {
        startActivity(Intent(mContext, MessageActivityNew::class.java))
        val params: MutableMap<String, String> = HashMap()
        params["trigger_number"] = "71" //入口id
    }

    @OnClick(2131362639)
    fun enterSearchAct() {
        // Uses the hot word currently shown as the search keyword.
        SearchGameActivity.start(mContext, mTvHotWord.text.toString(), "71")
    }

    private fun updateMessageBadge(count: Int) {
        // For example, 150 shows "99+" and 7 shows "7"; a count of 0 or less hides the badge and
        // clears the host's unread dot.
        if (count > 99) {
            mTvMsgNum.text = "99+"
        } else {
            mTvMsgNum.text = count.toString()
        }
        ViewHelper.setViewsGone(count <= 0, mTvMsgNum)
        setUnreadDot(count > 0)
    }

    private fun setUnreadDot(show: Boolean) {
        if (context == null) {
            return
        }
        // Only a HomePageActivityNew host receives the dot; other contexts are ignored.
        if (context is HomePageActivityNew) {
            (context as HomePageActivityNew).setUnReadDot(HomeViewPagerAdapter.getHomeTabIndex(), show)
        }
    }

    /////////////////////////////////////////// 悬浮窗 //////////////////////////////////////////////

    @OnClick(2131362914)
    fun closeSuspend() {
        AnalyticsTracker.trackAdTouch(false, "4")
        // INVISIBLE keeps the view's space; today's date is stored as yyyy/MM/dd under
        // key_home_suspend_close_time.
        mLLSuspendView.visibility = View.INVISIBLE
        CloudDataStore.put(
            "key_home_suspend_close_time",
            DateHelper("yyyy/MM/dd", System.currentTimeMillis()).toString()
        )
    }

    override fun showSuspendView(isShow: Boolean) {
        // Slides over 200 ms, to x 0 when shown or by the view's own width when hidden.
        TranslateAnimator.animateTranslation(mLLSuspendView, 200, toX = if (isShow) 0 else mLLSuspendView.width)
    }

    override fun setUserVisibleCompat(isVisibleToUser: Boolean) {
        // Replays a popup held back while the tab was hidden; leaving the tab stops module
        // playback.
        if (isVisibleToUser && !ListUtils.isEmpty(pendingBannerList)) {
            showAdDialog(pendingBannerList!!)
        }
        if (!isVisibleToUser) {
            mHomeAdapter.stopPlay()
        }
    }

    //=========================================================================================================

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeOrderEvent(homeOrderEvent: HomeOrderEvent) {
        // Stored so onOrderSuccess can report this game's name and code.
        this.homeOrderEvent = homeOrderEvent
        mPresenter.orderGame(homeOrderEvent.product_code)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshHomeEvent(refreshHomeEvent: RefreshHomeEvent) {
        mPresenter.initRequest()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshSteamAccountEvent(event: RefreshSteamAccountEevent) {
        mPresenter.initRequest()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExposeEvent(exposeEvent: ExposeEvent) {
        // Types 99, 11 and 77 schedule a check after the current layout pass with exposeReady set.
        if (mBaseRecycler != null && (99 == exposeEvent.type || 11 == exposeEvent.type || 77 == exposeEvent.type)) {
            mBaseRecycler.post {
                exposeReady = true
                exposeHelper?.checkExposure()
            }
        }
        // Type 11, posted by showHomeModules after new data, also moves the helper's last position
        // to the final adapter item.
        if (11 == exposeEvent.type) {
            exposeHelper?.setLastPosition(mHomeAdapter.itemCount - 1)
        }
    }

    override fun showAdDialog(bannerList: MutableList<BannerBean>) {
        // Always recorded first; while the tab is hidden the list stays pending for
        // setUserVisibleCompat.
        pendingBannerList = bannerList
        if (!getUserVisibleHint()) {
            return
        }
        val adInfoList: MutableList<AdInfo> = ArrayList(bannerList.size)

        for (i in bannerList.indices) {
            val bean: BannerBean = bannerList[i]
            val info = AdInfo(bean.banner_name, bean.jump_link, bean.banner_image)
            // The list index is stored so a click maps back to its BannerBean; a null info falls
            // back to index 0.
            info.activityImgId = i
            adInfoList.add(info)
        }

        val manager = AdDialogBuilder(mActivity, adInfoList)
        // Visitors are sent to log in and the click goes no further.
        manager.setOnAdClickListener { _, info ->
            if ((mActivity as HomePageActivityNew).loginIfVisitor()) {
                return@setOnAdClickListener
            }
            BannerClickHandler.onAdBannerClick(mContext, bannerList[info?.activityImgId ?: 0])
            manager.dismiss()
            ExposeManager.getInstance().stopTiming()
            // Type 77 triggers a fresh exposure check in onExposeEvent, and exeNextAction lets the
            // activity run its next queued action.
            EventBus.getDefault().post(ExposeEvent(77))
            (mActivity as HomePageActivityNew).exeNextAction()
            val map: MutableMap<String, String> = HashMap()
            map["ad_position"] = "1" //首页广告
            if (info != null && info.title.length > 0) map["ad_title"] = info.title       //广告标题
            map["ad_type"] = "2"                      //广告类型
        }
        manager.setOnCloseListener { isRemind ->
            AnalyticsTracker.trackAdClose(isRemind, "3", false)
            ExposeManager.getInstance().stopTiming()
            EventBus.getDefault().post(ExposeEvent(77))
            (mActivity as HomePageActivityNew).exeNextAction()
            // Ticking the reminder option stores today's date under
            // key_home_box_banner_no_reminder_time.
            if (isRemind) {
                CloudDataStore.put("key_home_box_banner_no_reminder_time", DateHelper.getToday())
            }

        }
        (mActivity as HomePageActivityNew).addActionQueue {
            // Runs only when the activity reaches this queued action; only the first ad, at index
            // 0, is recorded as exposed.
            manager.getAdDialog().show(-12, 0)
            ExposeManager.getInstance().stopTiming()
            ExposeManager.getInstance().addExposure(
                0,
                GsonHelper.getGson().toJson(manager.getAdInfoList()[0]),
                "首页广告",
                "首页广告"
            )
        }
        // Cleared right after queuing, so the next visibility change does not queue the same
        // dialog again.
        pendingBannerList = null
    }

    private fun onMineInfoReceived(bean: MineInfoBean) {
        // Real-named users lose the sign dialog and then see the youth dialog only if
        // limit_youth_btn is 1 and it hasn't been shown today; otherwise the daily check is
        // requested.
        if (1 == bean.is_real_name) {
            dismissSignDialog()
            if (1 == bean.limit_youth_btn && !DateHelper.isToday(CloudDataStore.get("key_youth_model_dialog_showed_time", ""))) {
                YouthModelDialog(mContext).show()
            } else {
                mPresenter.requestDailyCheck()
            }
        } else if (2 == bean.identity_auth_btn) {
            if (1 == bean.limit_youth_btn && !DateHelper.isToday(CloudDataStore.get("key_youth_model_dialog_showed_time", ""))) {
                YouthModelDialog(mContext).show()
            } else {
                mPresenter.requestDailyCheck()
            }
        } else if (!DateHelper.isToday(CloudDataStore.get("key_youth_model_dialog_showed_time", ""))) {
            YouthModelDialog(mContext).show()
        } else {
            mPresenter.requestDailyCheck()
        }
    }

    private fun dismissSignDialog() {
        val dialog = signDialog
        // Dismisses only a dialog that is showing; null does nothing.
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    private fun onDailyCheckClosed() {
        // Posts CheckInEvent only when the dialog did not come from a user tap; the flag is
        // cleared either way.
        if (!signPending) {
            RxBus.getInstance().post(CheckInEvent())
        }
        signPending = false
    }

    private fun onConnectCloudClick(v: View?) {
        // CloudComputerTabFragment handles type 101 by moving its pager to page 1.
        EventBus.getDefault().post(ExposeEvent(101))
        AnalyticsEvents.buildHomeGuideParams()
    }

    private fun onRecentGameLongClick(): Boolean {
        recentGamesAdapter.showDeleteMode()
        // Returns false, so the long press is not consumed.
        return false
    }

    private fun onExclusiveItemClick(adapter: Any?, view: View?, i: Int) {
        NewServiceInfoActivity.start(mContext, exclusiveGameAdapter?.data?.get(i)?.product_code)
    }

    private fun onShuffleClick(view: View?) {
        Collections.shuffle(exclusiveGameList)
        // Shows the first two items after shuffling.
        exclusiveGameAdapter?.setNewData(exclusiveGameList.subList(0, 2))
    }

    private fun onRecentGameItemClick(adapter: Any?, view: View?, i: Int) {
        var position = i
        // An index past the end falls back to item 0.
        if (position >= recentGamesAdapter.data?.size ?: 0) {
            position = 0
        }
        // click_type 3 opens the detail page; otherwise, when the context is an AppCompatActivity,
        // the icon is stored for the floating view and ServiceHelper connects to the game.
        val productBean = recentGamesAdapter.data?.get(position) as ProductCodeBeanNew.ProductBean?
        if (productBean != null && 3 == productBean.click_type) {
            NewServiceInfoActivity.start(mContext, productBean.product_code)
            AnalyticsEvents.buildServiceParams(
                productBean.game_name,
                "71",
                mContext.getString(R.string.recent_games),
                "",
                productBean.product_code
            )
        } else if (mContext is AppCompatActivity) {
            CloudDataStore.put("KEY_FLOATING_IMG_URL", productBean?.game_icon)
            ServiceHelper.getInstance().connect(mContext as AppCompatActivity, productBean?.product_code)
            UmengEvents.reportPageEvent(productBean?.game_name, "1", "图标", productBean?.product_code)
        }
    }

    private fun onFloatingAdClick() {
        // A visitor is sent to quick login and the host activity is finished; anyone else opens
        // the stored floating banner.
        if (UserState.getUserType() == "visitor") {
            QuickLoginActivity.start(mContext, QuickLoginActivity.TYPE_QUICK_LOGIN)
            mActivity.finish()
            return
        }
        BannerClickHandler.onBannerClick(mContext, floatingBanner!!, "4", "home_floating_ad_solt")
    }

    private fun onGameBannerClick(bannerBean: BannerBean, v: View?) {
        // Both game-banner handlers open jump_link through BannerClickHandler.jump; only the type
        // differs, 13 here and 12 for the overlay.
        BannerClickHandler.jump(
            mActivity,
            13,
            bannerBean.jump_link,
            null
        )
    }

    private fun onGameGuideClick(bannerBean: BannerBean, v: View?) {
        BannerClickHandler.jump(
            mActivity,
            12,
            bannerBean.jump_link,
            null
        )
    }

    private fun onScrollReset() {
        // scrollToPosition reports dy 0 to onScrolled, so scrollY and the title alpha are reset
        // here by hand.
        mBaseRecycler.scrollToPosition(0)
        scrollY = 0
        titleAlpha = 0f
        applyTitleAlpha(0f)
        mBaseRecycler.scrollToPosition(0)
    }

    private fun applyTitleAlpha(alpha: Float) {
        val whiteColor = ResourceUtils.getColor(R.color.white)
        // Every colour below is blended with inv = 1 - alpha.
        val inv = 1 - alpha
        // The search bar is rounded only at its bottom corners.
        val dstColor = ResourceUtils.blendColor(whiteColor, inv, ResourceUtils.getColor(R.color.transparent_white))
        val radiusMax = ResourceUtils.getDimension(R.dimen.px24)
        val searchDrawable = RoundedDrawables.createRoundDrawable(
            dstColor,
            bottomLeftRadius = radiusMax,
            bottomRightRadius = ResourceUtils.getDimension(R.dimen.px24)
        )
        mLlSearchBar.background = searchDrawable
        val bgDrawable = RoundedDrawables.createRoundDrawable(
            ResourceUtils.blendColor(ResourceUtils.getColor(R.color.cl_f4f6f8), inv, ResourceUtils.getColor(R.color.cl_19ff)),
            ResourceUtils.getDimension(R.dimen.px32)
        )
        mFlSearchBar.background = bgDrawable
        val giftDrawable = RoundedDrawables.createRoundDrawable(
            ResourceUtils.blendColor(ResourceUtils.getColor(R.color.cl_33_ffd54b), inv, ResourceUtils.getColor(R.color.cl_19ff)),
            ResourceUtils.getDimension(R.dimen.px32)
        )
        mLlGift.background = giftDrawable
        val circleDrawable = RoundedDrawables.createRoundDrawable(
            ResourceUtils.blendColor(ResourceUtils.getColor(R.color.cl_f4f6f8), inv, ResourceUtils.getColor(R.color.cl_19ff)),
            ResourceUtils.getDimension(R.dimen.px32)
        )
        mIvMessage.background = circleDrawable
        // Both icons share one drawable instance.
        mIvSign.background = circleDrawable
        // The gift label's width, margin and text alpha scale with inv; at alpha 0.25, inv 0.75
        // gives 75% of giftWidth and a text alpha of 191.
        searchBarParams?.width = (giftWidth * inv).toInt()
        searchBarParams?.rightMargin = (ResourceUtils.getDimension(R.dimen.px16) * inv).toInt()
        mTvGift.setLayoutParams(searchBarParams)
        mTvGift.setTextColor(mTvGift.getTextColors().withAlpha((255 * inv).toInt()))
        val hotWordColor = ResourceUtils.blendColor(ResourceUtils.getColor(R.color.cl_99), inv, ResourceUtils.getColor(R.color.white))
        mTvHotWord.setTextColor(hotWordColor)
    }

    private fun updateExposeMap(newExposeData: MutableMap<String, MutableList<String>>) {
        // A pending exposeReady reports once unconditionally and clears the flag; oldMap is left
        // as it was.
        if (exposeReady) {
            exposeReady = false
            reportExposeData(newExposeData)
            return
        }
        // Keys are checked in order. An empty oldMap, a different key count, a missing key, an
        // empty old value or different text at the first such key sends one report and copies the
        // map into oldMap. If every key matches, nothing is reported.
        for ((key, value) in newExposeData) {
            if (oldMap.isNotEmpty() && oldMap.keys.size == newExposeData.keys.size && oldMap.containsKey(key)) {
                //这里判断一下字符串不一样 或者key丢失了就刷新
                val oldValue = oldMap[key]!!
                if (oldValue.size != 0 && value.toString() == oldValue.toString()) {
                    continue
                }
                reportExposeData(newExposeData)
                // Copies each list, because the shared lists are cleared after this returns.
                oldMap = LinkedHashMap<String, MutableList<String>>()
                for ((newKey, newValue) in newExposeData) {
                    oldMap[newKey] = ArrayList()
                    oldMap[newKey]!!.addAll(newValue)
                }
                return
            }
            reportExposeData(newExposeData)
            oldMap = LinkedHashMap<String, MutableList<String>>()
            for ((newKey, newValue) in newExposeData) {
                oldMap[newKey] = ArrayList()
                oldMap[newKey]!!.addAll(newValue)
            }
            break
        }
    }

    private fun reportExposeData(newExposeData: Map<String, MutableList<String>>) {
        // Timing is stopped and reset before each batch.
        ExposeManager.getInstance().stopTiming()
        ExposeManager.getInstance().resetTimes()
        for ((key, value) in newExposeData) {
            // Module keys are reported as type 2, with the key as both labels.
            if ("首页菜单banner" != key && "首页最近游戏" != key && "开黑语音房" != key) {
                //其他的都使用中文名称上报
                for (jItem in newExposeData[key]!!) {
                    ExposeManager.getInstance().addExposure(2, jItem, key, key)
                }
            }
            // Recent games use type 4, banners type 1 and the voice room type 2; a leading "1"
            // placeholder skips the key.
            if ("首页最近游戏" == key) {
                if (!newExposeData[key]?.get(0).equals("1")) {
                    for (jItem in newExposeData[key]!!) {
                        ExposeManager.getInstance().addExposure(4, jItem, "首页最近游戏", key)
                    }
                }
            }
            if ("首页菜单banner" == key) {
                if (!newExposeData[key]?.get(0).equals("1")) {
                    for (jItem in newExposeData[key]!!) {
                        ExposeManager.getInstance().addExposure(1, jItem, "首页菜单banner", key)
                    }
                }
            }
            if ("开黑语音房" == key) {
                if (!newExposeData[key]?.get(0).equals("1")) {
                    for (jItem in newExposeData[key]!!) {
                        ExposeManager.getInstance().addExposure(2, jItem, "开黑语音房", "开黑语音房")
                    }
                }
            }
        }
    }
}

// 按 game_type 排序游戏条目
class GameTypeComparator<T> : Comparator<HomeGameBean> {
    /**
     * Sorts ascending by game_type; the type parameter T plays no part in the comparison.
     */
    override fun compare(a: HomeGameBean, b: HomeGameBean): Int = compareValues(a.game_type, b.game_type)
}
