/*
 * Splits horizontal space between paired items in a RecyclerView: even adapter positions get
 * spacing on their right, odd ones on their left.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration{
    int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        // NO_POSITION is -1, and -1 % 2 is -1 in Java, so a detached view takes the left offset.
        if (pos%2==0){
            //偶数
            outRect.right = spacing;
        }else {
            //奇数
            outRect.left = spacing;
        }
    }
}
