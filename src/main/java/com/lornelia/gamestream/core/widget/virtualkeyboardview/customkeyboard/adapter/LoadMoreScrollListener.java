/*
 * Triggers loading more items when a list stops scrolling at its end. onScrolled records the last
 * completely visible adapter position for staggered, grid or linear layout managers.
 * onScrollStateChanged compares that stored position with the item count once the list goes idle
 * and calls onLoadMore when the end is reached. Any other layout manager throws on the first
 * scroll.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private OnLoadMoreListener listener;

    public LoadMoreScrollListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    private int lastVisiblePosition;
    private int[] lastPositions;

    /**
     * Staggered grids report one last position per span and the largest one counts, so {7, 9, 8}
     * gives 9. The array must not be empty.
     */
    private int findMaxPosition(int[] positions) {
        int maxPosition = positions[0];
        for (int i = 1; i < positions.length; i++) {
            if (positions[i] > maxPosition) {
                maxPosition = positions[i];
            }
        }
        return maxPosition;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager LayoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = LayoutManager.getChildCount();
        int totalItemCount = LayoutManager.getItemCount();
        // With 20 items, this fires once scrolling stops with item 19 fully visible. The
        // visibleItemCount check keeps it from firing on an empty list, where the starting value 0
        // >= -1 would otherwise hold.
        if (newState == RecyclerView.SCROLL_STATE_IDLE
                && visibleItemCount > 0
                && lastVisiblePosition >= totalItemCount - 1) {
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager LayoutManager = recyclerView.getLayoutManager();
        if (LayoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) LayoutManager;
            // Allocated once, sized by the span count at the first scroll, then reused.
            if (lastPositions == null) {
                lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            }
            staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(lastPositions);
            lastVisiblePosition = findMaxPosition(lastPositions);
        } else if (LayoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) LayoutManager;
            lastVisiblePosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();
        } else if (LayoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) LayoutManager;
            lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        } else {
            throw new RuntimeException("Unsupported LayoutManager.");
        }
    }
}
