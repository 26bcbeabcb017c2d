/*
 * Backs a fragment pager whose pages come from a tab list. updateData copies the tabs, builds one
 * fragment per tab from its type, and removes fragments the pager attached earlier at the same
 * positions. getCount and getPageTitle read the tab list, while getItem reads the parallel
 * fragment list, so both lists must hold one entry per tab. getItemPosition reports every page as
 * gone, so notifyDataSetChanged makes the pager rebuild each page from getItem.
 */
package com.lornelia.cloud.app.home;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.fragment.EmptyFragment;
import com.lornelia.cloud.app.home.fragment.RemoteComputerFragment;
import com.lornelia.cloud.app.home.gamelib.GameLibFragment;
import com.lornelia.cloud.bean.MyCloudTabBean;

import java.util.ArrayList;
import java.util.List;

public class CloudComputerViewPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "CloudComputerViewPagerAdapter";
    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments = new ArrayList<>();
    private int currentPosition;
    private final List<MyCloudTabBean> tabs = new ArrayList<>();


    /**
     * The list passed in is not read; the adapter has no pages until updateData is called.
     */
    public CloudComputerViewPagerAdapter(FragmentManager fm, List<MyCloudTabBean> items) {
        super(fm);
        fragmentManager = fm;
    }


    /**
     * Type matching is exact and case-sensitive; any other value gets an empty page.
     */
    private Fragment createFragment(String type) {

        if (type.equals("tab_cloud")) {
            return new RemoteComputerFragment();
        } else if (type.equals("tab_gamelib")) {
            return GameLibFragment.newInstance();
        } else {
            return EmptyFragment.newInstance();
        }

    }

    /**
     * Builds the tag FragmentPagerAdapter gives the fragment it attaches for a pager view id and
     * item id; with the default item id, index i names page i.
     */
    private static String makeFragmentName(int viewId, long index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    public List<MyCloudTabBean> getTabs() {
        return tabs;
    }

    public CloudComputerViewPagerAdapter setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        return this;
    }

    public void updateData(List<MyCloudTabBean> data) {
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();

            fragments.clear();
            tabs.clear();
            tabs.addAll(data);
            for (int i = 0; i < data.size(); i++) {
                final Fragment fragment = createFragment(data.get(i).getType());
                if (fragment != null) {
                    if (!fragment.isAdded()) {
                        fragments.add(i, fragment);
                    }
                }
                // 如果已经存在，就remove
                final Fragment fragmentByTag = fragmentManager.findFragmentByTag(makeFragmentName(R.id.view_pager, i));
                if (fragmentByTag != null) {
                    ft.remove(fragmentByTag);
                }
            }
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
