/*
 * Adapter row model whose item type is resultType, carrying an optional result list and an
 * optional MaybeLikeProductBean.
 */
package com.lornelia.cloud.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SearchResultModuleBean(
    val resultType: Int,
    val searchResultBeans: MutableList<SearchResultBeanNew>?,
    val maybeLikeProductBean: MaybeLikeProductBean?
) : MultiItemEntity {
    /**
     * Multi-item adapters call this to pick the row's layout, and it returns resultType unchanged.
     */
    override fun getItemType(): Int {
        return resultType
    }
}
