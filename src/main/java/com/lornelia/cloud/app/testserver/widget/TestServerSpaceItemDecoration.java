/*
 * Adds spacing around RecyclerView items: even adapter positions get the right gap, odd positions
 * the left gap, and every item gets the same top and bottom gaps.
 */
package com.lornelia.cloud.app.testserver.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class TestServerSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int right;
    private final int top;
    private final int bottom;

    public TestServerSpaceItemDecoration(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        // Position 0 gets only a right gap and position 1 only a left gap.
        // RecyclerView.NO_POSITION is -1, and -1 % 2 is -1 rather than 0, so a view without a
        // position takes the odd branch.
        if (pos % 2 == 0) {
            outRect.right = this.right;
        } else {
            outRect.left = this.left;
        }
        outRect.top = top;
        outRect.bottom = bottom;
    }
}
