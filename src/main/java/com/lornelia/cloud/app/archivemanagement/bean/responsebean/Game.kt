/*
 * Gson fills four fields from capitalized JSON keys; checked has no key and holds local state.
 */
package com.lornelia.cloud.app.archivemanagement.bean.responsebean

import com.google.gson.annotations.SerializedName

data class Game(
    var checked: Boolean = false,
    @SerializedName("GameName") var gameName: String= "",
    @SerializedName("TotalCount") val totalCount: Int = 0,
    @SerializedName("TotalSize") val totalSize: Long=0,
    @SerializedName("UploadTime") var uploadTime: String? = ""
)
