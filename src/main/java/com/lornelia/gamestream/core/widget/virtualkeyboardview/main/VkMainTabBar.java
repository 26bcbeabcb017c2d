/*
 * Builds a row of tab views in the given container, one per name, with the first tab marked
 * selected. Clicking a tab only notifies the listener; the highlight moves only when the caller
 * then calls selectTab. selectTab keeps a single tab highlighted by flipping the old tab off and
 * the new one on, including the larger text size of the selected tab's first child.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.main;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.base.util.ViewUtils;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VkMainTab;

import java.util.ArrayList;
import java.util.List;

public class VkMainTabBar {
    private ArrayList<VkMainTab> tabs = new ArrayList<>();
    /**
     * Starts at 0 to match the first tab being created as selected. It stays 0 even when the list
     * is empty, and in that case setTabSelected's range check turns every update into a no-op.
     */
    private int selectedIndex = 0;
    private Context context;
    private OnTabClickListener listener;
    private ViewGroup container;

    public VkMainTabBar(Context context, ViewGroup container, List<String> tabList) {
        this.context = context;
        this.container = container;
        if (tabList != null) {
            for (int i = 0; i < tabList.size(); i++) {
                this.tabs.add(new VkMainTab(tabList.get(i), i == 0 ? true : false));
            }
        }
        buildTabs();
    }

    /**
     * This toggles rather than sets the state: the tab's current flag is inverted. A single
     * selected tab is kept only because selectTab calls this exactly once for the old index and
     * once for the new one. Out-of-range indexes change nothing.
     */
    private void setTabSelected(int selectedIndex) {
        if (selectedIndex >= 0 && selectedIndex < this.tabs.size()) {
            boolean isSelected = !this.tabs.get(selectedIndex).isSelected();
            if (container.getChildAt(selectedIndex) instanceof ViewGroup) {
                ViewGroup cur = (ViewGroup) container.getChildAt(selectedIndex);
                for (int i = 0; i < cur.getChildCount(); i++) {
                    // Only the first child, and only if it is a TextView, is resized: px30 when
                    // selected and px27 otherwise. All children get the selected flag.
                    if (i == 0 && cur.getChildAt(i) instanceof TextView) {
                        ((TextView) cur.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, isSelected ? context.getResources().getDimensionPixelOffset(R.dimen.px30) : context.getResources().getDimensionPixelOffset(R.dimen.px27));
                    }
                    cur.getChildAt(i).setSelected(isSelected);
                }
            }
            this.tabs.get(selectedIndex).setSelected(isSelected);
        }
    }


    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    /**
     * selectTab(-1) deselects the current tab and stores -1. A later call then skips the deselect
     * step and only selects the new index.
     */
    public void selectTab(int idx) {
        if (idx == selectedIndex) {
            return;
        }
        int lastIndx = selectedIndex;
        if (lastIndx != -1) {
            setTabSelected(lastIndx);
        }
        selectedIndex = idx;
        if (selectedIndex != -1) {
            setTabSelected(selectedIndex);
        }
    }

    private void buildTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            // Inflating with a null root means the casts below require each view's parent in this
            // layout to be a LinearLayout, or a ClassCastException follows.
            View view = LayoutInflater.from(context).inflate(R.layout.dl_item_vkmain_tab, null);
            TextView tvTab = view.findViewById(R.id.dl_tv_tab);
            View indicator = view.findViewById(R.id.dl_view_indicator);
            // Text is measured at the px30 size, which is the selected size, so the fixed width
            // still fits the larger font. Example: if px40 and px60 resolve to 40 and 60 pixels, a
            // 100 px text gives w = 140 and an indicator width of 80.
            int width = ViewUtils.getTextContentSize(tabs.get(i).getTab(), context.getResources().getDimensionPixelSize(R.dimen.px30))[0];
            int w = context.getResources().getDimensionPixelOffset(R.dimen.px40) + width;
            int viewWidth = w- context.getResources().getDimensionPixelOffset(R.dimen.px60);
            LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) tvTab.getLayoutParams();
            textParams.width = w;
            tvTab.setLayoutParams(textParams);
            tvTab.setText(tabs.get(i).getTab());
            tvTab.setSelected(tabs.get(i).isSelected());
            indicator.setSelected(tabs.get(i).isSelected());
            LinearLayout.LayoutParams vpath = (LinearLayout.LayoutParams) indicator.getLayoutParams();
            vpath.width = viewWidth;
            indicator.setLayoutParams(vpath);
            final int index = i;
            // index is captured per iteration, so each view reports its own position to whatever
            // listener is set when the click happens.
            view.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (listener != null) {
                        listener.onTabClick(index);
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
            container.addView(view, layoutParams);
        }
    }

}
