package com.lanvivia.voicemodel.widget.layoutmannage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvivia.voicemodel.utils.LogUtil;

/**
 * The RecyclerView the module's layouts get (SimpleActivity's inflater): a layout pass that meets
 * an adapter changed under it is logged instead of crashing the screen.
 */
public class FixRecyclerView extends RecyclerView {
    public FixRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.e("recycler layout", e);
        }
    }
}
