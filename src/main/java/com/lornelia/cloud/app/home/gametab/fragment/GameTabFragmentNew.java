/*
 * Builds the tab strip and the pager from the type tags the presenter returns: one text tab and
 * one page per tag, with createPage choosing the kind of page. Tabs and pager stay in step both
 * ways: a tab click sets the current page, and a page change colours the tabs through selectTab,
 * which also posts a TabChangeEvent. A failed load puts the error text into the hot-word view.
 */
package com.lornelia.cloud.app.home.gametab.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.gametab.presenter.GameTypePresenter;
import com.lornelia.cloud.app.search.activity.SearchGameActivity;
import com.lornelia.cloud.bean.GameTypeTagBean;
import com.lornelia.cloud.core.base.RootFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.home.GameTypeTagContract;
import event.TabChangeEvent;

/**
 * The game tab: a search bar with the hot word and one page per game type from the server
 * (a game list, the categories, or the ranks).
 */
public class GameTabFragmentNew extends RootFragment<GameTypePresenter> implements GameTypeTagContract.GameTypeTagView {

    /**
     * The same list instance is cleared and refilled, and the pager adapter reads it live for its
     * count and pages.
     */
    private final List<GameTypeTagBean> tags = new ArrayList<>();
    private TextView mTvHotWord;
    private LinearLayout mLlTabs;
    private ViewPager mViewPager;

    public static GameTabFragmentNew newInstance() {
        return new GameTabFragmentNew();
    }

    @Override
    public int getLayoutById() {
        return R.layout.main_fragment_game_tab;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvHotWord = view.findViewById(R.id.main_game_tab_hot_word);
        mLlTabs = view.findViewById(R.id.main_game_tab_tabs);
        mViewPager = view.findViewById(R.id.main_game_tab_pager);
        // Opens search with whatever text the hot-word view holds at the time of the tap,
        // including an error message set by showTagError.
        mTvHotWord.setOnClickListener(v -> SearchGameActivity.Companion.start(mContext, mTvHotWord.getText().toString(), "72"));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    @Override
    protected void initViewAndData() {
    }

    @Override
    protected void startRequest() {
        mPresenter.initRequest();
    }

    @Override
    public void onGameTypeTagsLoaded(List<GameTypeTagBean> list) {
        // List.equals compares element by element using GameTypeTagBean's equals; an equal list
        // keeps the existing tabs, pages and current position.
        if (list.equals(tags)) {
            return;
        }
        tags.clear();
        tags.addAll(list);
        mLlTabs.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            TextView tab = new TextView(mContext);
            tab.setText(tags.get(i).getCategory_name());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 12, 24, 12);
            final int index = i;
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(index));
            mLlTabs.addView(tab);
        }
        // A limit equal to the tag count keeps every page alive; with 5 tags, all 5 stay created
        // as the user moves between them.
        mViewPager.setOffscreenPageLimit(tags.size());
        // A new adapter is set each time the list changes; only the current page is resumed.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return tags.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return createPage(tags.get(position), position);
            }
        });
        // Colours the current tab and posts the event right after a rebuild, without waiting for a
        // page change.
        selectTab(mViewPager.getCurrentItem());
    }

    private Fragment createPage(GameTypeTagBean tag, int index) {
        // A non-empty rank_category takes priority, so such a tag gets a rank page even when its
        // category_type is 2. Otherwise type 2 gives the category page, and every other tag gets a
        // game list.
        if (tag.getRank_category() != null && !tag.getRank_category().isEmpty()) {
            return GameRankFragment.newInstance(tag.getRank_category(), index);
        } else if (tag.getCategory_type() == 2) {
            return GameCategoryFragmentNew.newInstance(index);
        }
        return GameListFragment.Companion.newInstance(tag.getId(), index, tag.getCategory_name());
    }

    private void selectTab(int position) {
        // Casts each child of the strip to TextView, as onGameTypeTagsLoaded builds them.
        for (int i = 0; i < mLlTabs.getChildCount(); i++) {
            ((TextView) mLlTabs.getChildAt(i)).setTextColor(i == position ? 0xFF1E88E5 : 0xFF333333);
        }
        EventBus.getDefault().post(new TabChangeEvent(position));
    }

    @Override
    public void showTagError(String message) {
        mTvHotWord.setText(message);
    }
}
