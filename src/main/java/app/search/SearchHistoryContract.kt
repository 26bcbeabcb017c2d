/*
 * Contract where the view receives a possibly null list of search history strings.
 */
package app.search

import mvp.BaseView

interface SearchHistoryContract {
    interface SearchHistoryView : BaseView {
        fun onSearchHistoryLoaded(history: List<String?>?)
    }

    interface SearchHistoryPresenter {
        fun onHistoryItemSelected(item: String)
    }
}
