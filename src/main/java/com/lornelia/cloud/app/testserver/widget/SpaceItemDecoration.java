/*
 * Spaces RecyclerView items for two columns: even adapter positions get the right gap, odd
 * positions get the left gap, and every item gets the top and bottom gaps.
 */
package com.lornelia.cloud.app.testserver.widget;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int leftSpace;
    private int rightSpace;
    private int topSpace;
    private int bottomSpace;

    public SpaceItemDecoration(int leftSpace, int rightSpace, int topSpace, int bottomSpace) {
        super();
        this.leftSpace = leftSpace;
        this.rightSpace = rightSpace;
        this.topSpace = topSpace;
        this.bottomSpace = bottomSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        // Position 0 pads right and 1 pads left, so the inner edges share the gap. NO_POSITION
        // (-1) gives -1 here and takes the left branch.
        if(pos%2==0){
            outRect.right = rightSpace;
        }else {
            outRect.left = leftSpace;
        }
        outRect.top = topSpace;
        outRect.bottom = bottomSpace;

    }
}
