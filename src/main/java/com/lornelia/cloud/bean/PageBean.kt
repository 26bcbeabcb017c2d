/*
 * Immutable pagination metadata: current page, page size, total item count and total page count.
 */
package com.lornelia.cloud.bean

data class PageBean(
    val page: Int,
    val page_size: Int,
    val total_count: Int,
    val total_page: Int
)
