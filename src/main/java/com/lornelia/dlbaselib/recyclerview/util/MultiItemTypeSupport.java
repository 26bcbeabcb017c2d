/*
 * Maps adapter view types to layout resources, and gets each item's view type from the subclass's
 * getItemType. Layouts are registered in one of two modes. register takes an explicit view type.
 * registerArray uses each array index as the view type. Mixing the two modes on one instance
 * throws. getItemViewType reads the item at a position and asks the subclass for its type, and
 * getLayoutId then resolves that type to a layout.
 */
package com.lornelia.dlbaselib.recyclerview.util;

import android.util.SparseIntArray;

import androidx.annotation.LayoutRes;

import java.util.List;

/**

 *  desc : 不同ItemType对应不同的Layout
 */
@SuppressWarnings("unused")
public abstract class MultiItemTypeSupport<T> {

    /**
     * Returned for null items. Unless a caller registers this type (-255), getLayoutId maps it to
     * -404.
     */
    private static final int INVALID_VIEW_TYPE = -0xFF;

    private SparseIntArray layoutIds;

    private boolean hasSingleRegistration;
    private boolean hasArrayRegistration;

    public MultiItemTypeSupport(SparseIntArray layoutIds) {
        this.layoutIds = layoutIds;
    }

    public MultiItemTypeSupport() {
    }

    /**
     * Creates the map lazily on first registration when the no-argument constructor was used.
     */
    private void putLayoutId(int viewType, @LayoutRes int layoutId) {
        if (layoutIds == null) {
            layoutIds = new SparseIntArray();
        }
        layoutIds.put(viewType, layoutId);
    }

    private void checkModeConflict(boolean hasConflict) {
        if (hasConflict) {
            throw new RuntimeException("Don't mess two register mode");
        }
    }

    public final int getItemViewType(List<T> dataList, int pos) {
        T item = dataList.get(pos);
        return item != null ? getItemType(item) : INVALID_VIEW_TYPE;
    }

    protected abstract int getItemType(T item);


    /**
     * Throws NullPointerException if nothing was registered and no map was passed to the
     * constructor, because layoutIds is then still null.
     */
    public final int getLayoutId(int viewType) {
        // 未注册的viewType返回-404
        return layoutIds.get(viewType, -404);
    }

    public MultiItemTypeSupport register(int viewType, @LayoutRes int layoutId) {
        // The flag is set before the check, so even a call that throws still marks this instance
        // as single mode.
        hasSingleRegistration = true;
        // 检查是否和register(@LayoutRes int... layoutIds)的模式冲突
        checkModeConflict(hasArrayRegistration);
        putLayoutId(viewType, layoutId);
        return this;
    }

    public MultiItemTypeSupport registerArray(@LayoutRes int... layoutIds) {
        hasArrayRegistration = true;
        // 检查是否和register(int viewType,@LayoutRes int layoutId)的模式冲突
        checkModeConflict(hasSingleRegistration);
        // Example: registerArray(a, b) maps view type 0 to a and view type 1 to b, so getItemType
        // has to return those indices for the layouts to be found.
        for (int i = 0, len = layoutIds.length; i < len; i++) {
            putLayoutId(i, layoutIds[i]);
        }
        return this;
    }

}
