package com.lornelia.dlbaselib.adapter.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when a drag of a DraggableAdapter's item starts, moves it from one position to another, and ends.
 */
public interface DragStateListener {
    void onItemDragStart(RecyclerView.ViewHolder holder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder holder, int pos);
}
