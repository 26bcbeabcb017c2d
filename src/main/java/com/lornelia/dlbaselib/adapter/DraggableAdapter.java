/*
 * Adds drag-to-reorder on top of BaseRecyclerAdapter. enableDragItem must be called before items
 * are bound, because onBindViewHolder wires the toggle view only when an ItemTouchHelper is set.
 * The helper's callback (DragItemTouchCallback) then calls onItemDragStart, onItemDragMoving and
 * onItemDragEnd, and these reorder data and tell the DragStateListener. Positions given to the
 * listener are data positions, that is, the adapter position minus the header count.
 */
package com.lornelia.dlbaselib.adapter;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.dlbaselib.adapter.listener.DragStateListener;

import java.util.Collections;
import java.util.List;

/**
 * A list adapter whose items are reordered by dragging: enableDragItem names the ItemTouchHelper and the
 * item view that starts a drag (on long press or on touch); moves swap the items and tell the listener.
 */
public abstract class DraggableAdapter<T, K extends BaseViewHolder> extends BaseRecyclerAdapter<T, K> {

    private ItemTouchHelper itemTouchHelper;
    private int toggleViewId;
    private boolean dragOnLongPress;
    private DragStateListener dragStateListener;

    public DraggableAdapter(List<T> data) {
        super(data);
    }

    public void enableDragItem(ItemTouchHelper itemTouchHelper, int toggleViewId, boolean dragOnLongPress) {
        this.itemTouchHelper = itemTouchHelper;
        this.toggleViewId = toggleViewId;
        this.dragOnLongPress = dragOnLongPress;
    }

    public void setDragStateListener(DragStateListener dragStateListener) {
        this.dragStateListener = dragStateListener;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        super.onBindViewHolder(holder, position);
        // Without a helper, or when the item layout has no view with toggleViewId, the item is
        // bound with no drag handle.
        View toggle = itemTouchHelper == null ? null : holder.itemView.findViewById(toggleViewId);
        if (toggle == null) {
            return;
        }
        if (dragOnLongPress) {
            toggle.setOnLongClickListener(v -> {
                itemTouchHelper.startDrag(holder);
                return true;
            });
        } else {
            // Touch mode starts the drag on the first finger-down and returns false, so the event
            // is not consumed.
            toggle.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
                    itemTouchHelper.startDrag(holder);
                }
                return false;
            });
        }
    }

    /**
     * Adapter positions count header views; subtracting them gives the index into data. For
     * example, adapter position 3 with one header is data index 2.
     */
    public int getViewHolderPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition() - getHeaderLayoutCount();
    }

    public void onItemDragStart(RecyclerView.ViewHolder holder) {
        if (dragStateListener != null) {
            dragStateListener.onItemDragStart(holder, getViewHolderPosition(holder));
        }
    }

    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = getViewHolderPosition(source);
        int to = getViewHolderPosition(target);
        // Moves the item by adjacent swaps so the items in between shift by one. For example, from
        // 1 to 4 swaps (1,2), (2,3), (3,4), leaving the dragged item at 4 and the old items 2..4
        // at 1..3.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        // The notification uses adapter positions, which include headers, while the swaps above
        // used data positions.
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        if (dragStateListener != null) {
            // The listener gets the data positions computed before the swaps.
            dragStateListener.onItemDragMoving(source, from, target, to);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder holder) {
        if (dragStateListener != null) {
            dragStateListener.onItemDragEnd(holder, getViewHolderPosition(holder));
        }
    }
}
