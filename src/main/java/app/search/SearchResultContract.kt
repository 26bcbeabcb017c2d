/*
 * Contract for search results: the presenter requests results by keywords, sort and nettype, and
 * maybe-like products by sort and source. The view receives both, either possibly null.
 */
package app.search

import mvp.BaseView
import com.lornelia.cloud.bean.MaybeLikeProductBean
import com.lornelia.cloud.bean.SearchResultBeanNew

interface SearchResultContract {
    interface SearchResultPresenter {
        fun requestSearchResults(keywords: String, sort: String, nettype: String)
        fun requestMaybeLike(sort: String, source: String)
    }

    interface SearchResultView : BaseView {
        fun onSearchResultsLoaded(results: List<SearchResultBeanNew?>?)
        fun onMaybeLikeLoaded(response: MaybeLikeProductBean?)
    }
}
