/*
 * Shows one game-library tab: a six-span grid of home sections requested through the presenter, an
 * optional banner header, a "no more data" footer and exposure tracking. newInstance stores the
 * arguments. initViewAndData reads them back, creates the ExposureManager and registers with
 * EventBus; onDestroy unregisters. Exposure is gated by comparing currentIndex with tabIndex.
 * onResume and the ExposeEvent handler set currentIndex, and onSectionsLoaded and the scroll
 * listener do nothing while another tab is current. onBannersLoaded builds the header once and
 * reloads the banner only when the new list differs from the copy kept in banners.
 */
package com.lornelia.cloud.app.home.gametab.fragment

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager
import com.lornelia.base.util.GsonHelper
import com.lornelia.cloud.R
import com.lornelia.cloud.app.home.adapter.HomeModuleAdapter
import com.lornelia.cloud.app.home.gametab.adapter.GameLibraryAdapter
import com.lornelia.cloud.app.home.gametab.presenter.GameTabHomePresenter
import com.lornelia.cloud.bean.BannerBean
import com.lornelia.cloud.bean.HomeSectionBean
import com.lornelia.cloud.bean.SectionBean
import com.lornelia.cloud.core.base.RootFragment
import com.lornelia.cloud.expose.ExposeEventListener
import com.lornelia.cloud.expose.ExposeManager
import com.lornelia.cloud.expose.ExposureManager
import com.lornelia.cloud.util.BannerClickHandler
import com.lornelia.cloud.util.ListUtils
import com.lornelia.cloud.util.ScreenUtils
import com.lornelia.cloud.util.SpUtils
import com.lornelia.cloud.util.StatisticsReporter
import com.lornelia.cloud.util.ImageLoader
import com.lornelia.cloud.wiget.view.RoundAngleFrameLayout
import com.lornelia.cloud.wiget.view.banner.BGABanner
import common.ResourceUtils
import app.home.HomeContract
import event.TabChangeEvent
import event.ExposeEvent
import app.log.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GameListFragment :RootFragment<GameTabHomePresenter>(), HomeContract.HomeView,
    BGABanner.Adapter<View,BannerBean> {
    //是否需要初始化headerView
    var needInitHeader = true

    companion object{
        /**
         * Writes the category id, tab index and game category under the keys that initViewAndData
         * reads back.
         */
        fun newInstance(id:Int,index:Int,gameCate:String):GameListFragment{
            val fragment = GameListFragment()
            var bundle = Bundle()
            bundle.putInt("id",id)
            bundle.putInt("index",index)
            bundle.putString("game_cate",gameCate)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var categoryId = 0
    /**
     * 游戏库的index
    * */
    private var tabIndex = 0
    /**
     * 当前展示的index
    * */
    private var currentIndex = 0
    /**
     * tab
    * */
    private var gameCate: String? = null

    /**
     * Stays null until initViewAndData runs, so the ?. calls made before then do nothing.
     */
    private var exposeHelper : ExposureManager? = null

    override fun getLayoutById(): Int=R.layout.fragment_game_list

    override fun initViewAndData() {
        // getInt returns 0 for a missing key, so the !! throws only when the fragment has no
        // arguments bundle at all.
        categoryId = arguments?.getInt("id")!!
        tabIndex = arguments?.getInt("index")!!
        gameCate = arguments?.getString("game_cate")!!

        // The saved tab height, 0 if it was never stored, goes to the exposure helper together
        // with the category name.
        val gameTabHeight: Int = SpUtils.get("GAME_TAB_HEIGHT", 0)
        exposeHelper = ExposureManager(gameCate,gameTabHeight)
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // The reset is posted to the RecyclerView's queue, so it runs after onResume returns
        // rather than during it.
        mBaseRecycler?.post {
            //曝光，每次显示该页面，置index为tabIndex,告诉滑动监听器这是当前显示的页面，要曝光
            currentIndex = tabIndex
            exposeHelper?.setCanExpose(true)
        }
    }

    /**
     * Starts at 0, so the first matching tab change always passes the 500 ms check in
     * onTabChanged.
     */
    var lastRequestTime = 0L
    override fun startRequest() {
        mPresenter.requestSections(categoryId,tabIndex)
        Logger.logMessage("游戏库: ${categoryId},index${tabIndex}")
    }

    protected override fun initRecyclerView() {

        mAdapter = HomeModuleAdapter()
        mBaseRecycler.layoutManager = GridLayoutManager(mContext,6)

        var itemAnimator = mBaseRecycler.itemAnimator
        // A zero change duration makes item change animations instant when data is replaced.
        itemAnimator?.changeDuration = 0

        mAdapter.bindToRecyclerView(mBaseRecycler)
        mAdapter.setFooterView(createFooterView())
    }

    /**
     * initRecyclerView assigns a HomeModuleAdapter to mAdapter, and the casts in initEvent depend
     * on that adapter type.
     */
    override fun getAdapter():GameLibraryAdapter = GameLibraryAdapter()

    /**
     * The last non-empty banner list received; it is used for change detection and serialized as
     * the banner exposure payload.
     */
    private var banners = mutableListOf<BannerBean>()

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun onBannersLoaded(banners: List<BannerBean>) {
        // An empty or null list, or a destroyed activity, leaves both the shown banner and the
        // stored copy untouched.
        if (ListUtils.isEmpty(banners) || mActivity.isDestroyed) {
            return
        }
        // Header setup, the data reload and scrolling to the top happen only when the list
        // changed; autoplay is on only with two or more banners.
        val listSame = isSameBannerList(banners, this.banners)
        if (!listSame) {
            // 设置头部
            setupHeader()
            mBGABanner.setAutoPlayAble(banners.size > 1)
            mBGABanner.setData(banners, null)
            mBaseRecycler.scrollToPosition(0)
        }

        // The stored copy is refreshed even when unchanged, so the next comparison uses the latest
        // list.
        this.banners.clear()
        this.banners.addAll(banners)
    }
    /**
     * 判断新的banner数据和原来的是否相同
    * */
    private fun isSameBannerList(banners: List<BannerBean>, oldBanners: List<BannerBean>): Boolean {
        if (banners == null && oldBanners != null) {
            return false
        }
        if (banners != null && oldBanners == null) {
            return false
        }
        // Lists count as equal when their sizes match, the new list contains every old item and
        // both string forms have the same length; for example, [A, B] against [B, A] counts as the
        // same.
        if (banners.size != oldBanners.size) {
            return false
        }
        if (!banners.containsAll(oldBanners)) {
            return false
        }
        return banners.toString().length ==  oldBanners.toString().length
   }
    /**
     * Assigned on the first setupHeader call; reading it before any banner load throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mHeadView: View
    lateinit var mBGABanner: BGABanner
    /**
     * 是否显示了banner
     */
    private var isBannerShow = false;
    /**
     * Setting isBannerShow makes the exposure listener read data at position - 1 and makes
     * onSectionsLoaded drop boundary 0. The header is inflated only once, guarded by
     * needInitHeader, while the banner adapter is set again on every call.
     */
    private fun setupHeader() {
        isBannerShow = true

        if (needInitHeader) {
            mHeadView = LayoutInflater.from(mContext).inflate(R.layout.head_fragment_game_list, null)

            mBGABanner = mHeadView.findViewById(R.id.banner_head)
            mAdapter.setHeaderView(mHeadView)
            // Banner taps go to BannerClickHandler with the fixed source codes "2" and
            // "find_banner".
            mBGABanner.setDelegate { banner, itemView, model, position ->
                BannerClickHandler.handleBannerClick(mActivity, model as BannerBean, "2", "find_banner")
            }
            //头部高度
            val rllTop: RoundAngleFrameLayout = mHeadView.findViewById(R.id.rfl_banner)
            // Height is 3/8 of the screen's short side minus the px62 dimension; for example, a
            // short side of 1080 and a dimension of 62 give (1080 - 62) * 3 / 8 = 381.75,
            // truncated to 381.
            val height: Int = ((ScreenUtils.getShortSide().toFloat() - ResourceUtils.getDimension(R.dimen.px62)) * 3 / 8).toInt()
            rllTop.layoutParams.height = height
            needInitHeader = false
        }

        // This is set before onBannersLoaded calls setData, so fillBannerItem draws the new items.
        mBGABanner.setAdapter(this)
    }



    /**
     * 获取的数据后页面有更新时
     * */
    var sectionPositions = mutableListOf<Int>()
    /**
     * Data always reaches the adapter, but section boundaries are rebuilt and ExposeEvent(66) is
     * posted only while this tab is the one shown.
     */
    override fun onSectionsLoaded(list: List<SectionBean<HomeSectionBean>>) {
        mAdapter.setNewData(list)
        if (tabIndex != currentIndex) {
            return
        }
        sectionPositions.clear()
        for (item in list){
            if(item.isHeader){
                // indexOf returns the first index of an equal item in list.
                sectionPositions.add(list.indexOf(item))
            }

        }

        // The last adapter position is appended as the closing boundary of the final section.
        sectionPositions.add(mAdapter.itemCount - 1)
        // If the first list item is a header, its boundary of 0 is dropped while the banner is
        // shown.
        if (isBannerShow) {
            // removes the element 0, not the element at index 0
            sectionPositions.remove(0)
        }

        //曝光数据处处理
        exposeHelper?.setSectionPositions(sectionPositions)

        //发送曝光事件,添加曝光埋点
        EventBus.getDefault().post(ExposeEvent(66))
    }

    /**
     * 切换下方tab
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChanged(event: TabChangeEvent) {
        // Requests are throttled: a matching tab event starts a request only when more than 500 ms
        // have passed since the last one, so two events 300 ms apart produce one request.
        val controlTime = (System.currentTimeMillis() - lastRequestTime) > 500
        if (tabIndex == event.index && controlTime) {
            startRequest()
            lastRequestTime = System.currentTimeMillis()
        }
    }
    /**
     * 曝光
    * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExposeEvent(exposeEvent: ExposeEvent){
        mBaseRecycler?.post{
            currentIndex = exposeEvent.type
            // Types 99 and 66 map to this fragment's own tabIndex, so every registered instance
            // enables exposure for them, including the 66 posted from onSectionsLoaded. Any other
            // type is taken as the index of the tab now shown.
            if (currentIndex == 99 || currentIndex == 66) {
                currentIndex = tabIndex
            }

            // A non-matching index only updates currentIndex; exposure is not switched off here,
            // but the listener and onSectionsLoaded then skip their work.
            if (currentIndex == tabIndex) {
                exposeHelper?.setCanExpose(true)
            }
        }
    }

    override fun initEvent() {
        /*曝光事件监听*/
        exposeHelper?.bindRecyclerView(mBaseRecycler,object : ExposeEventListener{
            // Reports exposure only for the current tab. With the banner shown, position 0 is the
            // banner and sections sit one position later, so position 3 reads data[2].
            override fun onExposeEvent(position: Int, sectionId: String?, isLogin: Boolean, isVisibale: Boolean) {
                if(tabIndex != currentIndex)
                    return
                if (isBannerShow) {
                    when {
                        // Banner exposure sends the whole stored banner list as JSON under type
                        // 11.
                        position == 0 -> ExposeManager.getInstance().addExposure(11, GsonHelper.getGson().toJson(banners), "推荐banner", "推荐banner")
                        else -> {
                            val sectionBean = mAdapter.data[position - 1] as SectionBean<HomeSectionBean>
                            if (sectionBean.isHeader) {
                                return
                            } else {
                                // In the banner branch, every non-header section reports as type
                                // 12 whatever its module type, unlike the type switch below.
                                ExposeManager.getInstance().addExposure(12, GsonHelper.getGson().toJson(sectionBean.t), "${sectionBean.t.id}", sectionBean.t.module_name)
                            }
                        }
                    }
                }else{
                    val sectionBean = mAdapter.data[position] as SectionBean<HomeSectionBean>
                    if (sectionBean.isHeader) {
                        return
                    }
                    // Without the banner, positions map directly to data; headers are skipped, and
                    // only types 15, 17, 11 and 18 report, while other types are ignored.
                    when (sectionBean.t.type) {
                        15 -> {
                            // Types 15 and 17 hand off to the adapter's own exposure helpers
                            // instead of ExposeManager.
                            val adapter: HomeModuleAdapter = mAdapter as HomeModuleAdapter
                            (adapter).getBannerProductExposure().expose()
                        }
                        17 -> {
                            val adapter: HomeModuleAdapter = mAdapter as HomeModuleAdapter
                            adapter.getGodProductExposure().expose()
                        }
                        11 -> ExposeManager.getInstance().addExposure(12, GsonHelper.getGson().toJson(sectionBean.t), "${sectionBean.t.id}", sectionBean.t.module_name)
                        18 -> ExposeManager.getInstance().addExposure(12, GsonHelper.getGson().toJson(sectionBean.t), "${sectionBean.t.id}", sectionBean.t.module_name)
                    }
                }
            }
        })
        /**
         * 服务列表点击事件详情
         * @param bean 点击条目bean
         * @param tabType 具体的模块类型
         */
        (mAdapter as HomeModuleAdapter).setOnProductClickListener { bean, tabType ->
            BannerClickHandler.handleProductClick(mActivity, bean,tabType)
            // After handling the click, the fragment reports it with the fixed code "76", the
            // module type and this tab's gameCate.
            StatisticsReporter.buildServiceParams(bean.product_name,"76",tabType,gameCate,bean.product_code)
        }
    }

    private fun createFooterView() : View {
        val textView = TextView(mContext)
        textView.textSize = 12f
        textView.setTextColor(resources.getColor(R.color.cl_c4c4c4))
        textView.text = ResourceUtils.getString(R.string.no_more_data)
        textView.gravity = Gravity.CENTER
        // The 50 dp bottom padding leaves space under the footer text at the end of the list.
        textView.setPadding(0,ScreenUtils.dpToPx(8f),0, ScreenUtils.dpToPx(50f))
        return textView
    }

    override fun fillBannerItem(banner: BGABanner?, itemView: View?, model: BannerBean?, position: Int) {
        // 去掉父布局间距
        itemView?.setPadding(0, 0, 0, 0)
        val ivBanner = itemView?.findViewById<ImageView>(R.id.iv_banner)
        val rflLayout = itemView?.findViewById<RoundAngleFrameLayout>(R.id.raf_layout)
        // 圆角设置为0
        rflLayout?.radius = 0

        // 判断banner是否有变化,有变化才图片后再更新
        val tag = ivBanner?.tag
        // The image reloads unless the view's tag already holds this exact image URL; a null tag
        // always reloads, and a recycled item whose tag matches the model skips loading.
        val bannerChange = tag != null && model?.banner_image == tag
        if (!bannerChange) {
            ivBanner?.tag = model?.banner_image
            ImageLoader.loadWithDefaultPlaceholder(context, model?.banner_image, ivBanner)
            ivBanner?.scaleType = ImageView.ScaleType.FIT_XY
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the EventBus registration in initViewAndData.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
