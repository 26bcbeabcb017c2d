package com.lornelia.cloud.fragment.holder;

import com.lornelia.cloud.core.base.FragmentRef;

/**
 * The plain holder of one BaseFragment ({@link FragmentRef}) under the name the service-list
 * pager creates.
 */
public class DefaultFragmentHolder extends FragmentRef {
}
