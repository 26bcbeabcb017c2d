package com.lornelia.cloud.app.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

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
        if (fragments.get(position) == null) {
            MessageTabFragment fragment = new MessageTabFragment();

            fragments.put(position, fragment);
        }
        return fragments.get(position);
    }
}
