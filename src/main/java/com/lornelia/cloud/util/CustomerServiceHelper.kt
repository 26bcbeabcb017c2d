/*
 * Opens a customer-service chat page in WebViewActivity. It first asks the business-center API for
 * a chat URL and caches the answer in app preferences under "kfurl". When the request errors or
 * returns no URL, it falls back to a fixed chat address carrying the user's stored phone
 * preferences as query parameters.
 */
package com.lornelia.cloud.util

import android.content.Context
import android.net.Uri
import com.lornelia.cloud.app.webview.WebViewActivity
import com.lornelia.cloud.bean.KFUrlBean
import com.lornelia.cloud.components.CommonSubscriber
import response.ApiResponse2

/**
 * Have the kefu logic
 */
object CustomerServiceHelper {

    @JvmStatic
    fun openCustomerService(context: Context) {
        // The request is asynchronous through RxUtils, so the page opens later from one of the
        // subscriber callbacks rather than before this method returns.
        RxUtils.subscribe(
            IdcSelector.getBusinessCenterApi()
            .getKFUrl(),
            object : CommonSubscriber<ApiResponse2<KFUrlBean>>() {

                override fun onError(e: Throwable) {
                    // The base subscriber's error handling runs first, and then the fallback page
                    // opens, so any error still leads to a chat screen.
                    super.onError(e)
                    openChatWithUser(context)
                }

                override fun onNext(result: ApiResponse2<KFUrlBean>) {
                    val bean = result.data
                    val url = bean?.url ?: ""
                    // An empty string is cached too, so a response without a URL overwrites a URL
                    // cached earlier.
                    CloudDataStore.putAppPreference("kfurl", url)
                    if (url.isEmpty()) {
                        openChatWithUser(context)
                    } else {
                        WebViewActivity.startActivity(context, "客服", url)
                    }
                }

            })
    }

    private fun openChatWithUser(context: Context) {
        val userPhoneNum = CloudDataStore.readPreference(context, "UserPhoneNum", "")
        val userPhone = CloudDataStore.readPreference(context, "UserPhone", "")
        val builder = StringBuilder()
        // Values are percent-encoded before appending. A missing preference gives an empty parameter, e.g.
        // "?name=&phone=".
        builder.append("https://query.service.example/kchat/1003457")
        builder.append("?name=")
        builder.append(Uri.encode(userPhoneNum))
        builder.append("&phone=")
        builder.append(Uri.encode(userPhone))
        WebViewActivity.startActivity(context, "客服", builder.toString())
    }


}
