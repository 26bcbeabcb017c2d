/*
 * Supplies the tabs for a CommonNavigator strip: one ScaleTitleView per TestServerInfoNew showing
 * its config description, and no indicator. Each title stores its index as its tag, and the
 * adapter itself handles clicks by forwarding that index to OnTabClickListener. setItems replaces
 * the list and tells the navigator to rebuild its tabs.
 */
package com.lornelia.cloud.app.testserver.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.dalong.tablayoutindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dalong.tablayoutindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dalong.tablayoutindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dalong.tablayoutindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.indicator.ScaleTitleView;
import com.lornelia.cloud.app.testserver.bean.TestServerInfoNew;

import app.date.DimensionIds;

import java.util.List;

public class TestServerTabAdapter extends CommonNavigatorAdapter implements View.OnClickListener {

    private List<TestServerInfoNew> items;
    private Context context;
    private OnTabClickListener clickListener;

    public TestServerTabAdapter(Context context, List<TestServerInfoNew> items, OnTabClickListener listener) {
        this.items = items;
        this.context = context;
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero tabs.
        return items == null ? 0 : items.size();
    }

    @Override
    public IPagerTitleView getTitleView(final Context context, int index) {

        // The view is built with the context passed in, while padding and text size are looked up
        // through the adapter's own context.
        ScaleTitleView titleView = new ScaleTitleView(context);
        titleView.setText(items.get(index).getConfig_desc());
        // Normal and selected colours match, so the text colour does not change when a tab is
        // selected.
        titleView.setNormalColor(Color.parseColor("#202020"));
        titleView.setSelectedColor(Color.parseColor("#202020"));
        // onClick casts this tag back to int to report the tab position.
        titleView.setTag(index);
        titleView.setOnClickListener(this);
        // The first tab gets a wider leading gap: DimensionIds.ids index 52 instead of 40.
        if (index == 0) {
            titleView.setPadding(toPixelSize(52), 0, toPixelSize(40), 0);
        } else {
            titleView.setPadding(toPixelSize(40), 0, toPixelSize(40), 0);
        }
        // COMPLEX_UNIT_PX is used because getDimension already returns pixels, so the size is not
        // scaled a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.px30));
        return titleView;

    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Returning null means no indicator is drawn under the tabs.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Clicks are forwarded only from SimplePagerTitleView instances, and only when a listener
        // was supplied.
        if (v instanceof SimplePagerTitleView) {
            if (clickListener != null) {
                clickListener.onTabClick((int) v.getTag());
            }
        }

    }

    public void setItems(List<TestServerInfoNew> datas) {
        this.items = datas;
        notifyDataSetChanged();
    }

    /**
     * An index outside DimensionIds.ids throws ArrayIndexOutOfBoundsException.
     */
    private int toPixelSize(int size) {
        return context.getResources().getDimensionPixelSize(DimensionIds.ids[size]);
    }

    public interface OnTabClickListener {
        void onTabClick(int pos);
    }
}
