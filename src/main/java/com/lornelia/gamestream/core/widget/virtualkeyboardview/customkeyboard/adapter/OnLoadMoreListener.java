/*
 * Callback fired by LoadMoreScrollListener when scrolling stops at the list's end.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

public interface OnLoadMoreListener {
    void onLoadMore();
}
