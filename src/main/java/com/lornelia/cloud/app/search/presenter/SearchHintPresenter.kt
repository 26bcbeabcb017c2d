/*
 * Fetches fuzzy-search suggestions for a typed keyword and hands their game names to the view.
 * onHistoryItemSelected subscribes to getFuzzySearchList with the platform id "2", the keyword and
 * the current channel id. On a successful response the subscriber maps each suggestion entry to
 * its game_name and passes that list to mView.onSearchHistoryLoaded.
 */
package com.lornelia.cloud.app.search.presenter

import com.lornelia.cloud.bean.ListBean
import com.lornelia.cloud.bean.SearchHintBeanNew
import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.util.ChannelHelper

import app.search.SearchHistoryContract
import app.exception.HttpException2
import response.ApiResponse2

class SearchHintPresenter : BasePresenter<SearchHistoryContract.SearchHistoryView>(),
    SearchHistoryContract.SearchHistoryPresenter {
    override fun onHistoryItemSelected(keyword: String) {
        addHttpSubscribe(
            businessCenterApi.getFuzzySearchList(
                "2",
                keyword,
                ChannelHelper.getChannelId()
            ),
            object : CommonSubscriber<ApiResponse2<ListBean<SearchHintBeanNew>>>() {
                // Adds nothing to the base handling; HTTP failures are handled entirely by
                // CommonSubscriber.
                override fun handHttpExceptionResponse(e: HttpException2?) {
                    super.handHttpExceptionResponse(e)
                }

                override fun onNext(serviceInfoNewRespResult: ApiResponse2<ListBean<SearchHintBeanNew>>) {
                    serviceInfoNewRespResult.apply {
                        // Error responses are dropped without notifying the view, so it keeps
                        // whatever suggestions it showed before.
                        if (isError) return
                        data!!.run {
                            // When list is null the safe call yields null, so the view receives
                            // null rather than an empty list.
                            mView.onSearchHistoryLoaded(this.list?.map { it.game_name })
                        }
                    }
                }
            })
    }
}
