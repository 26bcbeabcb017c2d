/*
 * Adapter for sectioned lists. An entry whose isHeader flag is set gets its own view type, is
 * inflated from a separate header layout and spans the full row. Every other entry goes through
 * MultiTypeAdapter's normal creation and binding.
 */
package com.lornelia.cloud.core.base;

import android.view.ViewGroup;

import com.lornelia.dlbaselib.adapter.BaseViewHolder;
import com.lornelia.dlbaselib.adapter.entity.SectionEntity;

import java.util.List;

public abstract class HeaderAdapter<T extends SectionEntity> extends MultiTypeAdapter<T> {

    /**
     * Treated as a fixed type in isFixedViewType, alongside the base adapter's own fixed types.
     */
    protected static final int HEADER_VIEW_TYPE = 1092;
    
    protected int headerLayoutId;
    
    public HeaderAdapter(int layoutResId, int headerLayoutId, List<T> data) {
        super(layoutResId, data);
        this.headerLayoutId = headerLayoutId;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getItemViewType() == HEADER_VIEW_TYPE) {
            setFullSpan(holder);
            // The item index is the adapter position minus getHeaderLayoutCount; with one header
            // view, position 3 binds data item 2.
            convert(holder, getItem(position - getHeaderLayoutCount()));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Only the isHeader flag decides the type; all other entries get type 0.
        return data.get(position).isHeader ? HEADER_VIEW_TYPE : 0;
    }

    @Override
    protected boolean isFixedViewType(int type) {
        return super.isFixedViewType(type) || type == HEADER_VIEW_TYPE;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Header rows inflate headerLayoutId instead of the item layout given to the constructor.
        if (viewType == HEADER_VIEW_TYPE)
            return createBaseViewHolder(getItemView(headerLayoutId, parent));
        else
            return super.onCreateDefViewHolder(parent, viewType);
    }

    /**
     * Redeclared abstract, so each subclass supplies its own binding in place of the renderer
     * lookup. Header items are passed here as well.
     */
    protected abstract void convert(BaseViewHolder helper, T item);
}
