/*
 * ItemTouchHelper callback that drives a DraggableAdapter. Long-press dragging is off, so drags
 * begin only through the adapter's startDrag calls from its toggle view. The swipe flags are 0, so
 * onSwiped is never reached by a gesture. A move is accepted only between holders of the same view
 * type. The drag start, each accepted move and the drag end are forwarded to the adapter, which
 * reorders its data and informs its DragStateListener.
 */
package com.lornelia.dlbaselib.adapter.callback;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.dlbaselib.adapter.DraggableAdapter;

/**
 * The ItemTouchHelper callback of a DraggableAdapter: drags in the directions of setDragMoveFlags, no swipe;
 * a drag's start, each move and its end go to the adapter.
 */
public class DragItemTouchCallback extends ItemTouchHelper.Callback {

    private final DraggableAdapter adapter;
    /**
     * Defaults to all four directions and applies to every holder; setDragMoveFlags can narrow it,
     * for example to UP | DOWN for a vertical list.
     */
    private int dragMoveFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

    public DragItemTouchCallback(DraggableAdapter adapter) {
        this.adapter = adapter;
    }

    public void setDragMoveFlags(int dragMoveFlags) {
        this.dragMoveFlags = dragMoveFlags;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // False because the adapter starts drags itself from its toggle view.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(dragMoveFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true lets ItemTouchHelper call onMoved, so a header or footer with another
        // view type is never a move target.
        return source.getItemViewType() == target.getItemViewType();
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder source, int fromPos,
                        RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, source, fromPos, target, toPos, x, y);
        // super runs first; then the adapter swaps its data and notifies the move.
        adapter.onItemDragMoving(source, target);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the drag state is forwarded. The later idle state arrives with a null holder and is
        // covered by clearView.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            adapter.onItemDragStart(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView runs when the interaction with the holder ends, which marks the drag end.
        adapter.onItemDragEnd(viewHolder);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
