/*
 * Holds a single BaseFragment for the FragmentHolder contract; it is null until setFragment is
 * first called, and each call replaces it.
 */
package com.lornelia.cloud.core.base;

import com.lornelia.cloud.fragment.holder.FragmentHolder;

public class FragmentRef implements FragmentHolder<BaseFragment> {
    private BaseFragment fragment;
    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public BaseFragment getFragment() {
        return fragment;
    }
}
