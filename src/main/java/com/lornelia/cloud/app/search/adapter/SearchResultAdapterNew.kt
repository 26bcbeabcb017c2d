package com.lornelia.cloud.app.search.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lornelia.base.util.GsonHelper
import com.lornelia.cloud.R
import com.lornelia.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity
import com.lornelia.cloud.bean.SearchResultModuleBean
import com.lornelia.cloud.expose.ExposeManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The search result page: module 0 lists the games found, module 1 the games the user may like.
 * A tap opens the game's detail page.
 */
class SearchResultAdapterNew(data: MutableList<SearchResultModuleBean>?) :
    BaseQuickAdapter<SearchResultModuleBean, BaseViewHolder>(R.layout.main_item_search_module, data) {

    override fun convert(helper: BaseViewHolder, item: SearchResultModuleBean) {
        val title = helper.getView<View>(R.id.main_search_module_title)
        val list = helper.getView<RecyclerView>(R.id.main_search_module_list)
        list.layoutManager = LinearLayoutManager(mContext)
        list.isNestedScrollingEnabled = false
        if (item.resultType == 0) {
            title.visibility = View.GONE
            val adapter = SearchResultAdapter()
            adapter.setNewData(item.searchResultBeans ?: mutableListOf())
            adapter.setOnItemClickListener { _, _, position -> NewServiceInfoActivity.start(mContext, adapter.data[position].product_code) }
            list.adapter = adapter
        } else {
            val products = item.maybeLikeProductBean?.list ?: mutableListOf()
            title.visibility = if (products.isEmpty()) View.GONE else View.VISIBLE
            val adapter = SearchResultMaybeLikeAdapter()
            adapter.setNewData(products)
            adapter.setOnItemClickListener { _, _, position -> NewServiceInfoActivity.start(mContext, adapter.data[position].product_code) }
            list.adapter = adapter
        }
    }

    /**
     * Reports the games of the module at position as shown: when the page has new results to
     * report (needExpose) or the list came back to its top (canExpose).
     */
    fun reportExposure(needExpose: Boolean, position: Int, canExpose: Boolean) {
        if (!needExpose && !canExpose) {
            return
        }
        val item = data.getOrNull(position) ?: return
        if (item.resultType == 0) {
            item.searchResultBeans?.forEach { ExposeManager.getInstance().addExposure(32, GsonHelper.getGson().toJson(it), "搜索结果", "搜索结果") }
        } else {
            item.maybeLikeProductBean?.list?.forEach { ExposeManager.getInstance().addExposure(33, GsonHelper.getGson().toJson(it), "猜你喜欢", "猜你喜欢") }
        }
    }
}
