package com.lornelia.cloud.bean

import com.lornelia.dlbaselib.recyclerview.entity.ApiObserver

data class SearchResultModuleBean(
    val resultType: Int,
    val searchResultBeans: MutableList<SearchResultBeanNew>?,
    val maybeLikeProductBean: MaybeLikeProductBean?
) : ApiObserver {
    /**
     * The item type is resultType unchanged; either payload field may be null.
     */
    override fun getItemType(): Int {
        return resultType
    }
}
