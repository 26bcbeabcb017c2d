package com.lornelia.cloud.app.archivemanagement.bean.responsebean

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class Game(
    var checked: Boolean = false,
    var GameName: String= "",
    val TotalCount: Int = 0,
    val TotalSize: Long=0,
    var UploadTime: String? = ""
)
