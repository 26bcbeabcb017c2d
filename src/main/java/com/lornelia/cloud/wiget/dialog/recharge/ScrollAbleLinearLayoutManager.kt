/*
 * LinearLayoutManager whose horizontal and vertical scrolling can each be switched off by a flag;
 * a false flag makes the matching canScroll method return false, otherwise LinearLayoutManager
 * decides.
 */
package com.lornelia.cloud.wiget.dialog.recharge

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 是否可滚动的线性布局管理器
 */
class ScrollAbleLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    var isHorizontalScrollEnabled = true
    var isVerticalScrollEnabled = true
    override fun canScrollHorizontally(): Boolean = if (isHorizontalScrollEnabled) super.canScrollHorizontally() else false

    override fun canScrollVertically(): Boolean = if (isVerticalScrollEnabled) super.canScrollVertically() else false
}
