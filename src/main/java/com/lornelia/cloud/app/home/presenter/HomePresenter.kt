/*
 * Asks the business API whether the computer-show entry should be visible, and submits game
 * feedback. The show state is parsed from the response data's string form as JSON with a boolean
 * "isShow". Network errors and synchronous exceptions both report false, so the view always
 * receives an answer.
 */
package com.lornelia.cloud.app.home.presenter

import home.ComputerShowContract
import response.ApiResponse2
import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.util.IdcSelector
import com.lornelia.cloud.util.RxUtils
import org.json.JSONObject

class HomePresenter : BasePresenter<ComputerShowContract.ComputerShowView>(),
    ComputerShowContract.ComputerShowPresenter {

    override fun loadComputerShowState() {
        // Exceptions thrown while obtaining the API or subscribing are caught below and reported
        // as false.
        try {
            RxUtils.subscribe(
                IdcSelector.getBusinessCenterApi().myComputerShow(),
                object : CommonSubscriber<ApiResponse2<Any>>() {
                    // The default error handling runs first, then the view is told to hide the
                    // entry.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView.onComputerShowState(false)
                    }

                    override fun onNext(objectRespResult: ApiResponse2<Any>) {
                        if (mView != null) {
                            // For example, data whose string form is {"isShow":true} yields true.
                            // If the key is missing or not a boolean, getBoolean throws a
                            // JSONException.
                            mView.onComputerShowState(JSONObject(objectRespResult.data.toString()).getBoolean("isShow"))
                        }
                    }
                }
            )
        } catch (e: Exception) {
            mView.onComputerShowState(false)
        }
    }

    override fun submitGameFeedback(phone: String, gameName: String) {
        // Only success is forwarded to the view. Failures get just the default CommonSubscriber
        // handling.
        RxUtils.subscribe(
            IdcSelector.getBusinessCenterApi().gameFeedback(phone, gameName),
            object : CommonSubscriber<ApiResponse2<Any>>() {
                override fun onNext(objectRespResult: ApiResponse2<Any>) {
                    if (mView != null) {
                        mView.onFeedbackSuccess()
                    }
                }
            }
        )
    }
}
