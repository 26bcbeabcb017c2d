/*
 * Feeds a ViewPager one KeyboardListFragment per recognised tab name. setData matches each name
 * against four string resources, builds a fragment with the argument tied to that match, and drops
 * names that match none; fragment order follows name order. Before rebuilding, it removes the
 * previous fragments from the FragmentManager. Because getItemPosition returns POSITION_NONE, the
 * pager discards every page on notifyDataSetChanged and asks getItem again.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.keyboard.KeyboardListFragment;

import java.util.ArrayList;
import java.util.List;

public class KeyboardTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private final FragmentManager fragmentManager;
    private final Context context;

    public KeyboardTabAdapter(Context context, @NonNull FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
        this.context = context;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * Returns only the third page, and only when at least three exist; otherwise null.
     */
    public KeyboardListFragment getKeyboardFragment() {
        if (fragments != null && fragments.size() > 2) {
            return (KeyboardListFragment) fragments.get(2);
        }
        return null;
    }

    @Override
    public int getCount() {
        // Returns zero before setData runs, which keeps the pager from calling getItem on the null
        // list.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void setData(List<String> names) {
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {// 清除旧的 fragment
            // FragmentPagerAdapter finds existing pages by a tag built from the pager id and the
            // item id, which is the position here, so stale fragments must be gone before new ones
            // are requested.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            transaction.commitAllowingStateLoss();
            // Runs the removal at once instead of later, so it finishes before the pager
            // re-instantiates its pages.
            fragmentManager.executePendingTransactions();
        }
        fragments.clear();

        // Null names give an empty pager.
        if (names == null) {
            names = new ArrayList<>();
        }
        for (String name : names) {
            KeyboardListFragment instance = null;
            if (name.equals(context.getString(R.string.dl_virtual_keyboard_configlist))) {
                instance = KeyboardListFragment.newInstance(6);
            } else if (name.equals(context.getString(R.string.dl_virtual_keyboard_collectlist))) {
                instance = KeyboardListFragment.newInstance(2);
            } else if (name.equals(context.getString(R.string.dl_virtual_keyboard_mine))) {
                instance = KeyboardListFragment.newInstance(3);
            } else if (name.equals(context.getString(R.string.dl_virtual_keyboard_recent))) {
                instance = KeyboardListFragment.newInstance(4);
            }
            if (instance != null) {
                fragments.add(instance);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {//重写该方法
        return POSITION_NONE;
    }
}
