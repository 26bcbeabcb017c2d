/*
 * Builds one row view for each AdText item in a marquee. Each row is inflated from a layout with
 * an icon and a text. The icon is shown and loaded only when the item has a non-empty icon URL,
 * and it is hidden otherwise.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.AdText;
import com.lornelia.cloud.util.GlideUtils;
import com.lornelia.gamestream.core.widget.marquee.MarqueeFactory;

/**
 * 首页轮播公告
 */


public class AdMarqueeFactory extends MarqueeFactory<LinearLayout, AdText> {
    private LayoutInflater inflater;

    public AdMarqueeFactory(Context mContext) {
        super(mContext);
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    protected LinearLayout generateMarqueeItemView(AdText data) {
        // With a null parent, the layout params on the row's root are not resolved against any
        // container, and the row is returned unattached.
        LinearLayout mView = (LinearLayout) inflater.inflate(R.layout.layout_home_fragment_marquee, null);
        ImageView iv_markuee = mView.findViewById(R.id.iv_marquee);
        TextView tv_markuee = mView.findViewById(R.id.tv_marquee);
        // When the URL is null or empty, the icon becomes GONE rather than INVISIBLE, so the text
        // moves into its space.
        if(!TextUtils.isEmpty(data.getIcon_url())){
            iv_markuee.setVisibility(View.VISIBLE);
            GlideUtils.loadContextDrawableCallback(iv_markuee .getContext(),iv_markuee,data.getIcon_url());
        }else{
            iv_markuee.setVisibility(View.GONE);
        }
        // Joining with "" turns a null text into the word null on screen.
        tv_markuee.setText(data.getTextInfo() + "");
        return mView;
    }
}
