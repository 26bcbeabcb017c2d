/*
 * Pager adapter whose pages are ConfigListFragment instances built from a list of titles. setData
 * matches each title against four string resources and creates the page with newInstance(6), (2),
 * (3) or (4). A title that matches none gets no page. On later calls it first removes the old
 * fragments in one transaction and runs it at once. getItemPosition returns POSITION_NONE, so
 * after notifyDataSetChanged the pager drops every page and requests new ones.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.main.ConfigListFragment;

import java.util.ArrayList;
import java.util.List;

public class VirtualKeyboardMainVPAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    private Context context;

    public VirtualKeyboardMainVPAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;
    }



    public List<Fragment> getFragments(){
        return fragments;
    }

    /**
     * Returns the third page, only when there are more than two. Which list that is depends on the
     * order of the titles passed to setData.
     */
    public ConfigListFragment getConfigListFragment(){
        if (fragments != null && fragments.size()  > 2){
            return (ConfigListFragment)fragments.get(2);
        }
        return null;
    }

    @Override
    public int getCount() {
        // 0 until setData has run.
        return fragments ==null? 0 :fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void setData(List<String> title) {
        if (fragments == null ){
            fragments = new ArrayList<>();
        }else {
            // FragmentPagerAdapter finds fragments it added earlier by a tag built from container
            // id and item id. Without this removal, the old fragments would be reattached instead
            // of the new ones from getItem.
            FragmentTransaction mCurTransaction = fragmentManager.beginTransaction();
            for (Fragment tempFragment : fragments){
                if (tempFragment!= null){
                    mCurTransaction.remove(tempFragment);
                }
            }
            mCurTransaction.commitAllowingStateLoss();
            // Runs the removal now, so it is finished before the pager creates the new pages.
            fragmentManager.executePendingTransactions();
        }

        fragments.clear();
        // A null title list gives zero pages.
        if (title == null){
            title = new ArrayList<>();
        }
        ConfigListFragment configListFragment = null;
        for (String tempTitle : title){
            configListFragment = null;

            // Titles must equal the localized resource strings exactly. Two equal titles create
            // two separate pages.
            if (tempTitle.equals(context.getString(R.string.dl_virtual_keyboard_configlist))){// 配置列表
                configListFragment = ConfigListFragment.newInstance(6);
            }else if (tempTitle.equals(context.getString(R.string.dl_virtual_keyboard_collectlist))){//  收藏列表
                configListFragment = ConfigListFragment.newInstance(2);
            }else if (tempTitle.equals(context.getString(R.string.dl_virtual_keyboard_mine))){//  我的键盘
                configListFragment = ConfigListFragment.newInstance(3);
            }else if (tempTitle.equals(context.getString(R.string.dl_virtual_keyboard_recent))){//  最近使用
                configListFragment = ConfigListFragment.newInstance(4);
            }
            if (configListFragment != null){
                fragments.add(configListFragment);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Treating every page as gone makes the pager recreate all pages on each
        // notifyDataSetChanged.
        return POSITION_NONE;
    }
}
