/*
 * Supplies tab titles and a line indicator to the tab navigator library, wrapping each title in a
 * view that can carry a badge and starts with a red dot. Each title view it builds is appended to
 * badgeViews, and setBadgeVisible finds a view there by position to add or remove the dot later. A
 * tab tap reports its position to the OnTabClickListener. updateBadge compares badgeVisible with
 * badgeDefault to decide whether to ask the navigator to rebuild.
 */
package com.lornelia.cloud.app.messagenew.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dalong.tablayoutindicator.buildins.commonnavigator.abs.NavigatorAdapter;
import com.dalong.tablayoutindicator.buildins.commonnavigator.abs.PagerIndicator;
import com.dalong.tablayoutindicator.buildins.commonnavigator.abs.PagerTitleView;
import com.dalong.tablayoutindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.dalong.tablayoutindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.dalong.tablayoutindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import com.dalong.tablayoutindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.dalong.tablayoutindicator.buildins.commonnavigator.titles.badge.BadgeRule;
import com.lornelia.cloud.R;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class MessageTabAdapter extends NavigatorAdapter {
    /**
     * Filled in the order getTitleView is called, and the index is taken to be the tab position. A
     * repeated call for a position appends another entry rather than replacing the old one.
     */
    private List<BadgePagerTitleView> badgeViews;
    private Context context;
    private String[] titles;
    private OnTabClickListener listener;
    private boolean badgeVisible;
    private boolean badgeDefault;

    public MessageTabAdapter(Context context, String[] titles) {
        this.badgeViews = new ArrayList<>();
        this.badgeVisible = true;
        this.badgeDefault = true;
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public PagerTitleView getTitleView(Context context, final int position) {
        BadgePagerTitleView titleView = new BadgePagerTitleView(context);
        ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
        simplePagerTitleView.setText(titles[position]);
        simplePagerTitleView.setNormalColor(Color.parseColor("#818181"));
        simplePagerTitleView.setSelectedColor(Color.parseColor("#1f1e1e"));
        // The text size is given in raw pixels, taken from a dimension resource.
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px26));

        simplePagerTitleView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onTabClick(position);
                }
            }
        });
        titleView.setInnerPagerTitleView(simplePagerTitleView);
        // Every newly built tab starts with its red dot shown.
        updateBadge(context, titleView, true);
        titleView.setAutoCancelBadge(false);
        // Padding is read through the constructor's context, not the context passed to this
        // method.
        titleView.setPadding(this.context.getResources().getDimensionPixelOffset(R.dimen.px60), 0, this.context.getResources().getDimensionPixelOffset(R.dimen.px60), 0);
        badgeViews.add(titleView);
        return titleView;
    }

    @Override
    public PagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setColors(Color.parseColor("#ff6724"));
        indicator.setRoundRadius(this.context.getResources().getDimensionPixelOffset(R.dimen.px2));
        indicator.setLineHeight(this.context.getResources().getDimensionPixelOffset(R.dimen.px4));
        indicator.setMode(1);
        return indicator;
    }


    /**
     * Only the upper bound against titles is checked. pos must also be non-negative and below the
     * number of title views built so far, or get throws.
     */
    public void setBadgeVisible(int pos, boolean visible) {
        if (pos >= titles.length) {
            return;
        }
        BadgePagerTitleView badge = badgeViews.get(pos);
        if (badge == null) {
            return;
        }
        updateBadge(context, badge, visible);
    }

    private void updateBadge(Context context, BadgePagerTitleView titleView, boolean visible) {
        if (titleView == null) {
            return;
        }
        // The dot is inflated only when the view has none, so repeated calls with true do not pile
        // up badge views. It is anchored px2 from the content's right and top edges.
        if (visible && titleView.getBadgeView() == null) {
            badgeVisible = visible;
            ImageView badgeImageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_message_red_dot, null);
            titleView.setBadgeView(badgeImageView);
            titleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, this.context.getResources().getDimensionPixelOffset(R.dimen.px2)));
            titleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, this.context.getResources().getDimensionPixelOffset(R.dimen.px2)));
        } else if (!visible) {
            badgeVisible = badgeDefault;
            titleView.setBadgeView(null);
        }
        if (badgeVisible != badgeDefault) {
            notifyDataSetChanged();
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }
}
