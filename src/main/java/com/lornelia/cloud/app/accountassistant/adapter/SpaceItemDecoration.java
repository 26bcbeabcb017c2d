/*
 * Adds a gap of offset pixels below every RecyclerView item, the last one included.
 */
package com.lornelia.cloud.app.accountassistant.adapter;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int offset;

    public SpaceItemDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The super call first sets outRect to zero, so only the bottom edge gets space.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = offset;
    }
}
