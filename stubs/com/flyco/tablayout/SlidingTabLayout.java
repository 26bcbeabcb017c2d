// Stand-in for FlycoTabLayout (com.flyco.tablayout, not served by Maven Central): SlidingTabLayout, a scrolling row of title tabs
// bound to a ViewPager: a tap switches the page (or reports a reselect), a page change selects its tab; a
// tab can show a red dot or a message count.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Builds one equal-width tab per title in setViewPager, each a FrameLayout holding the title at
 * child 0 and a hidden red badge at child 1; msgView and updateTabSelection depend on that order.
 * Tapping a tab sets the ViewPager page and calls onTabSelect, or onTabReselect if it is already
 * current, while page changes recolour the titles. Unlike FlycoTabLayout, there is no indicator
 * line or underline and no XML styling. The badge shows a count for num 5 and an empty 8 dp circle
 * for 0.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout tabs;
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int currentTab;
    private int selectColor = Color.BLACK;
    private int unselectColor = Color.GRAY;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setViewPager(ViewPager vp, String[] titles) {
        viewPager = vp;
        tabs.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            FrameLayout tab = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            title.setPadding(dp(10), 0, dp(10), 0);
            tab.addView(title, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            TextView msg = new TextView(getContext());
            msg.setTextColor(Color.WHITE);
            msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            msg.setGravity(Gravity.CENTER);
            GradientDrawable red = new GradientDrawable();
            red.setColor(0xffFD481F);
            red.setCornerRadius(dp(9));
            msg.setBackground(red);
            msg.setVisibility(GONE);
            tab.addView(msg, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            final int position = i;
            tab.setOnClickListener(v -> {
                if (viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }
        });
        updateTabSelection(vp.getCurrentItem());
    }

    private void updateTabSelection(int position) {
        currentTab = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView title = (TextView) ((FrameLayout) tabs.getChildAt(i)).getChildAt(0);
            title.setTextColor(i == position ? selectColor : unselectColor);
        }
    }

    public void setCurrentTab(int currentTab) {
        if (viewPager != null) {
            viewPager.setCurrentItem(currentTab);
        }
        updateTabSelection(currentTab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private TextView msgView(int position) {
        return position >= 0 && position < tabs.getChildCount() ? (TextView) ((FrameLayout) tabs.getChildAt(position)).getChildAt(1) : null;
    }

    /** A count (num > 0) or a dot (num <= 0) on the tab. */
    public void showMsg(int position, int num) {
        TextView msg = msgView(position);
        if (msg == null) {
            return;
        }
        msg.setText(num > 0 ? String.valueOf(num) : "");
        int size = num > 0 ? LayoutParams.WRAP_CONTENT : dp(8);
        msg.getLayoutParams().width = size;
        msg.getLayoutParams().height = size;
        msg.setVisibility(VISIBLE);
    }

    public void showDot(int position) {
        showMsg(position, 0);
    }

    public void hideMsg(int position) {
        TextView msg = msgView(position);
        if (msg != null) {
            msg.setVisibility(GONE);
        }
    }

    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        TextView msg = msgView(position);
        if (msg != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) msg.getLayoutParams();
            lp.rightMargin = -dp(leftPadding);
            lp.topMargin = dp(bottomPadding);
            msg.setLayoutParams(lp);
        }
    }
}
