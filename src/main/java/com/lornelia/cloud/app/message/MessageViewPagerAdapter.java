/*
 * Supplies one MessageTabFragment per title to a ViewPager, caching each by position so repeated
 * getItem calls for a position return the same instance.
 */
package com.lornelia.cloud.app.message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lornelia.cloud.app.message.fragment.MessageTabFragment;

import java.util.HashMap;

public class MessageViewPagerAdapter extends FragmentPagerAdapter {

    private HashMap<Integer, Fragment> fragments;

    private String[] titles;

    public MessageViewPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
        fragments = new HashMap<>();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position gets the same fragment class with no arguments; the map keeps the first
        // instance made for each index.
        if (fragments.get(position) == null) {
            MessageTabFragment fragment = new MessageTabFragment();

            fragments.put(position, fragment);
        }
        return fragments.get(position);
    }
}
