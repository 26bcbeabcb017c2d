/*
 * Backs the home screen pager with one fragment per tab item, built from the item's tab menu when
 * present and otherwise from fixed default positions. Building a configured tab also records its
 * position in static fields that other code reads through the static getters. The mine, service
 * and web getters return -1 for non-members, and the game getter falls back to defaultTabIndex.
 * updateData replaces the items in the same list object, rebuilds the fragments and removes pages
 * the pager attached under the same tags, then notifies the pager, which rebuilds every page
 * because getItemPosition returns POSITION_NONE.
 */
package com.lornelia.cloud.app.home;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.fragment.CloudComputerTabFragment;
import com.lornelia.cloud.app.home.fragment.EmptyFragment;
import com.lornelia.cloud.app.home.fragment.HomeTabFragmentNew;
import com.lornelia.cloud.app.home.fragment.MineTabNewFragment;
import com.lornelia.cloud.app.home.gametab.fragment.GameTabFragmentNew;
import com.lornelia.cloud.app.webview.WebViewFragment;
import com.lornelia.cloud.util.LoginStateHolder;

import java.util.ArrayList;
import java.util.List;

import hometab.HomeTabItem;

public class HomeViewPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "HomeViewPagerAdapter";
    /**
     * These indices are static and shared by all adapters. createFragment rewrites them whenever a
     * configured tab is built, so the values here are only defaults until then. updateData first
     * sets them to no page (home to the first page), so a tab missing from the new list keeps no
     * old position. With repeated tabs, the last position wins.
     */
    public static int homeTabIndex = 0;
    public static int gameTabIndex = 1;
    public static int gameLibTabIndex = 2;
    public static int serviceTabIndex = 4;
    public static int mineTabIndex = 3;
    public static int webTabIndex = 4;
    public static int defaultTabIndex = 1;
    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments = new ArrayList<>();
    private int currentPosition;
    private final List<HomeTabItem> items;

    /**
     * Members get the recorded game position; non-members get defaultTabIndex, which nothing in
     * this class changes, so here it stays at 1.
     */
    public static int getGameTabIndex() {
        return LoginStateHolder.isMember() ? gameTabIndex : defaultTabIndex;
    }

    public static int getGameLibTabIndex() {
        return gameLibTabIndex;
    }

    public HomeViewPagerAdapter(FragmentManager fm, List<HomeTabItem> items) {
        super(fm);
        fragmentManager = fm;
        fragments.clear();
        // The list is kept by reference: updateData clears and refills this same object, so the
        // caller's list changes with it.
        this.items = items;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (items.get(i).getTabMenu() != null) {
                // Items are handled in order, so a configured item moves a static index before
                // later unconfigured items are compared against it.
                fragments.add(i, createFragment(i, items.get(i).getTabMenu().getClick_type(), items.get(i).getTabMenu().getJump_link()));
            } else {
                fragments.add(i, createDefaultFragment(i));
            }
        }
    }

    public static int getHomeTabIndex() {
        return homeTabIndex;
    }

    /**
     * -1 never equals a page index, so for non-members createDefaultFragment never picks the mine
     * page.
     */
    public static int getMineTabIndex() {
        return LoginStateHolder.isMember() ? mineTabIndex : -1;
    }

    public static int getServiceTabIndex() {
        return LoginStateHolder.isMember() ? serviceTabIndex : -1;
    }

    public static int getWebTabIndex() {
        return LoginStateHolder.isMember() ? webTabIndex : -1;
    }

    /**
     * Checks run home, game, mine, then game library, so the first matching index wins. Example
     * for a member: if item 0 is configured as tab_game, gameTabIndex becomes 0, and an
     * unconfigured item 1 matches none of 0, 0, 3 and 2, so it gets an empty page. For a
     * non-member it matches defaultTabIndex 1 and gets the game page.
     */
    private Fragment createDefaultFragment(int index) {
        if (index == getHomeTabIndex()) {
            return HomeTabFragmentNew.newInstance();
        } else if (index == getGameTabIndex()) {
            return GameTabFragmentNew.newInstance();
        } else if (index == getMineTabIndex()) {
            return MineTabNewFragment.newInstance();
        } else if (index == getGameLibTabIndex()) {
            return CloudComputerTabFragment.newInstance();
        } else {
            return EmptyFragment.newInstance();
        }
    }

    /**
     * click_type 1 picks a built-in tab by jump_link and records its index. Type 2 opens jump_link
     * in a web page and records the web index. Other types, or type 1 with an unknown link, return
     * an empty page and record nothing.
     */
    private Fragment createFragment(int index, int click_type, String jump_link) {
        if (1 == click_type) {
            if (TextUtils.equals("tab_home", jump_link)) {
                homeTabIndex = index;
                return HomeTabFragmentNew.newInstance();
            } else if (TextUtils.equals("tab_game", jump_link)) {
                gameTabIndex = index;
                return GameTabFragmentNew.newInstance();
            } else if (TextUtils.equals("tab_my_game_lib", jump_link)) {
                gameLibTabIndex = index;
                return CloudComputerTabFragment.newInstance();
            } else if (TextUtils.equals("tab_mine", jump_link)) {
                mineTabIndex = index;
                return MineTabNewFragment.newInstance();
            } else {
                return EmptyFragment.newInstance();
            }
        } else if (2 == click_type) {
            webTabIndex = index;
            return WebViewFragment.newInstance(jump_link);
        } else {
            return EmptyFragment.newInstance();
        }

    }

    private static String makeFragmentName(int viewId, long index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Indices past the end return null, but a negative one such as -1 from getMineTabIndex is not
     * checked and throws.
     */
    public Fragment getFragment(int index) {
        if (index >= fragments.size()) return null;
        return fragments.get(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Every tab returns the instance held in fragments, so the page shown is the one
        // getFragment returns.
        Fragment fragment = fragments.get(position);
        new StringBuilder().append("====================").append(position).append("---").append(fragment);
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitle();
    }

    public List<HomeTabItem> getItems() {
        return items;
    }

    public HomeViewPagerAdapter setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        return this;
    }

    /**
     * If data is the very list returned by getItems, items.clear() empties it before the copy and
     * no tabs remain.
     */
    public void updateData(List<HomeTabItem> data) {
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();

            fragments.clear();
            items.clear();
            new StringBuilder().append("swapData: ").append(fragmentManager.getFragments().size());
            items.addAll(data);
            homeTabIndex = 0;
            gameTabIndex = gameLibTabIndex = mineTabIndex = webTabIndex = -1;
            for (int i = 0; i < data.size(); i++) {
                // An item without a tab config gets the default fragment, as in the constructor.
                final Fragment fragment = data.get(i).getTabMenu() != null
                        ? createFragment(i, data.get(i).getTabMenu().getClick_type(), data.get(i).getTabMenu().getJump_link())
                        : createDefaultFragment(i);
                // Every fragment here is newly created and not yet added, so each position gets
                // its fragment and the fragment list keeps the same length as items.
                if (fragment != null) {
                    if (!fragment.isAdded()) {
                        fragments.add(i, fragment);
                    }
                }
                // 如果已经存在，就remove
                final Fragment fragmentByTag = fragmentManager.findFragmentByTag(makeFragmentName(R.id.homeact_viewPager, i));
                if (fragmentByTag != null) {
                    ft.remove(fragmentByTag);
                }
            }
            ft.commitAllowingStateLoss();
            // Runs the removals now, so they are done before notifyDataSetChanged makes the pager
            // instantiate the new pages.
            fragmentManager.executePendingTransactions();
            for (Fragment fragment : fragmentManager.getFragments()) {
                new StringBuilder().append("swapData: ").append(fragment);
            }

            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
