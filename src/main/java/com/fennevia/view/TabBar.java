package com.fennevia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.fennevia.basemvp.R;

import java.util.ArrayList;

/**
 *
 * The Class TabBar.
 */
public class TabBar extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public interface OnTabClickedListener {

        /**
         * 菜单选中
         *
         * @param currentIndex
         */
        void onTabClicked(int currentIndex);
    }

    /** The Constant DIVIDER_TOP. */
    private static final int DIVIDER_TOP = 0x2;

    /** The Constant DIVIDER_BOTTOM. */
    private static final int DIVIDER_BOTTOM = 0x4;

    /**
     * Whether the next measure is the first one.
     */
    private boolean firstLayout = true;

    /** The divider height. */
    private float dividerHeight;

    /** The divider color. */
    private int dividerColor;

    /** The divider paint. */
    private Paint dividerPaint;

    /** The divider flags. */
    private int dividerFlags;

    /** The tabs. */
    private ArrayList<TabBarItem> tabs = new ArrayList<TabBarItem>();

    /** The on tab click listener. */
    private OnTabClickedListener onTabClickedListener;

    /** The view pager. */
    private ViewPager viewPager = null;


    /**
     * Instantiates a new tab bar.
     *
     * @param context the context
     */
    public TabBar(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new tab bar.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public TabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new tab bar.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public TabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // With null attrs the flags, colour and height all stay 0, so no divider is drawn.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabBar, defStyle, 0);
            dividerFlags = a.getInt(R.styleable.TabBar_tabDivider, 0);
            dividerColor = a.getColor(R.styleable.TabBar_tabDividerColor, 0xFFDDDDDD);
            dividerHeight = a.getDimensionPixelSize(R.styleable.TabBar_tabDividerHeight, 1);
            a.recycle();
        }

        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStrokeWidth(dpToPx(1));

        // LinearLayout skips onDraw unless this is cleared, and the dividers are drawn there.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
    }

    /**
     * Collect tabs.
     *
     * @param group the group
     */
    private void collectTabs(ViewGroup group) {
        // Depth-first walk. The first TabBarItem found gets tag 0, the next gets 1, and so on.
        // This index is read back in onClick and compared with the pager position, so the tab
        // order must match the page order.
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof ViewGroup) {
                collectTabs((ViewGroup) v);
            } else if (v instanceof TabBarItem) {
                TabBarItem item = (TabBarItem) v;
                item.setTag(tabs.size());
                item.setOnClickListener(this);
                tabs.add(item);
            }
        }
    }

    /**
     * Update checked.
     *
     * @param checkIndex the check index
     */
    private void updateChecked(int checkIndex) {
        // An index with no matching tab, such as -1 or one past the end, leaves every tab
        // unchecked.
        for (int i = 0; i < tabs.size(); i++) {
            TabBarItem checkBox = tabs.get(i);
            if (i == checkIndex) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The top line fills rows 0 to dividerHeight. With the default height of 1 px, one row is
        // painted.
        if ((dividerFlags & DIVIDER_TOP) == DIVIDER_TOP) {
            canvas.drawRect(0, 0, getWidth(), dividerHeight, dividerPaint);
        }

        if ((dividerFlags & DIVIDER_BOTTOM) == DIVIDER_BOTTOM) {
            canvas.drawRect(0, getHeight() - dividerHeight, getWidth(), getHeight(), dividerPaint);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag was set in collectTabs as an Integer. Items are clickable only after the first
        // measure has run.
        int checkIndex = (Integer) v.getTag();
        updateChecked(checkIndex);
        //切换视图
        if (viewPager != null) {
            // When the pager changes page, onPageSelected calls updateChecked again with the same
            // index.
            viewPager.setCurrentItem(checkIndex);
        }
        //返回选中索引
        if(onTabClickedListener != null) {
            onTabClickedListener.onTabClicked(checkIndex);
        }
    }

    /**
     * Sets the on tab click listener.
     *
     * @param onTabClickedListener the new on tab click listener
     */
    public void setOnTabClickedListener(OnTabClickedListener onTabClickedListener) {
        this.onTabClickedListener = onTabClickedListener;
    }

    /**
     * Dp to px.
     *
     * @param dp the dp
     * @return the int
     */
    public int dpToPx(int dp) {
        // Adding 0.5 rounds to the nearest pixel. At density 2.625, 1 dp gives 3.125, which
        // becomes 3.
        return (int) (getContext().getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * Setup with view pager.
     *
     * @param viewpager the viewpager
     */
    public void setupWithViewPager(ViewPager viewpager) {
        // A null pager is ignored and any earlier pager stays attached.
        if (viewpager != null) {
            viewPager = viewpager;
            viewpager.addOnPageChangeListener(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Tab setup runs only once. Tabs added after the first measure are never collected or
        // given click handling.
        if (!firstLayout) {
            return;
        }

        firstLayout = false;

        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
            // Direct children with wrap_content get equal shares of the width. This change comes
            // after super.onMeasure, so it is read by the next measure pass.
            if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                lp.width = 0;
                lp.weight = 1;
            }
        }

        collectTabs(this);

        // The initial check depends on setupWithViewPager having been called before the first
        // measure.
        if (viewPager != null) {
            updateChecked(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateChecked(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
