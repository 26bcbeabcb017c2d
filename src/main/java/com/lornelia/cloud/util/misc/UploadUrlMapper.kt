/*
 * Turns the transformed upload reply into the list of returned image URLs, in server order, and
 * fails the stream when nothing comes back.
 */
package com.lornelia.cloud.util.misc

import com.lornelia.cloud.bean.FileUrlBean
import app.exception.TitledRuntimeException as HandleException
import com.lornelia.cloud.net.response.TransformedResponse
import com.lornelia.cloud.util.ResponseTransformers

import io.reactivex.Observable
import io.reactivex.functions.Function

object UploadUrlMapper : Function<TransformedResponse<FileUrlBean>, Observable<List<String>>> {
    override fun apply(result: TransformedResponse<FileUrlBean>): Observable<List<String>> {
        // An empty response and a null or empty list fail the same way.
        if (result.isEmpty) return Observable.error(HandleException("file url no return"))
        val list = result.value.list
        return if (list.isNullOrEmpty()) {
            Observable.error(HandleException("file url no return"))
        } else {
            val fileUrls = ArrayList<String>()
            list.forEach {
                // A null img_url becomes an empty string, so the result keeps one entry per
                // returned item.
                fileUrls.add(it.img_url ?: "")
            }
            ResponseTransformers.just(fileUrls, null)
        }
    }
}
