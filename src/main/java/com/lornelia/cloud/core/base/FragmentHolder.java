/*
 * Holds one BaseFragment reference for IFragmentHolder users; getFragment returns null until
 * setFragment is called.
 */
package com.lornelia.cloud.core.base;

import holder.IFragmentHolder;

public class FragmentHolder implements IFragmentHolder<BaseFragment> {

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
