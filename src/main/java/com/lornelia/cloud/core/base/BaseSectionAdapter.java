/*
 * Gives header rows their own view type and inflates them from a second layout, leaving every
 * other row to the single layout of BaseAdapter. Registering that type as fixed makes the base
 * adapter handle headers like its header and footer views, which in a grid means spanning the full
 * row.
 */
package com.lornelia.cloud.core.base;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornelia.dlbaselib.adapter.entity.SectionEntity;

import java.util.List;

/**
 * A sectioned list: header items (isHeader) are inflated from sectionHeadResId and span the row,
 * the others from layoutResId; both are bound in convert.
 */
public abstract class BaseSectionAdapter<T extends SectionEntity> extends BaseAdapter<T> {

    /**
     * Header rows get this type, and all other rows get 0.
     */
    protected static final int SECTION_HEADER_VIEW = 0x00000444;

    private final int mSectionHeadResId;

    public BaseSectionAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId);
        this.mSectionHeadResId = sectionHeadResId;
        // A null list leaves in place the empty list that BaseAdapter set up.
        if (data != null) {
            setNewData(data);
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The position indexes the data list, and each item's isHeader flag alone picks its view
        // type.
        return mData.get(position).isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            return createBaseViewHolder(parent, mSectionHeadResId);
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected boolean isFixedViewType(int type) {
        return super.isFixedViewType(type) || type == SECTION_HEADER_VIEW;
    }
}
