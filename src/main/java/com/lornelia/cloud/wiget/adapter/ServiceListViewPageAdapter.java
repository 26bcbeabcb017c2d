/*
 * Pages ServiceListFragments for a FragmentStatePagerAdapter, one page per service type, and
 * caches one FragmentHolder per service code. getItem reuses the cached holder's fragment unless
 * that fragment is already added; in that case it creates and caches a new holder for the code.
 * Because getItemPosition returns POSITION_NONE, every page counts as removed after
 * notifyDataSetChanged, so the pager asks getItem again. updateServiceTypes replaces the type list
 * and then notifies.
 */
package com.lornelia.cloud.wiget.adapter;

import android.support.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lornelia.cloud.bean.ServiceType;
import com.lornelia.cloud.fragment.ServiceListFragment;
import com.lornelia.cloud.fragment.holder.DefaultFragmentHolder;
import com.lornelia.cloud.fragment.holder.FragmentHolder;
import com.fennevia.basemvp.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceListViewPageAdapter extends FragmentStatePagerAdapter {

    /**
     * Keyed by service code rather than position, so a code keeps its holder when the type order
     * changes. Entries are only added or replaced, never removed.
     */
    private Map<String, FragmentHolder> fragmentHolders = new HashMap<>();
    private List<ServiceType> serviceTypes = new ArrayList<>();

    public ServiceListViewPageAdapter(FragmentManager fm) {
        super(fm);
    }

    private FragmentHolder getFragmentHolder(int position) {
        String serviceCode = getServiceCode(position);
        FragmentHolder holder;
        if (fragmentHolders.containsKey(serviceCode)) {
            holder = fragmentHolders.get(serviceCode);
        } else {
            holder = createFragmentHolder(serviceCode);
            fragmentHolders.put(serviceCode, holder);
        }
        return holder;
    }

    private Fragment newServiceFragment(String serviceCode) {
        return new ServiceListFragment().withServiceCode(serviceCode);
    }

    @Override
    public int getCount() {
        return serviceTypes.size();
    }

    @Override
    public Fragment getItem(int position) {
        FragmentHolder fragmentHolder = getFragmentHolder(position);
        Fragment fragment = null;
        if (fragmentHolder != null) {
            fragment = fragmentHolder.getFragment();
            // FragmentManager rejects adding a fragment that is already added. A fresh holder with
            // a new fragment therefore replaces the cached one under the same code.
            if (fragment != null && fragment.isAdded()) {
                fragmentHolder = createFragmentHolder(getServiceCode(position));
                fragmentHolders.put(getServiceCode(position), fragmentHolder);
                fragment = fragmentHolder.getFragment();
            }
        }
        // Reached only when there is no holder or the holder has no fragment.
        if (fragment == null) {
            fragment = newServiceFragment(serviceTypes.get(position).getService_code());
        }
        return fragment;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current type list.
     */
    private String getServiceCode(int position) {
        return serviceTypes.get(position).getService_code();
    }

    private FragmentHolder createFragmentHolder(String serviceCode) {
        FragmentHolder<BaseFragment> fragmentHolder = new DefaultFragmentHolder();
        fragmentHolder.setFragment(new ServiceListFragment().withServiceCode(serviceCode));
        return fragmentHolder;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public void updateServiceTypes(List<ServiceType> serviceTypes, int index) {
        // A null list changes nothing and sends no notification.
        if (serviceTypes == null) {
            return;
        }

        // Both checks use the old list, before it is replaced below, so index is a position in
        // that old list. Comparing the cache size with index does not show that this code is
        // cached, which is why the null check follows.
        if (this.serviceTypes.size() > index && fragmentHolders.size() > index) {
            if (fragmentHolders.get(getServiceCode(index)) != null) {
                FragmentHolder fragmentHolder = fragmentHolders.get(getServiceCode(index));
                if (null != fragmentHolder.getFragment()) {
                    ((ServiceListFragment) fragmentHolder.getFragment()).createPresenter();
                }
            }
        }

        // Elements are copied into the adapter's own list, so later changes to the caller's list
        // do not reach the pager.
        this.serviceTypes.clear();
        this.serviceTypes.addAll(serviceTypes);
        this.notifyDataSetChanged();
    }
}
