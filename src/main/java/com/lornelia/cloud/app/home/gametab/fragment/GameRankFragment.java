/*
 * Shows ranking lists as pages of a ViewPager, with a row of tab titles above it. newInstance
 * stores the RankCategory list and an index in the arguments. initViewAndData builds the tab
 * navigator and the pager only when arguments exist. Each category yields one title and one
 * GameRankListFragment page, so tabs and pages follow the same list order, and ViewPagerHelper
 * keeps the tab selection in step with the pager. When paging settles on one of the first three
 * positions, an ExposeEvent is posted.
 */
package com.lornelia.cloud.app.home.gametab.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.RankCategory;
import com.lornelia.cloud.core.base.BaseFragmentAdapter;
import com.lornelia.cloud.core.base.RootFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;

import event.ExposeEvent;

public class GameRankFragment extends RootFragment {
    @BindView(R.id.magic_tabs)
    MagicIndicator mTabLayout;
    @BindView(R.id.vp_fragment)
    ViewPager mViewPager;
    /**
     * Replaced by the arguments' list in initViewAndData. getParcelableArrayList returns null when
     * the key is absent, so this can become null.
     */
    private List<RankCategory> rankCategories = new ArrayList<>();
    private static final String rankCategoryKey = "list_rank_category";

    /**
     * Passed unchanged to every page fragment.
     */
    private int index;

    @Override
    public int getLayoutById() {
        return R.layout.fragment_game_rank;
    }


    @Override
    protected void initViewAndData() {
        if (getArguments() != null) {
            rankCategories = getArguments().getParcelableArrayList(rankCategoryKey);
            index = getArguments().getInt("index");
            initTabs();
            initPager();
        }
    }

    private void initTabs() {
        mTabLayout.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Titles do not track finger drags, and the selection is not re-applied when the navigator
        // lays out.
        commonNavigator.setFollowTouch(false);
        commonNavigator.setReselectWhenLayout(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null guard makes a missing list yield zero tabs.
                return rankCategories == null ? 0 : rankCategories.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.layout_tab_rank_game);
                TextView textView = (TextView) commonPagerTitleView.findViewById(R.id.tv);
                textView.setText(rankCategories.get(position).getRank_name());
                // Styling changes only on deselect (blue text, unselected background) and select
                // (white text, selected background); leave and enter do nothing.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        textView.setTextColor(getResources().getColor(R.color.cl_3781FF));
                        textView.setBackgroundResource(R.drawable.shape_rank_tab_unselected);
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        textView.setTextColor(getResources().getColor(R.color.white));
                        textView.setBackgroundResource(R.drawable.shape_rank_tab_selected);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {

                    }
                });
                // Tapping a title only moves the pager; the selected styling then follows through
                // the ViewPagerHelper binding.
                commonPagerTitleView.setOnClickListener(view -> selectPage(position, view));

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator is drawn under the titles.
                return null;
            }

            private void selectPage(int position, View view) {
                mViewPager.setCurrentItem(position);
            }

        });
        mTabLayout.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mTabLayout, mViewPager);
    }

    private void initPager() {

        List<String> titles = new ArrayList<>();
        for (RankCategory rank : rankCategories) {
            titles.add(rank.getRank_name());
        }
        // Pages are built on demand by createPageFragment. titles holds one entry per category in
        // the same order, so title i matches page i.
        BaseFragmentAdapter mAdapter = new BaseFragmentAdapter(getChildFragmentManager(), titles, (position) -> createPageFragment(position));
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Acts only once scrolling has stopped, so a swipe posts one event for the page it
                // lands on. Positions 0, 1 and 2 each post a different code; any later page posts
                // nothing.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    switch (mViewPager.getCurrentItem()) {
                        case 0:
                            EventBus.getDefault().post(new ExposeEvent(50));
                            break;
                        case 1:
                            EventBus.getDefault().post(new ExposeEvent(51));
                            break;
                        case 2:
                            EventBus.getDefault().post(new ExposeEvent(52));
                            break;
                    }
                }
            }
        });
    }

    /**
     * position indexes rankCategories, so it must be below that list's size.
     */
    private Fragment createPageFragment(int position) {
        return GameRankListFragment.newInstance(rankCategories.get(position).getId(), rankCategories.get(position).getRank_name(), index);
    }

    /**
     * The list must really be an ArrayList, because the cast throws ClassCastException otherwise.
     * index is forwarded to each page fragment.
     */
    public static GameRankFragment newInstance(List<RankCategory> list, int index) {
        GameRankFragment fragment = new GameRankFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(rankCategoryKey, (ArrayList<? extends Parcelable>) list);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }
}
