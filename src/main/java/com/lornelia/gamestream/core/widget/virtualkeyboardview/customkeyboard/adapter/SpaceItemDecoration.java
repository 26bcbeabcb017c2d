/*
 * Adds a horizontal gap between pairs of items. Even adapter positions get space on their right
 * and odd positions on their left.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // In Java -1 % 2 is -1, so a view with no adapter position gets the left gap.
        if (parent.getChildAdapterPosition(view) % 2 == 0) {
            outRect.right = space;
        } else {
            outRect.left = space;
        }
    }
}
