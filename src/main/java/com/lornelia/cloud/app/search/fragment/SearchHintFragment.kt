/*
 * Shows keyword suggestions for the search page. search stores the keyword and clears the list
 * before refreshing. startRequest hands the keyword to the adapter for highlighting and to the
 * presenter, whose result arrives in onSearchHistoryLoaded and replaces the list. Tapping a
 * suggestion passes it to the hosting SearchGameActivity.
 */
package com.lornelia.cloud.app.search.fragment

import com.lornelia.cloud.R
import app.search.SearchHistoryContract
import com.lornelia.cloud.app.search.activity.SearchGameActivity
import com.lornelia.cloud.app.search.adapter.SearchHintAdapter
import com.lornelia.cloud.app.search.presenter.SearchHintPresenter
import com.lornelia.cloud.core.base.RootFragment
import utils.CollectionUtil

/**
 * 搜索联想词列表
 */
class SearchHintFragment : RootFragment<SearchHintPresenter>(), SearchHistoryContract.SearchHistoryView {

    companion object {
        fun create() = SearchHintFragment()
    }

    private var keyword: String? = null

    override fun getLayoutById(): Int = R.layout.fragment_base_recycler

    override fun initViewAndData() {}

    override fun onSearchHistoryLoaded(historyList: List<String?>?) {
        mAdapter.setNewData(historyList)
    }

    override fun getAdapter(): SearchHintAdapter {
        return SearchHintAdapter()
    }

    fun search(keyword: String) {
        this.keyword = keyword
        // Drops the previous keyword's suggestions before the new request.
        mAdapter.setNewData(null)
        onRefreshData()
    }

    override fun initEvent() {
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (position < (mAdapter as SearchHintAdapter).data.size) {
                val activity = mActivity as SearchGameActivity
                val item = (mAdapter as SearchHintAdapter).data[position]
                activity.performSearch(item)
            }
        }
    }

    override fun startRequest() {
        // Without a keyword no request is made and the list stays empty.
        if (CollectionUtil.isNotEmpty(keyword)) {
            (mAdapter as SearchHintAdapter).keyword = keyword
            mPresenter.onHistoryItemSelected(keyword!!)
        }
    }
}
