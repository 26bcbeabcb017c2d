/*
 * Wraps a Material TabLayout and a separate indicator view in one FrameLayout, inflated from a
 * layout and styled from XML attributes. Tabs are added as custom views through setTabs.
 * setupWithViewPager hooks a page listener that slides the indicator between cached tab centers
 * while scrolling, recolors the tab text on selection, and then passes the page to an optional
 * PageSelectedListener. setupWithViewPager must run before any tab is clicked, because each tab's
 * click handler calls setCurrentItem on the stored pager.
 */
package com.lornelia.cloud.wiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.cloud.R;

public class EnhanceTabLayout extends FrameLayout {

    private TabLayout      tabLayout;
    private ViewPager      viewPager;
    private int            indicatorColor;
    private int            indicatorHeight;
    private int            indicatorWidth;
    private int            unselectedTextColor;
    private int            selectedTextColor;
    /**
     * Tab center x positions by index, filled lazily by getTabCenter and never cleared, so centers
     * measured once keep being used after later layout changes.
     */
    private SparseArray<Float> tabCenters;
    private int            tabTextSize;
    private View           indicator;
    private int            tabMode;
    private PageSelectedListener pageSelectedListener;

    public EnhanceTabLayout(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * Defaults when an attribute is absent: accent color for the indicator and selected text, gray
     * for other text, 1 px height, 0 width, text size 13 and mode 2 (scrollable). When attrs is
     * null, as from the one-argument constructor, all of these defaults apply.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // recycle must come after the last read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EnhanceTabLayout);
        indicatorColor = a.getColor(R.styleable.EnhanceTabLayout_etlIndicatorColor,context.getResources().getColor(R.color.colorAccent));
        unselectedTextColor = a.getColor(R.styleable.EnhanceTabLayout_etlTextColorNormal, Color.parseColor("#666666"));
        selectedTextColor = a.getColor(R.styleable.EnhanceTabLayout_etlSelectedTextColor,context.getResources().getColor(R.color.colorAccent));
        indicatorHeight = a.getDimensionPixelSize(R.styleable.EnhanceTabLayout_etlIndicatorHeight, 1);
        indicatorWidth = a.getDimensionPixelSize(R.styleable.EnhanceTabLayout_etlIndicatorWidth, 0);
        tabTextSize = a.getInt(R.styleable.EnhanceTabLayout_etlTextSize,13);
        tabMode = a.getInt(R.styleable.EnhanceTabLayout_etlType, 2);
        a.recycle();
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public void setOnPageSelectedListener(
            PageSelectedListener listener) {
        this.pageSelectedListener = listener;
    }

    public void setupWithViewPager(@NonNull ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                updateIndicator(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                updateTextColors(position);
                if(pageSelectedListener != null){
                    pageSelectedListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public EnhanceTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        // Attaching to this view makes v this FrameLayout, so the lookups below search its newly
        // added children.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.enhance_tab_layout, this, true);
        tabLayout = (TabLayout) v.findViewById(R.id.enhance_tab_view);
        tabLayout.setTabMode(tabMode == 1 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        indicator = v.findViewById(R.id.tab_item_indicator);
        indicator.getLayoutParams().width = indicatorWidth;
        indicator.getLayoutParams().height = indicatorHeight;
        indicator.setBackgroundColor(indicatorColor);
        tabCenters = new SparseArray<>();
    }

    public EnhanceTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EnhanceTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * 0 doubles as "not cached", so a center that really is 0, or one measured before layout when
     * left and right are both 0, is recomputed on every call. Returns 0 when the tab is missing,
     * has no custom view, or its parent is not a LinearLayout.
     */
    private float getTabCenter(int position) {
        if(tabCenters.get(position, (float) 0) != 0){
            return tabCenters.get(position);
        }
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        LinearLayout parent = null;
        if (tab != null) {
            View customView = tab.getCustomView();
            if(customView == null){
                return 0;
            }
            if(customView.getParent() instanceof LinearLayout) {
                parent = (LinearLayout) customView.getParent();
            }
        }
        if(parent == null){
            return 0;
        }
        // The integer sum is halved before conversion to float, so half pixels drop: left 100 and
        // right 201 give 150.
        float center = (parent.getLeft() + parent.getRight()) / 2;
        tabCenters.put(position, center);
        return center;
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener l) {
        tabLayout.addOnTabSelectedListener(l);
    }

    /**
     * Slides the indicator from this tab's center toward the next one in proportion to
     * positionOffset. For centers 100 and 300, offset 0.25 and indicator width 40, the translation
     * is 100 - 20 + 200 * 0.25 = 130. Past the last tab, the next center reads 0.
     */
    public void updateIndicator(int position, float positionOffset) {
        indicator.setVisibility(View.VISIBLE);
        float currentTabCenter = getTabCenter(position);
        float nextTabCenter = getTabCenter(position + 1);
        float distance = nextTabCenter - currentTabCenter;
        float indicatorCenter = currentTabCenter - indicator.getWidth() / 2;
        indicator.setTranslationX(indicatorCenter + distance * positionOffset);
    }

    private void updateTextColors(int position){
        for(int i = 0; i < tabLayout.getTabCount(); i++){
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View v = tab.getCustomView();
            if(v == null){
                // Stops at the first tab without a custom view and leaves later tabs unchanged.
                // Tabs made by setTabs always have one.
                break;
            }
            TextView text = (TextView) v.findViewById(R.id.tab_item_text);
            text.setTextColor(i == position ? selectedTextColor : unselectedTextColor);
        }
    }

    public void setTabs(String... titles){
        if(titles == null) return;
        for(int i = 0; i < titles.length; i++){
            String title = titles[i];
            View tabView = createTabItemView(getContext(), title, indicatorHeight, tabTextSize);
            int finalI = i;
            // Clicks go through the pager, whose listener then moves the indicator and recolors
            // the text, so viewPager must already be set.
            tabView.setOnClickListener(v -> viewPager.setCurrentItem(finalI));
            // Each call appends, so calling setTabs twice shows both sets of tabs.
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
        }
        // Marks the first tab as selected by color only; the pager and the indicator are not
        // moved.
        updateTextColors(0);
    }

    public static View createTabItemView(Context context, String title, int lineHeight, int textFontSize) {
        // Inflated with no parent, so the root's XML layout params are dropped. The inner
        // indicator keeps its own params, which the next line relies on.
        View v = LayoutInflater.from(context).inflate(R.layout.tab_item_layout, null);
        TextView textView = (TextView) v.findViewById(R.id.tab_item_text);
        View indicator = v.findViewById(R.id.tab_item_indicator);
        indicator.getLayoutParams().height = lineHeight;
        textView.setTextSize(textFontSize);
        textView.setText(title);
        return v;
    }

    public interface PageSelectedListener{
        void onPageSelected(int page);
    }
}
