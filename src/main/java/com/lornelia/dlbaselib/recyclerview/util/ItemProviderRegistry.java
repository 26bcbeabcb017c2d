/*
 * Keeps item providers in a SparseArray keyed by each provider's view type. Registration rejects
 * null with ItemProviderException. The first provider registered for a type is kept, and later
 * providers with the same type are dropped without error.
 */
package com.lornelia.dlbaselib.recyclerview.util;

import android.util.SparseArray;

import provider.BaseItemProvider;

/**
 *  desc : 代理池 用来管理代理实现
 */
public class ItemProviderRegistry {
    private SparseArray<BaseItemProvider> providers=new SparseArray<>();

    /**
     * Returns the live array, not a copy, so changes a caller makes alter the registry itself.
     */
    public SparseArray<BaseItemProvider> getProviders() {
        return providers;
    }

    /**
     * 向代理池中注册实现
     *
     * @param provider
     */
    public void addProvider(BaseItemProvider provider) {
        if (provider == null){
            throw new ItemProviderException("ItemProvider can not be null");
        }
        int type=provider.getViewType();
        if (providers.get(type) == null){
            providers.put(type,provider);
        }
    }
}
