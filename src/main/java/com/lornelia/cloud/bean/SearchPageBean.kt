/*
 * Bundles the lists for one search page; search_find_list defaults to null, so callers may leave
 * it out.
 */
package com.lornelia.cloud.bean

data class SearchPageBean(
        val hot_search: List<HotSearch>,
        val list: List<SearchBean>,
        val search_find_list: List<SearchFind>? = null
)
