/*
 * Holds the tabs in a list whose index is each tab's position and tracks the selected and the
 * previously selected index. Taps go through onTabClicked, which moves the selection only for
 * selectable tabs and reports to the listener; setCurrentItem moves it from code, and a pager page
 * change moves it without telling the listener.
 */
package com.lornelia.cloud.wiget.view.bottomnavigationbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's bottom navigation: a row of tabs, one selected at a time, kept in step with the
 * page pager. A tap on a tab that is not selectable does not move the selection but is still
 * reported to the listener (e.g. a tab that opens a page of its own).
 */
public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int currentPosition = 0;
    private int preItemPosition = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(final BottomBarTab tab) {
        // The next list index becomes the tab's position; positions stay as given until clearTabs.
        final int position = tabs.size();
        tab.setTabPosition(position);
        tab.setOnClickListener(v -> onTabClicked(tab.getTabPosition()));
        tabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // Only the tab at currentPosition, 0 at first, starts selected.
        tab.setSelected(position == currentPosition);
    }

    private void onTabClicked(int position) {
        // Without a listener a tap just selects a selectable tab.
        if (listener == null) {
            if (tabs.get(position).isSelectable()) {
                setCurrentItem(position);
            }
            return;
        }
        if (position == currentPosition) {
            listener.onTabReselected(position);
            return;
        }
        int pre = currentPosition;
        // On tab 0, a tap on selectable tab 2 selects it, then reports onTabUnselected(0) and
        // onTabSelected(2, 0); a tap on non-selectable tab 3 reports only onTabSelected(3, 0) and
        // tab 0 stays selected.
        if (tabs.get(position).isSelectable()) {
            select(position);
            listener.onTabUnselected(pre);
        }
        listener.onTabSelected(position, pre);
    }

    private void select(int position) {
        // Remembers the old index for getPreItemPosition before switching.
        preItemPosition = currentPosition;
        currentPosition = position;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
        }
    }

    public void setCurrentItem(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        moveTo(position);
    }

    private void moveTo(int position) {
        // Same tab: re-marks it selected and tells the listener nothing.
        if (position == currentPosition) {
            tabs.get(position).setSelected(true);
            return;
        }
        int pre = currentPosition;
        select(position);
        if (listener != null) {
            listener.onTabUnselected(pre);
            listener.onTabSelected(position, pre);
        }
    }

    public void setupWithViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checks position against the tab count so extra pager pages leave the selection
                // as it is; no listener call here.
                if (position != currentPosition && position < tabs.size()) {
                    select(position);
                }
            }
        });
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public BottomBarTab getTab(int position) {
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    public int getTabSize() {
        return tabs.size();
    }

    public void clearTabs() {
        tabs.clear();
        removeAllViews();
        // Resets the selection so the first tab added afterwards starts selected.
        currentPosition = 0;
    }

    public int getPreItemPosition() {
        return preItemPosition;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
