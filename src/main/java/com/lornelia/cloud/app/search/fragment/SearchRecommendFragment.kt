/*
 * Shows the search landing screen: saved search history chips, a "find" chip list, and a
 * two-column hot games list that can be swapped for a two-column hot search list, plus a channel
 * feed ad. startRequest asks the presenter to load the page, and onSearchPageLoaded fills both
 * adapters and the find chips. History is read from SearchHistory each time the fragment becomes
 * visible, and written back when cleared or when its flow layout overflows. Exposure of hot game
 * items goes through rvExposureManager, checked on resume, on becoming visible and on a matching
 * EventBus event; registration in initViewAndData is undone in onDestroy.
 */
package com.lornelia.cloud.app.search.fragment

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.lornelia.base.util.GsonHelper
import com.lornelia.cloud.R
import com.lornelia.cloud.app.search.activity.SearchGameActivity
import com.lornelia.cloud.app.search.adapter.HotSearchAdapter
import com.lornelia.cloud.app.search.adapter.SearchRecommendAdapter
import com.lornelia.cloud.app.search.presenter.SearchRecommendPresenter
import com.lornelia.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity
import com.lornelia.cloud.bean.SearchFind
import com.lornelia.cloud.bean.SearchPageBean
import com.lornelia.cloud.core.base.RootFragment
import com.lornelia.cloud.expose.ExposeEventListener
import com.lornelia.cloud.expose.ExposeManager
import com.lornelia.cloud.expose.ExposureManager
import com.lornelia.cloud.util.AnalyticsEvents
import com.lornelia.cloud.util.ChannelAdLoader
import com.lornelia.cloud.util.FeedAdUtils
import com.lornelia.cloud.util.SearchHistory
import com.lornelia.cloud.wiget.view.FlowLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lornelia.dlbaselib.util.DensityUtils

import app.search.SearchPageContract

import event.ExposeEvent

import utils.CollectionUtil
import extensions.ViewClickUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchRecommendFragment : RootFragment<SearchRecommendPresenter>(), SearchPageContract.SearchPageView {

    /**
     * Adapter for the hot search tab; created in initRecyclerView, so it stays null and the safe
     * calls skip work until then.
     */
    private var hotSearchAdapter: HotSearchAdapter? = null

    @BindView(R.id.search_recycler)
    lateinit var mRvSearch: RecyclerView

    @BindView(R.id.flow_layout_history_search)
    lateinit var flow_layout_history_search: FlowLayout

    @BindView(R.id.rl_history_search)
    lateinit var rl_history_search: RelativeLayout

    @BindView(R.id.flow_layout__search_find)
    lateinit var flow_layout__search_find: FlowLayout

    @BindView(R.id.rl_search_find)
    lateinit var rl_search_find: RelativeLayout

    @BindView(R.id.tv_label_hot_game)
    lateinit var mTvLabelHotGame: TextView

    @BindView(R.id.tv_label_hot_search)
    lateinit var mTvLabelHotSearch: TextView

    @BindView(R.id.ll_hot_search)
    lateinit var mLlHotSearch: LinearLayout

    @BindView(R.id.searchhot_ad_fr)
    lateinit var searchhot_ad_fr: FrameLayout

    /**
     * Declared lateinit and assigned only in initRecyclerView, so any use before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rvExposureManager: ExposureManager

    override fun getAdapter(): SearchRecommendAdapter = SearchRecommendAdapter()

    /**
     * Registration is needed for onExposeEvent to receive events; it is paired with the unregister
     * in onDestroy.
     */
    override fun initViewAndData() {
        EventBus.getDefault().register(this)
    }

    override fun initViewClick() {
        // Clearing empties the shown chips, the stored history and hides the section, so the
        // screen and storage stay in step.
        ViewClickUtils.setClickListener(mView.findViewById<View>(R.id.iv_search_clear)) {
            flow_layout_history_search.bindItems(null)
            SearchHistory.saveHistory(null)
            ViewClickUtils.gone(rl_history_search)
        }
    }

    /**
     * Both adapters are replaced wholesale, not appended to.
     */
    override fun onSearchPageLoaded(searchPageBean: SearchPageBean) {
        mAdapter.setNewData(searchPageBean.list)
        hotSearchAdapter?.setNewData(searchPageBean.hot_search)

        // The hot section is hidden when the hot games list is empty or null, even if hot_search
        // has entries.
        if (CollectionUtil.isEmpty(searchPageBean.list)) {
            mLlHotSearch.visibility = View.GONE
        } else {
            mLlHotSearch.visibility = View.VISIBLE
        }

        // When the find list is null or empty, neither the section's visibility nor its old chips
        // are changed.
        if (searchPageBean.search_find_list != null && !searchPageBean.search_find_list.isEmpty()) {
            rl_search_find.visibility = View.VISIBLE
            // Each SearchFind is inflated as a TextView chip; the isHot flag from the flow layout
            // chooses red text with a leading icon or plain grey text.
            flow_layout__search_find.bindSearchItems(searchPageBean.search_find_list) { any: SearchFind, isHot: Boolean ->
                val view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_search_find,
                    flow_layout__search_find,
                    false
                )
                val tv = view as TextView
                tv.text = any.product_name
                // setCompoundDrawables draws with the drawable's own bounds, so the 10 by 12 dp
                // bounds must be set first or the icon has no size.
                if (isHot) {
                    val drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_search_hot)
                    drawable?.setBounds(0, 0,
                        DensityUtils.dp2px(mContext, 10f),
                        DensityUtils.dp2px(mContext, 12f)
                    )
                    tv.setTextColor(ContextCompat.getColor(mContext, R.color.cl_ff5050))
                    tv.setCompoundDrawables(drawable, null, null, null)
                    tv.compoundDrawablePadding = DensityUtils.dp2px(mContext, 4f)
                } else {
                    tv.setTextColor(ContextCompat.getColor(mContext, R.color.cl_66))
                }
                view
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExposeEvent(exposeEvent: ExposeEvent) {
        // Only events of type 98 trigger a check; all others are ignored.
        if (mBaseRecycler != null && 98 == exposeEvent.type) {
            // Posting defers the check until after the current main-thread work, so it sees the
            // list as laid out.
            mBaseRecycler?.post { rvExposureManager.checkExposure(false) }
        }
    }

    override fun startRequest() {
        mPresenter.loadSearchPage()
    }

    override fun initRecyclerView() {
        // Keyed by this class's name, which separates its exposure records from other lists.
        rvExposureManager = ExposureManager(SearchRecommendFragment::class.java.name, 0)
        mAdapter = getAdapter()
        // Span count 2 puts items 0 and 1 on the first row, 2 and 3 on the second, and so on.
        mBaseRecycler.setLayoutManager(GridLayoutManager(mContext, 2))
        mAdapter.bindToRecyclerView(mBaseRecycler)

        hotSearchAdapter = HotSearchAdapter()
        mRvSearch.layoutManager = GridLayoutManager(mContext, 2)
        hotSearchAdapter?.bindToRecyclerView(mRvSearch)
    }

    @OnClick(R.id.tv_label_hot_game)
    fun hotGameClick() {
        updateTabStyle(0)
    }

    @OnClick(R.id.tv_label_hot_search)
    fun hotSearchClick() {
        updateTabStyle(1)
    }

    // 0 shows the hot games list, 1 shows the hot search list
    private fun updateTabStyle(position: Int) {
        // Any value other than 0 or 1 leaves fonts and visibility unchanged.
        when (position) {
            0 -> {
                mTvLabelHotGame.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                mTvLabelHotSearch.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                mBaseRecycler.visibility = View.VISIBLE
                mRvSearch.visibility = View.GONE
            }
            1 -> {
                mTvLabelHotGame.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                mTvLabelHotSearch.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                mBaseRecycler.visibility = View.GONE
                mRvSearch.visibility = View.VISIBLE
            }
        }
    }

    override fun initEvent() {
        // On both a null ad and a failure the container is hidden, so no empty ad space remains.
        ChannelAdLoader.fetchChannelAd("3", { ad ->
            if (ad == null) {
                searchhot_ad_fr.visibility = View.GONE
            } else {
                searchhot_ad_fr.visibility = View.VISIBLE
                FeedAdUtils.loadFeedAds(
                    mContext, searchhot_ad_fr,
                    ad.ad_platform, ad.tencent_ad_id, ad.tiktok_ad_id
                ) { }
            }
        }, { _ -> searchhot_ad_fr.visibility = View.GONE })

        // This needs both rvExposureManager and mAdapter, so it must run after initRecyclerView.
        rvExposureManager.bindRecyclerView(mBaseRecycler, object : ExposeEventListener {
            override fun onExposeEvent(i: Int, rvName: String, visible: Boolean, forced: Boolean) {
                // The exposed index i is used directly as a position in the adapter data, and that
                // item is serialized to JSON as the exposure payload.
                ExposeManager.getInstance().addExposure(31,
                    GsonHelper.getGson().toJson((mAdapter as SearchRecommendAdapter).data.get(i)),
                    "热门游戏", "热门游戏")
            }
        })

        // On overflow, only the chips still in the layout are read back and saved, so stored
        // history shrinks to what is shown.
        flow_layout_history_search.setOverflowListener {
            val list = ArrayList<String>()
            val childCount = flow_layout_history_search.childCount
            var i = 0
            while (i < childCount) {
                // The cast holds because setUserVisibleCompat inflates every history chip as a
                // TextView.
                val tv = flow_layout_history_search.getChildAt(i) as TextView
                list.add(tv.text.toString())
                i++
            }
            SearchHistory.saveHistory(list)
        }

        // The host must be SearchGameActivity, or this cast throws; the chip's text is searched
        // again.
        flow_layout_history_search.setItemClickListener { _, any ->
            (mActivity as SearchGameActivity).performSearch(any.toString())
        }

        flow_layout__search_find.setItemClickListener { _, any ->
            NewServiceInfoActivity.start(mContext, (any as SearchFind).product_code)
        }

        // The tapped item opens its detail page by product_code, and its search_name and code are
        // reported to analytics.
        mAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _: View, position: Int ->
            NewServiceInfoActivity.start(mContext, (mAdapter as SearchRecommendAdapter).data.get(position).product_code)
            val name = (mAdapter as SearchRecommendAdapter).data.get(position).search_name
            AnalyticsEvents.buildServiceParams(name, "77", "热门游戏", "", (mAdapter as SearchRecommendAdapter).data.get(position).product_code)
        }

        // Same flow as the hot games list, but with the hot search adapter's data and label.
        hotSearchAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _: View, position: Int ->
            NewServiceInfoActivity.start(mContext, hotSearchAdapter!!.data.get(position).product_code)
            val name = hotSearchAdapter!!.data.get(position).search_name
            AnalyticsEvents.buildServiceParams(name, "77", "热搜榜", "", hotSearchAdapter!!.data.get(position).product_code)
        }
    }

    override fun getLayoutById(): Int = R.layout.fragment_search_recommend

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Passes true, unlike the EventBus path, which passes false.
        mBaseRecycler?.post { rvExposureManager.checkExposure(true) }
    }

    override fun setUserVisibleCompat(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            val historyList = SearchHistory.getHistory()
            // The section is hidden when the stored history is empty, and chips are rebuilt from
            // storage each time the fragment is shown.
            ViewClickUtils.setGone(rl_history_search, CollectionUtil.isEmpty(historyList))
            if (CollectionUtil.isNotEmpty(historyList)) {
                flow_layout_history_search.bindItems(historyList) { any: Any? ->
                    val view = LayoutInflater.from(mContext).inflate(
                        R.layout.item_history_search,
                        flow_layout_history_search,
                        false
                    )
                    (view as TextView).text = any.toString()
                    view
                }
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Skips the check before data has loaded, when there is nothing to expose.
            if (mAdapter != null && mAdapter.data.size != 0) {
                rvExposureManager.checkExposure(true)
            }
        }
    }

    companion object {
        const val TAG = "SearchRecommendFragment"

        /**
         * Factory that creates a fragment with no arguments.
         */
        fun create() = SearchRecommendFragment()
    }
}
