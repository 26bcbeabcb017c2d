/*
 * Feeds a CommonNavigator with one title view per ServiceKindsTab and one gradient line indicator
 * whose colors come from each tab's start and end color strings. Each title stores its index as a
 * tag and has this adapter as its click listener. onClick reads that tag and passes the index to
 * the TabClickListener, and selectTab sends the same callback when a tab is chosen from code.
 * setTabs replaces the list and calls notifyDataSetChanged so the navigator can request new titles
 * and a new indicator.
 */
package com.lornelia.cloud.wiget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.dalong.tablayoutindicator.buildins.commonnavigator.base.CommonNavigatorAdapter;
import com.dalong.tablayoutindicator.buildins.commonnavigator.base.PagerIndicator;
import com.dalong.tablayoutindicator.buildins.commonnavigator.base.PagerTitleView;
import com.dalong.tablayoutindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.lornelia.cloud.app.home.indicator.GradientColor;
import com.lornelia.cloud.app.home.indicator.GradientLinearIndicator;
import com.lornelia.cloud.app.home.indicator.ScaleTitleView;
import com.lornelia.cloud.bean.ServiceKindsTab;

import app.date.DimensionIds;

import java.util.ArrayList;
import java.util.List;

public class ServiceKindsTabAdapter extends CommonNavigatorAdapter implements View.OnClickListener {

    private Context context;
    private List<ServiceKindsTab> tabs;
    private TabClickListener tabClickListener;

    public ServiceKindsTabAdapter(Context context, List<ServiceKindsTab> tabs, TabClickListener tabClickListener) {
        this.context = context;
        this.tabs = tabs;
        this.tabClickListener = tabClickListener;
    }

    private int getDimensionPx(int index) {
        // index selects an entry in DimensionIds.ids, not a pixel value. The result is
        // in pixels for the current density.
        return context.getResources().getDimensionPixelSize(DimensionIds.ids[index]);
    }

    private int getColorValue(int id) {
        return context.getResources().getColor(id);
    }

    public void setTabs(List<ServiceKindsTab> tabs) {
        this.tabs = tabs;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view that is not a SimplePagerTitleView are ignored. The tag must be the
        // Integer index set in getTitleView.
        if (v instanceof SimplePagerTitleView){
            TabClickListener tabClickListener = this.tabClickListener;
            if (tabClickListener != null) {
                tabClickListener.onTabClick((Integer) v.getTag());
            }
        }
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public PagerTitleView getTitleView(Context context, final int i) {
        // getCount already returns 0 for a null list, so this return covers only a call made
        // despite that.
        if (tabs == null) {
            return null;
        }
        ScaleTitleView titleView = new ScaleTitleView(context);
        titleView.setText(tabs.get(i).getName());
        titleView.setNormalColor(Color.BLACK);
        // Normal and selected colors are the same, so text color does not mark the selected tab.
        titleView.setSelectedColor(Color.BLACK);
        titleView.setTag(i);
        titleView.setOnClickListener(this);
        // The same DimensionIds entry is used for left and right padding, with no vertical
        // padding.
        titleView.setPadding(getDimensionPx(40), 0, getDimensionPx(40), 0);
        titleView.setTextSize(14f);
        return titleView;
    }

    public void selectTab(int i) {
        TabClickListener tabClickListener = this.tabClickListener;
        if (tabClickListener != null) {
            tabClickListener.onTabClick(i);
        }
    }

    private GradientColor parseGradientColors(String startColorStr, String endColorStr) {
        GradientColor gradientColor = null;
        // Returns null unless both strings, after trimming, start with '#' and are 7 or 9
        // characters long. For example, " #AABBCC " trims to 7 characters and passes, while "#ABC"
        // has 4 and gives null.
        if (startColorStr != null &&
                endColorStr != null) {
            startColorStr = startColorStr.trim();
            endColorStr = endColorStr.trim();
            if (startColorStr.startsWith("#") && endColorStr.startsWith("#")) {
                boolean levelStartColor = ((startColorStr.length() == 7 || startColorStr.length() == 9) ? true : false);
                boolean levelEndColor = ((endColorStr.length() == 7 || endColorStr.length() == 9) ? true : false);
                if (levelStartColor && levelEndColor) {
                    int startColor;
                    int endColor;
                    try {
                        startColor = Color.parseColor(startColorStr);
                        endColor = Color.parseColor(endColorStr);
                    } catch (Exception e) {
                        startColor = Color.parseColor("#3AC524");
                        endColor = Color.parseColor("#69F323");
                    }
                    gradientColor = new GradientColor(startColor, endColor);
                }
            }
        }
        return gradientColor;
    }

    public interface TabClickListener {
        void onTabClick(int position);
    }

    @Override
    public PagerIndicator getIndicator(Context context) {
        // One entry per tab in tab order, so each indicator color lines up by index with its
        // title.
        ArrayList<GradientColor> gradientColors = new ArrayList<>();
        GradientLinearIndicator indicator = new GradientLinearIndicator(context);
        indicator.setMode(GradientLinearIndicator.MODE_MATCH_EDGE);
        if (tabs != null) {
            for (ServiceKindsTab s : tabs) {
                GradientColor gradientColor = parseGradientColors(s.getStartColor(), s.getEndColor());
                if (gradientColor == null) {
                    // A badly shaped pair is replaced by the fallback pair, which passes every
                    // check, so no null entry reaches the indicator.
                    gradientColor = parseGradientColors("#3AC524", "#69F323");
                }
                gradientColors.add(gradientColor);
            }
        }
        indicator.setGradientColors(gradientColors);
        indicator.setYOffset(getDimensionPx(15));
        return indicator;
    }

}
