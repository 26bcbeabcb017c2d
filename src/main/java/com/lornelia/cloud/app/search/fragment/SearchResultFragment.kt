/*
 * Shows search results as a two-module list through SearchResultAdapterNew. Index 0 holds the
 * result module built in onSearchResultsLoaded, and index 1 holds the "maybe like" module from
 * onMaybeLikeLoaded, which search requests for a keyword. A ListExposureHelper bound to the
 * RecyclerView reports rows to the adapter when scrolling is idle. It is refreshed on an EventBus
 * event of type 97, on each resume and after each maybe-like load. Both lateinit fields must be
 * created, in initViewAndData and initRecyclerView, before initEvent and the load callbacks run.
 */
package com.lornelia.cloud.app.search.fragment

import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.lornelia.base.components.AppInfo
import com.lornelia.cloud.R
import app.search.SearchResultContract
import com.lornelia.cloud.app.search.adapter.SearchResultAdapterNew
import com.lornelia.cloud.app.search.presenter.SearchResultPresenter
import com.lornelia.cloud.bean.MaybeLikeProductBean
import com.lornelia.cloud.bean.SearchResultBeanNew
import com.lornelia.cloud.bean.SearchResultModuleBean
import com.lornelia.cloud.core.base.RootFragment
import event.ExposeEvent
import com.lornelia.cloud.expose.ExposeViewListener
import com.lornelia.cloud.expose.ListExposureHelper
import com.lornelia.cloud.util.ChannelUtil
import com.lornelia.cloud.util.PartnerDataManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 搜索页
 */
class SearchResultFragment : RootFragment<SearchResultPresenter>(), SearchResultContract.SearchResultView {

    companion object {
        fun create() = SearchResultFragment()
    }

    private lateinit var mSearchResultAdapter: SearchResultAdapterNew
    private lateinit var rvExposureManager: ListExposureHelper
    private var needExpose: Boolean = false  // 页面曝光曝光埋点,如果已经曝光过了,就不重复曝光
    /**
     * Set when position 0 is exposed and cleared after each idle report. The adapter therefore
     * gets true only on the first idle report after the top row shows.
     */
    private var canExpose: Boolean = true

    override fun getLayoutById(): Int = R.layout.fragment_base_recycler

    override fun initViewAndData() {
        rvExposureManager = ListExposureHelper(0, true)
        // Paired with the unregister in onDestroy, so the bus drops this fragment once it is
        // destroyed.
        EventBus.getDefault().register(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExposeEvent(exposeEvent: ExposeEvent) {
        if (mBaseRecycler == null) return
        if (97 == exposeEvent.type) {
            // The refresh runs later on the UI thread. needExpose is set in the same runnable, so
            // the next idle report carries it.
            mBaseRecycler.post {
                rvExposureManager.refresh()
                needExpose = true
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        mBaseRecycler?.post { rvExposureManager.refresh() }
    }

    fun search(keyword: String) {
        mPresenter.requestMaybeLike(keyword, PartnerDataManager.getChannelId())
    }

    override fun onMaybeLikeLoaded(bean: MaybeLikeProductBean?) {
        val searchResultModuleBean = SearchResultModuleBean(1, null, bean)

        // Keeps maybe-like in slot 1. If only the result module is present (size 1), the new
        // module is appended at index 1; later loads (size 2) replace it in place.
        if (mSearchResultAdapter.data.size > 1) {
            mSearchResultAdapter.setData(1, searchResultModuleBean)
        } else {
            mSearchResultAdapter.addData(searchResultModuleBean)
        }

        mBaseRecycler?.post { rvExposureManager.refresh() }
    }

    override fun onSearchResultsLoaded(data: List<SearchResultBeanNew?>?) {
        val searchResultModuleBean = SearchResultModuleBean(0, data?.filterNotNull()?.toMutableList(), null)
        mSearchResultAdapter.data.clear()
        mSearchResultAdapter.notifyDataSetChanged()
        // After the clear the list is empty, so the result module is appended at index 0.
        if (mSearchResultAdapter.data.size > 0) {
            mSearchResultAdapter.setData(0, searchResultModuleBean)
        } else {
            mSearchResultAdapter.addData(searchResultModuleBean)
        }
        mPresenter.requestSearchResults("search", ChannelUtil.getChannel(AppInfo.getContext()), "")
    }

    override fun initEvent() {
        rvExposureManager.bindRecyclerView(mBaseRecycler, object : ExposeViewListener {
            override fun onViewExposed(isVisibleToUser: Boolean, position: Int, isScrollIdle: Boolean) {
                if (position == 0) canExpose = true
                if (isScrollIdle) {
                    mSearchResultAdapter.reportExposure(needExpose, position, canExpose)
                    needExpose = false
                    canExpose = false
                }
            }
        })
    }

    override fun initRecyclerView() {
        mSearchResultAdapter = SearchResultAdapterNew(null)
        mBaseRecycler.layoutManager = LinearLayoutManager(mContext)
        mBaseRecycler.isNestedScrollingEnabled = false
        // With no item animator, setData replacing a module does not animate.
        mBaseRecycler.itemAnimator = null
        mSearchResultAdapter.bindToRecyclerView(mBaseRecycler)
    }

}
