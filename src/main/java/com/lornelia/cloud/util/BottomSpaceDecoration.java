/*
 * RecyclerView decoration that adds space pixels of bottom offset to the last adapter item only;
 * all other items keep zero offsets.
 */
package com.lornelia.cloud.util;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class BottomSpaceDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public BottomSpaceDecoration(int space) {
        // The value is used as a raw pixel count.
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //只给最后一个条目设置底部间距
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = space;
        }
    }
}
