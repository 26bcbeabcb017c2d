/*
 * Issues two independent requests for the search result screen. requestSearchResults posts a
 * parameter map through RequestHelper on ApiClient's service and delivers the recommended products
 * to onMaybeLikeLoaded. requestMaybeLike goes through the base presenter's addHttpSubscribe on
 * businessCenterApi and passes the matched games to onSearchResultsLoaded. Each response is
 * handled by its own anonymous CommonSubscriber, and the two share no state.
 */
package com.lornelia.cloud.app.search.presenter

import com.lornelia.cloud.bean.ListBean
import com.lornelia.cloud.bean.MaybeLikeProductBean
import com.lornelia.cloud.bean.SearchResultBeanNew
import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.data.io.user.DLUserManager
import com.lornelia.cloud.util.ApiClient
import com.lornelia.cloud.util.ChannelHelper
import com.lornelia.cloud.util.RequestHelper

import app.search.SearchResultContract
import app.exception.HttpException2
import response.ApiResponse2

class SearchResultPresenter : BasePresenter<SearchResultContract.SearchResultView>(),
    SearchResultContract.SearchResultPresenter {
    override fun requestSearchResults(entryType: String, channel: String, productCode: String) {
        // linkedMapOf keeps insertion order, so the parameters are sent in the order they are put.
        val params = linkedMapOf<String, String>().apply {
            put("platform_id", "2")
            put("entry_type", entryType)
            put("channel", channel)
            put("product_code", productCode)
        }
        RequestHelper.subscribe(ApiClient.getService().getMaybeLikeProducts(params),
            object : CommonSubscriber<ApiResponse2<MaybeLikeProductBean>>() {
                override fun onNext(objectRespResult: ApiResponse2<MaybeLikeProductBean>) {
                    // Returns early on an error flag, a null result or a missing view, so
                    // onMaybeLikeLoaded only ever receives a non-null bean.
                    if (objectRespResult.isError || objectRespResult.result == null || mView == null) {
                        return
                    }
                    mView.onMaybeLikeLoaded(objectRespResult.result)
                }
            })
    }
    override fun requestMaybeLike(keyword: String, channel: String) {
        // The query also carries the logged-in user's name from DLUserManager alongside the
        // keyword and channel id.
        addHttpSubscribe(businessCenterApi.getSearchGameList(
            "2",
            keyword,
            ChannelHelper.getChannelId(),
            DLUserManager.getInstance().userInfo.userName),
            object : CommonSubscriber<ApiResponse2<ListBean<SearchResultBeanNew>>>() {
                override fun handHttpExceptionResponse(e: HttpException2?) {
                    super.handHttpExceptionResponse(e)
                }

                override fun onNext(t: ApiResponse2<ListBean<SearchResultBeanNew>>) {
                    if (t.isError) {
                        return
                    }
                    // Either a null result or a null list reaches the view as null.
                    mView.onSearchResultsLoaded(t.result?.list)
                }
            })
    }
}
