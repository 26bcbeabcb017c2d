/*
 * Supplies tab title views to a navigator, one per entry of a SpeedListRes.ListResponse list,
 * labelled with its config description. Each title stores its index as its tag, and clicks are
 * routed through this adapter to OnTitleClickListener with that index. setTitles replaces the list
 * and asks the navigator to rebuild. No indicator is drawn.
 */
package com.lornelia.cloud.app.testserver.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.dalong.tablayoutindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.indicator.ScaleTitleView;
import com.lornelia.cloud.data.io.connection.SpeedListRes;
import com.lornelia.cloud.util.ResourceIds;

import java.util.List;

import com.dalong.tablayoutindicator.buildins.commonnavigator.abs.NavigatorAdapter;
import com.dalong.tablayoutindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dalong.tablayoutindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class TestServerTitleAdapter extends NavigatorAdapter implements View.OnClickListener {

    private final Context context;
    private final OnTitleClickListener listener;
    /**
     * May be null, in which case getCount reports 0; setTitles replaces it.
     */
    private List<SpeedListRes.ListResponse> titles;

    public interface OnTitleClickListener {
        void onTitleClick(int pos);
    }

    public TestServerTitleAdapter(Context context, List<SpeedListRes.ListResponse> titles, OnTitleClickListener listener) {
        this.titles = titles;
        this.context = context;
        this.listener = listener;
    }


    /**
     * index is a position in ResourceIds.resourceIds, not a pixel value.
     */
    private int getDimenPx(int index) {
        return context.getResources().getDimensionPixelSize(ResourceIds.resourceIds[index]);
    }


    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        ScaleTitleView titleView = new ScaleTitleView(context);
        // index must be within titles, which getCount bounds for the navigator.
        titleView.setText(titles.get(index).getConfig_desc());
        // Normal and selected colors are the same, so selecting a tab does not change its text
        // color.
        titleView.setNormalColor(Color.parseColor("#202020"));
        titleView.setSelectedColor(Color.parseColor("#202020"));
        // onClick reads the index back from this tag and unboxes it with an int cast.
        titleView.setTag(index);
        titleView.setOnClickListener(this);
        if (index == 0) {
            // The first tab gets the dimension at position 52 as its left padding instead of
            // position 40, so it starts further from the edge.
            titleView.setPadding(getDimenPx(52), 0, getDimenPx(40), 0);
        } else {
            titleView.setPadding(getDimenPx(40), 0, getDimenPx(40), 0);
        }
        // The size is read from the adapter's own context rather than the method parameter, and
        // COMPLEX_UNIT_PX applies it as pixels without further scaling.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.px30));

        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return null;
    }

    public void setTitles(List<SpeedListRes.ListResponse> titles) {
        this.titles = titles;
        // The navigator is told to rebuild its titles from the new list.
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Clicks from any view that is not a SimplePagerTitleView are ignored.
        if (view instanceof SimplePagerTitleView) {
            if (listener != null)
                listener.onTitleClick((int) view.getTag());
        }
    }
}
