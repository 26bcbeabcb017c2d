/*
 * Picks a row layout for each item by its type. getDefItemViewType reads getItemType from the
 * item, and onCreateDefViewHolder builds the holder from the layout that a subclass registered for
 * that type with addItemLayout. convert is empty, so binding is left to subclasses. Drag moves
 * reach the superclass only when both holders report a position.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.support.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.lornelia.dlbaselib.adapter.BaseViewHolder;
import com.lornelia.dlbaselib.adapter.DraggableAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 支持多种布局的adapter，数据项需实现MultiItemEntity
 */

public class MultiItemTypeAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends DraggableAdapter<T, K> {

    private SparseArray<Integer> layoutResIds;

    public MultiItemTypeAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        Object item = data.get(position);
        if (item instanceof MultiItemEntity) {
            return ((MultiItemEntity) item).getItemType();
        }
        // Items that are not MultiItemEntity get type -255.
        return -255;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutResId(viewType));
    }

    private int getLayoutResId(int viewType) {
        // A type with no registered layout yields -404 as the layout id.
        return layoutResIds.get(viewType, -404);
    }

    @Override
    protected void convert(K helper, T item) {
    }


    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPosition = getViewHolderPosition(source);
        int toPosition = getViewHolderPosition(target);
        // A position of -1 from getViewHolderPosition marks a holder with no position, and such a
        // move is dropped.
        if (fromPosition != -1 && toPosition != -1) {
            super.onItemDragMoving(source, target);
        }
    }

    /**
     * The map is created on first registration; registering a type again replaces its layout.
     */
    protected void addItemLayout(int type, @LayoutRes int layoutResId) {
        if (layoutResIds == null) {
            layoutResIds = new SparseArray<>();
        }
        layoutResIds.put(type, layoutResId);
    }
}
