/*
 * Wraps one CommentsListBean as info, so equality depends on that bean's equals.
 */
package com.lornelia.cloud.bean

data class MineCommentBean(
    val info:CommentsListBean
)
