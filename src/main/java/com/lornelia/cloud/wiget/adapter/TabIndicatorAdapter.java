/*
 * Supplies a tab strip's indicator and title views from a list of ServiceKindsTab entries and
 * reports tab choices to a TabSelectListener. The indicator draws one gradient per tab, parsed
 * from each tab's start and end colours, with a default pair used when parsing gives nothing. Each
 * title view carries its index as a tag, and onClick reads that tag back to report the selection.
 * setTabs swaps the list and asks the navigator to rebuild.
 */
package com.lornelia.cloud.wiget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.dalong.tablayoutindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.lornelia.cloud.app.home.indicator.GradientColor;
import com.lornelia.cloud.app.home.indicator.GradientLinearIndicator;
import com.lornelia.cloud.app.home.indicator.ScaleTitleView;
import com.lornelia.cloud.bean.ServiceKindsTab;
import com.lornelia.cloud.util.ResourceIds;

import java.util.ArrayList;
import java.util.List;

import com.dalong.tablayoutindicator.buildins.commonnavigator.abs.NavigatorAdapter;
import com.dalong.tablayoutindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dalong.tablayoutindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * The homepage service adapter indicator
 */
public class TabIndicatorAdapter extends NavigatorAdapter implements View.OnClickListener {

    private final Context context;
    private final TabSelectListener listener;
    /**
     * Mutable so setTabs can replace it; null is treated as zero tabs throughout.
     */
    private List<ServiceKindsTab> tabs;

    public TabIndicatorAdapter(Context context, List<ServiceKindsTab> tabs,
                               TabSelectListener listener) {
        this.context = context;
        this.tabs = tabs;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Filled in tab order so the gradient at index i belongs to tab i; it stays empty when
        // there are no tabs.
        ArrayList<GradientColor> gradientColors = new ArrayList<>();
        GradientLinearIndicator indicator = new GradientLinearIndicator(context);
        indicator.setMode(GradientLinearIndicator.MODE_MATCH_EDGE);
        if (tabs != null && tabs.size() > 0) {
            for (ServiceKindsTab tab : tabs) {
                GradientColor gradientColor = parseGradient(tab.getStartColor(), tab.getEndColor());
                if (gradientColor == null) {
                    // parseGradient returned null because a colour was missing or badly shaped, so
                    // this tab gets the default pair.
                    gradientColor = parseGradient("#3AC524", "#69F323");
                }
                gradientColors.add(gradientColor);
            }
        }
        indicator.setGradientColors(gradientColors);
        indicator.setYOffset(getDimensionOffset(15));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        if (tabs == null) {
            return null;
        }
        ScaleTitleView colorTransitionPagerTitleView = new ScaleTitleView(context);
        // index must be within the tab list, which holds when the navigator asks only for indices
        // below getCount.
        colorTransitionPagerTitleView.setText(tabs.get(index).getName());
        colorTransitionPagerTitleView.setNormalColor(Color.BLACK);
        colorTransitionPagerTitleView.setSelectedColor(Color.BLACK);
        // The index stored here is read back as an Integer in onClick.
        colorTransitionPagerTitleView.setTag(index);
        colorTransitionPagerTitleView.setOnClickListener(this);
        colorTransitionPagerTitleView.setPadding(getDimensionOffset(40), 0, getDimensionOffset(40), 0);
        colorTransitionPagerTitleView.setTextSize(14);
        return colorTransitionPagerTitleView;
    }

    /**
     * index is a slot in ResourceIds.resourceIds, not a pixel count; the result is that dimension
     * resource's size in pixels.
     */
    private int getDimensionOffset(int index) {
        return context.getResources().getDimensionPixelSize(ResourceIds.resourceIds[index]);
    }

    private int getColorValue(int id) {
        return context.getResources().getColor(id);
    }

    /**
     * Resolve gradient background
     */
    private GradientColor parseGradient(String startColor, String endColor) {
        // Returns null for a missing colour, and for any colour not of the form "#" followed by 6
        // or 8 characters after trimming. For example, "#123" gives null, while " #112233 " trims
        // to length 7 and is parsed.
        if (startColor == null || endColor == null) {
            return null;
        }
        startColor = startColor.trim();
        endColor = endColor.trim();
        if (startColor.startsWith("#") && endColor.startsWith("#") && (startColor.length() == 7 || startColor.length() == 9) && (endColor.length() == 7 || endColor.length() == 9)) {
            int mStartColor = 0, mEndColor = 0;
            try {
                mStartColor = Color.parseColor(startColor);
                mEndColor = Color.parseColor(endColor);
            } catch (Exception e) {
                mStartColor = Color.parseColor("#3AC524");
                mEndColor = Color.parseColor("#69F323");
            }
            return new GradientColor(mStartColor, mEndColor);
        }
        return null;
    }

    /**
     * Lets code other than a title click report a selection through the same listener.
     */
    public void notifyTabSelected(int position) {
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }

    public void setTabs(List<ServiceKindsTab> tabs) {
        this.tabs = tabs;
        // Makes the navigator query getCount, the titles and the indicator again for the new list.
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Communicate with the view that responds to the event
        if (v instanceof SimplePagerTitleView) {
            if (listener != null) {
                // The tag set in getTitleView is the tab index, so the listener gets the clicked
                // tab's position.
                listener.onTabSelected((Integer) v.getTag());
            }
        }
    }

    public interface TabSelectListener {
        void onTabSelected(int index);
    }
}
