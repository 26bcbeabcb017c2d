/*
 * Contract where the presenter loads the search page and the view receives its bean.
 */
package app.search

import mvp.BaseView
import com.lornelia.cloud.bean.SearchPageBean

interface SearchPageContract {
    interface SearchPageView : BaseView {
        fun onSearchPageLoaded(pageBean: SearchPageBean)
    }

    interface SearchPagePresenter {
        fun loadSearchPage()
    }
}
