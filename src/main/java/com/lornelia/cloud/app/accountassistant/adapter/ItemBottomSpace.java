/*
 * RecyclerView decoration that puts a fixed gap below every item.
 */
package com.lornelia.cloud.app.accountassistant.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemBottomSpace extends RecyclerView.ItemDecoration {

    /**
     * Gap in pixels, fixed at construction.
     */
    private final int bottomSpace;

    public ItemBottomSpace(int bottomSpace) {
        this.bottomSpace = bottomSpace;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom offset is set, so a value of 0 adds no space and the other edges keep
        // what the base call gave them.
        outRect.bottom = bottomSpace;
    }
}
