/*
 * Uploads local image files in one multipart request and emits the URLs the server returns. Paths
 * with no existing file are dropped first, and the stream fails if none remain or the response
 * carries no URL list.
 */
@file:JvmName("ImageUploader")

package com.lornelia.cloud.util.kotlin

import com.lornelia.cloud.mode.ApiFactory.createApi
import com.lornelia.cloud.net.api.BusinessCenterApi
import com.lornelia.cloud.util.RxUtils
import app.exception.TitledRuntimeException as HandleException
import app.http.HttpParams
import io.reactivex.Observable
import java.io.File

fun uploadImages(filePath: List<String>): Observable<List<String>> {
    val files = filePath.map { File(it) }.filter { it.exists() }
    if (files.isEmpty()) return Observable.error(HandleException("file is not exist"))
    return createApi(BusinessCenterApi.baseUrl, BusinessCenterApi::class.java)
            .uploadFile(HttpParams.of().buildMultipart(files, "image", "image/*"))
            .compose(RxUtils.transformResponse())
            .flatMap {
                return@flatMap if (!it.isError && it.data!!.list != null && it.data!!.list!!.isNotEmpty()) {
                    // A null img_url becomes an empty string, so the result keeps one entry per
                    // returned item, in the same order.
                    RxUtils.fromValueWithCallback(it.data!!.list!!.map { p -> p.img_url ?: "" }, null)
                } else {
                    Observable.error(HandleException("file url no return"))
                }
            }
}
