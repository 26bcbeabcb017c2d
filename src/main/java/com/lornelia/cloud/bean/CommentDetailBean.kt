/*
 * Wraps a single non-null CommentsListBean under the info property.
 */
package com.lornelia.cloud.bean

data class CommentDetailBean(
    val info: CommentsListBean
)
