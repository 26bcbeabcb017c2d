/*
 * RecyclerView that can cap its own height. The cap is read from the view's styleable attribute
 * when the view is inflated from XML. While the cap is positive, measuring replaces the parent's
 * height spec with AT_MOST that cap, so the list wraps its content up to the cap and scrolls
 * beyond it.
 */
package com.lornelia.cloud.app.accountassistant.util;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.lornelia.cloud.R;

/**
 * @decription : 能够限高的RecyclerView
 */

public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * In pixels; 0 or any negative value means no cap.
     */
    private int maxHeight;

    /**
     * Reads no attributes, so maxHeight stays 0 and no cap applies.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Reads the first attribute of the styleable set, falling back to the current value, which
        // is 0 at construction; negative layout constants such as wrap_content therefore leave the
        // list uncapped.
        maxHeight = a.getLayoutDimension(0, maxHeight);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is discarded while the cap is on: with a cap of 400 px, a 300
        // px list keeps 300 and a 900 px list is held to 400.
        super.onMeasure(widthSpec, maxHeight > 0
                ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                : heightSpec);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleAttributes(context, attrs);
    }

}
