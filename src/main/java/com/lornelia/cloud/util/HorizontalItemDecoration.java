/*
 * Adds horizontal gaps between RecyclerView items: the spacing given in dp is converted once to
 * pixels, then every item gets a quarter of it on each side, except that the first item has no
 * left gap and the last gets the full spacing on its right.
 */
package com.lornelia.cloud.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Pixel value, already converted from dp in the constructor.
     */
    private int spacing;
    public HorizontalItemDecoration(int spacing,Context context) {
        this.spacing = dpToPx(spacing,context);
    }

    public int dpToPx(float dp,Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest; for example, 8 dp at density 2.75
        // gives 22.0 + 0.5 = 22.5, which becomes 22.
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        //第一个左边不加
        if (position == 0) {
            outRect.left = 0;
            // Integer division: a spacing of 22 px gives a 5 px quarter gap.
            outRect.right = spacing/4;
        } else if(position == itemCount-1){
            //最后一个右边加完整的spacing
            outRect.left = spacing/4;
            outRect.right = spacing;
        }else {
            outRect.left = spacing/4;
            outRect.right = spacing/4;
        }
    }
}
