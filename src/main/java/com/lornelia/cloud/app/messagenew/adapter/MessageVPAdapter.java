/*
 * Pages one MessageFragment per title and passes the page position as its message type. Fragments
 * are cached in a map keyed by position, so getItem returns the same instance each time for a
 * position, and getFragments exposes that map.
 */
package com.lornelia.cloud.app.messagenew.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lornelia.cloud.app.messagenew.fragment.MessageFragment;

import java.util.HashMap;

public class MessageVPAdapter extends FragmentPagerAdapter {

    private HashMap<Integer, Fragment> fragments;
    private String[] titles;

    public MessageVPAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
        fragments = new HashMap<>();
    }

    public HashMap<Integer, Fragment> getFragments() {
        return fragments;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Creates the fragment lazily on the first request for a position, then reuses it.
        if (fragments.get(position) == null) {
            MessageFragment fragment = new MessageFragment().setMsgType(position);
            fragments.put(position, fragment);
        }
        return fragments.get(position);
    }
}
