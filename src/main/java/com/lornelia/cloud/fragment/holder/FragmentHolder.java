package com.lornelia.cloud.fragment.holder;

/**
 * {@link holder.IFragmentHolder} under the name the service-list pager and FragmentRef use.
 */
public interface FragmentHolder<F> extends holder.IFragmentHolder<F> {
}
