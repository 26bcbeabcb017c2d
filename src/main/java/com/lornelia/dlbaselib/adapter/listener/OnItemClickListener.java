/*
 * Detects item clicks by feeding every intercepted touch event into a GestureDetector and acting
 * on single taps, with no click listeners set on item views. It never consumes events, so
 * scrolling and the children's own handling go on as usual. The detector is built lazily on the
 * first event and rebuilt when events come from a different RecyclerView.
 */
package com.lornelia.dlbaselib.adapter.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.dlbaselib.adapter.BaseRecyclerAdapter;

/**
 * Item click listener added to a RecyclerView as a touch listener: a single tap on an item of a
 * BaseRecyclerAdapter calls onItemClick with the item view and its data position.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    public abstract void onItemClick(BaseRecyclerAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Rebuilt when rv changes, so the tap callback looks up children in the RecyclerView now
        // delivering events.
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                    // Adapters that are not a BaseRecyclerAdapter are ignored.
                    if (child != null && recyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
                        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
                        // The child's adapter position minus the headers gives the data index.
                        // Taps on headers or footers fall outside 0..size-1 and are dropped, and
                        // so is NO_POSITION (-1).
                        int position = recyclerView.getChildAdapterPosition(child) - adapter.getHeaderLayoutCount();
                        if (position >= 0 && position < adapter.getData().size()) {
                            onItemClick(adapter, child, position);
                        }
                    }
                    return false;
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        // Returning false keeps events flowing to the children, so onTouchEvent below is never
        // called for this listener.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
