/*
 * Feeds one TestServerFragment page per SpeedListRes.ListResponse to a ViewPager and routes
 * per-IDC speed results to the right page. A holder map keyed by the resid string keeps the
 * current fragment for each resource. getItem reuses it unless it is already added, and otherwise
 * builds a new one and stores it back. updateIdcSpeed patches the matching IDC entry in the stored
 * data and passes it to that holder's fragment. POSITION_NONE makes every notifyDataSetChanged
 * rebuild all pages through getItem.
 */
package com.lornelia.cloud.app.testserver.widget;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lornelia.cloud.app.testserver.fragment.TestServerFragment;
import com.lornelia.cloud.core.base.BaseFragment;
import com.lornelia.cloud.core.base.FragmentHolder;
import com.lornelia.cloud.data.io.connection.SpeedListRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import holder.IFragmentHolder;

public class TestServerVPAdapter extends FragmentStatePagerAdapter {

    /**
     * setData copies references into this list, so the ListResponse objects are shared with the
     * caller and updateIdcSpeed changes them in place.
     */
    private final List<SpeedListRes.ListResponse> items;
    /**
     * Keyed by String.valueOf(resid), and entries are never removed, so holders persist even when
     * setData swaps in new data.
     */
    private final Map<String, IFragmentHolder> holderCache;

    public TestServerVPAdapter(FragmentManager fm) {
        super(fm);
        items = new ArrayList<>();
        holderCache = new HashMap<>();
    }

    private IFragmentHolder createHolder(String resId) {
        IFragmentHolder<BaseFragment> holder = new FragmentHolder();
        holder.setFragment(TestServerFragment.newInstance(resId));
        return holder;
    }

    /**
     * Always yields a holder, creating and caching one with a fresh fragment the first time a
     * resid is asked for.
     */
    private IFragmentHolder getHolder(String resId) {
        IFragmentHolder holder;
        if (holderCache.containsKey(resId)) {
            holder = holderCache.get(resId);
        } else {
            holder = createHolder(resId);
            holderCache.put(resId, holder);
        }
        return holder;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The key is the resid as text, so resid 7 looks up "7".
        IFragmentHolder holder = getHolder(String.valueOf(items.get(position).getResid()));
        TestServerFragment fragment;
        if (holder != null) {
            fragment = (TestServerFragment) holder.getFragment();
        } else {
            fragment = null;
        }
        // A fragment made here replaces the holder's one when a holder exists, so updateIdcSpeed
        // reaches it.
        if (fragment == null || fragment.isAdded()) {
            fragment = TestServerFragment.newInstance(String.valueOf(items.get(position).getResid()));
            if (holder != null) {
                holder.setFragment(fragment);
            }
        }
        // Server data is pushed on every call, whether the fragment was reused or newly made.
        fragment.setServerData(items.get(position));
        return fragment;
    }


    public void setData(List<SpeedListRes.ListResponse> data) {
        // A null list is ignored and keeps the current pages, while an empty list removes them
        // all.
        if (data == null) return;
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void updateIdcSpeed(SpeedListRes.IdcListResponse data) {
        // A null result is ignored.
        if (data == null) return;
        for (SpeedListRes.ListResponse item : items) {
            // The resid is compared as text with the result's getResId, and IDC ids are turned
            // into strings on both sides before comparing.
            if (String.valueOf(item.getResid()).equals(data.getResId())) {
                // Items without an IDC list are skipped, and the search goes on to later items.
                if (item.getIdc_list() == null) continue;
                for (SpeedListRes.IdcListResponse idcItem : item.getIdc_list()) {
                    if (String.valueOf(idcItem.getIdc_id()).equals(String.valueOf(data.getIdc_id()))) {
                        idcItem.setDelay(data.getDelay());
                        idcItem.setNetFluctuate(data.getNetFluctuate());
                        // Stamps the owning item's resid onto the IDC entry before handing it to
                        // the fragment.
                        idcItem.setResId(String.valueOf(item.getResid()));

                        // getHolder creates a holder and fragment if this resid has none yet, so
                        // the update is delivered even for a page that has not been built.
                        IFragmentHolder holder = getHolder(String.valueOf(item.getResid()));
                        if (holder != null) {
                            TestServerFragment fragment = (TestServerFragment) holder.getFragment();
                            fragment.updateIdc(idcItem);
                        }
                        // Only the first matching IDC entry is updated; later items and entries
                        // are not visited.
                        return;
                    }
                }

            }
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page is reported as changed, so notifyDataSetChanged destroys and recreates all
        // pages through getItem instead of keeping old fragments.
        return POSITION_NONE;
    }
}
