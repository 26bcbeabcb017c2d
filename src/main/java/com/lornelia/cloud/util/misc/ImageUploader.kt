@file:JvmName("ImageUploader")

package com.lornelia.cloud.util.misc

import app.exception.TitledRuntimeException as HandleException
import com.lornelia.cloud.request.RequestParams
import com.lornelia.cloud.mode.ApiFactory as RetrofitUtil
import com.lornelia.cloud.net.api.GatewayApi
import com.lornelia.cloud.util.ResponseTransformers

import io.reactivex.Observable

import java.io.File

@JvmName("uploadImages")
fun getUploadImageObservable(filePath: List<String>): Observable<List<String>> {
    val files: List<File> = filePath.map {
        File(it)
    }.filter {
        // 过滤不存在的文件
        it.exists()
    }
    if (files.isEmpty()) {
        return Observable.error(HandleException("file is not exist"))
    }
    return RetrofitUtil.createApi(GatewayApi.gatewayUrl, GatewayApi::class.java).uploadFile(
        RequestParams.of().buildMultipartBody(files, "image", "image/*")
    ).compose(ResponseTransformers.responseTransformer())
        .flatMap(UploadUrlMapper)
}
