/*
 * Adds a fixed right-side gap to each item of a RecyclerView except the last one. The gap is
 * converted from dp to pixels once, when the decoration is made.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A gap of spacingDp dp after each item of a horizontal list but the last. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(int spacingDp, Context context) {
        // For example, 8 dp at density 2.75 is 22 px after rounding.
        spacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // For 5 items, positions 0 to 3 get the gap and 4 does not. A view being removed has
        // NO_POSITION and gets no gap.
        if (pos != RecyclerView.NO_POSITION && pos < state.getItemCount() - 1) {
            outRect.right = spacing;
        }
    }
}
