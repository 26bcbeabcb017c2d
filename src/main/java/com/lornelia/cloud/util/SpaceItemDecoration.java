/*
 * Adds bottom spacing only under the last item of a RecyclerView and leaves the offsets of every
 * other item unchanged.
 */
package com.lornelia.cloud.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int bottomSpace;

    public SpaceItemDecoration(int space) {
        this.bottomSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Compares the view's adapter position with the adapter's last index, which needs an
        // adapter to be set on the RecyclerView.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = bottomSpace;
        }
    }
}
