/*
 * Recycler adapter that binds items through ItemRenderer objects keyed by view type.
 * registerRenderer stores a renderer and registers its layout with the multi-type delegate.
 * convert then looks up the renderer for the holder's view type.
 */
package com.lornelia.cloud.core.base;

import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.lornelia.dlbaselib.adapter.BaseRecyclerAdapter;
import com.lornelia.dlbaselib.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiTypeAdapter<T> extends BaseRecyclerAdapter<T, BaseViewHolder> {

    /**
     * Filled only by registerRenderer; read by convert.
     */
    protected SparseArray<ItemRenderer<T>> renderers = new SparseArray<>();

    public MultiTypeAdapter() {
        super(null);
    }

    public void removeLast() {
        // Expects a non-empty list; with five items the call removes index 4.
        remove(data.size() - 1);
    }

    public void registerRenderer(int type, ItemRenderer<T> render) {
        // Without a multi-type delegate the renderer is not stored either, so convert never finds
        // it.
        if (getMultiTypeDelegate() == null)
            return;
        renderers.append(type, render);
        getMultiTypeDelegate().registerItemType(type, render.getLayoutId());
    }


    public MultiTypeAdapter(List<T> data) {
        super(data);
    }

    public MultiTypeAdapter(int layoutResId) {
        super(layoutResId, new ArrayList<>());
    }


    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // Items whose view type has no renderer are left unbound instead of failing.
        if (renderers.indexOfKey(helper.getItemViewType()) >= 0)
            renderers.get(helper.getItemViewType()).convert(context, helper, item);
    }

    public MultiTypeAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);

    }
}
