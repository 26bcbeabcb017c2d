/*
 * Pairs a category id and content with a mutable isCheck flag, false by default.
 */
package com.lornelia.cloud.bean

data class ServiceIssueBean(
    val cate_id: String?,
    val content: String?,
    var isCheck: Boolean = false
)
