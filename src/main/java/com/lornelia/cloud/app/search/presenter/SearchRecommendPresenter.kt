/*
 * Loads the search page's recommendation content and passes it to the view. loadSearchPage
 * subscribes to getSearchRecommend with "2" and 1. Error responses and responses with a null
 * result are dropped without notifying the view.
 */
package com.lornelia.cloud.app.search.presenter

import com.lornelia.cloud.bean.SearchPageBean
import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.core.base.BasePresenter

import app.search.SearchPageContract
import app.exception.HttpException2
import response.ApiResponse2

class SearchRecommendPresenter : BasePresenter<SearchPageContract.SearchPageView>(),
    SearchPageContract.SearchPagePresenter {
    override fun loadSearchPage() {
        addHttpSubscribe(
            businessCenterApi.getSearchRecommend(
                "2",
                1
            ), object : CommonSubscriber<ApiResponse2<SearchPageBean>>() {
                override fun handHttpExceptionResponse(e: HttpException2?) {
                    super.handHttpExceptionResponse(e)
                }

                override fun onNext(t: ApiResponse2<SearchPageBean>) {
                    if (t.isError) {
                        return
                    }
                    // Only a non-null result reaches the view, so onSearchPageLoaded never
                    // receives null.
                    t.result?.let { mView.onSearchPageLoaded(it) }
                }
            })
    }
}
