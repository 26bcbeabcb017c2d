/*
 * Wraps a single non-null StarInfoBean under the info property.
 */
package com.lornelia.cloud.bean

data class CommentStarBean(
    val info: StarInfoBean
)
