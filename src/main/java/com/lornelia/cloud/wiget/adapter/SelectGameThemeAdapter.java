/*
 * Binds each picture theme to a row of item_select_game_theme, showing the theme's image resource
 * and name. The image's selected state comes from the item's select flag.
 */
package com.lornelia.cloud.wiget.adapter;

import android.widget.ImageView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.SelectGameThemeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Picture themes to share a game with; the selected one is marked.
 */
public class SelectGameThemeAdapter extends BaseQuickAdapter<SelectGameThemeBean, BaseViewHolder> {

    public SelectGameThemeAdapter(List<SelectGameThemeBean> data) {
        super(R.layout.item_select_game_theme, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SelectGameThemeBean item) {
        ImageView image = holder.getView(R.id.iv_theme);
        image.setImageResource(item.getImgRes());
        // This is set on every bind, so a recycled row never keeps the mark of the theme it showed
        // before.
        image.setSelected(item.isSelect());
        holder.setText(R.id.tv_theme_name, item.getName());
    }
}
