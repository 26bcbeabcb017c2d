/*
 * Pager adapter whose page count and titles come from the titles list and whose fragments come
 * from a FragmentProvider. instantiateItem replaces any fragment the pager hands back that is not
 * in the adapter's own cache with a fresh one from the provider, keeping the same tag.
 * notifyDataSetChanged empties that cache and getItemPosition returns POSITION_NONE, so every data
 * change rebuilds all pages rather than reusing old fragments.
 */
package com.lornelia.cloud.core.base;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.lornelia.cloud.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 在 {@link FragmentPagerAdapter#instantiateItem(ViewGroup, int)} 中替换未缓存的 Fragment，数据变化后彻底刷新
 * 此类也可用于ViewPager绑定Fragment
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Kept so instantiateItem can run its own remove/add transaction.
     */
    private final FragmentManager fragmentManager;
    /**
     * Position to fragment created by this adapter since the last notifyDataSetChanged().
     */
    private final SparseArray<Fragment> fragmentCache;
    private final FragmentProvider itemProvider;
    private final List<String> titles;

    public BaseFragmentAdapter(FragmentManager fm, List<String> titles, FragmentProvider fragmentProvider) {
        super(fm);
        fragmentManager = fm;
        fragmentCache = new SparseArray<>();
        itemProvider = fragmentProvider;
        // Copies the caller's list; null gives an empty list.
        this.titles = new ArrayList<>();
        this.titles.addAll(titles == null ? new ArrayList<String>() : titles);
    }

    public void addTitle(String title) {
        titles.add(title);
        notifyDataSetChanged();
    }


    public Fragment getCachedFragment(int position) {
        return fragmentCache.indexOfKey(position) >= 0 ? fragmentCache.get(position) : null;
    }


    /**
     * A pos not below the current size is ignored and nothing is refreshed.
     */
    public void removeTitle(int pos) {
        if (titles.size() > pos) {
            titles.remove(pos);
            notifyDataSetChanged();
        }
    }

    /**
     * Does not call notifyDataSetChanged(), so pages change only when the caller triggers a
     * refresh.
     */
    public void replaceTitles(List<String> titles) {
        this.titles.clear();
        this.titles.addAll(titles == null ? new ArrayList<String>() : titles);
    }

    @Override
    public int getCount() {
        return ListUtils.isEmpty(titles) ? 0 : titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Always returns a new fragment from the provider.
        return itemProvider.createFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws for a position outside the titles list.
        return ListUtils.isEmpty(titles) ? null : titles.get(position);
    }

    public interface FragmentProvider {
        Fragment createFragment(int pos);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // With an empty cache even a fragment super just made through getItem fails the check
        // below and is swapped for a second one; e.g. after a refresh, position 1 gets a provider
        // fragment cached, and the next call for 1 finds it by tag and keeps it.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        String fragmentTag = fragment.getTag();
        Fragment cachedFragment = getCachedFragment(position);
        if (fragment != cachedFragment) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            fragment = getItem(position);
            ft.add(container.getId(), fragment, fragmentTag);
            ft.attach(fragment);
            ft.commitAllowingStateLoss();
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing the cache forces instantiateItem to replace every page it is asked for.
        if (fragmentCache != null) {
            fragmentCache.clear();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Tells the pager that no old item keeps its position, so all pages are destroyed and
        // recreated on each refresh.
        return POSITION_NONE;
    }
}
