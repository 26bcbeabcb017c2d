/*
 * Fills one list row from an ExpandGoodsBean.ListBean. BaseQuickAdapter inflates
 * item_expand_filter_list for each row and calls convert, which loads the goods icon with a
 * placeholder, sets the goods name, game name and total heat, and turns the numeric type into a
 * label.
 */
package com.lornelia.cloud.app.expandmall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.ExpandGoodsBean;
import com.lornelia.cloud.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class FilterExpandAdapter extends BaseQuickAdapter<ExpandGoodsBean.ListBean, BaseViewHolder> {

    public FilterExpandAdapter() {
        super(R.layout.item_expand_filter_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpandGoodsBean.ListBean item) {
        View view = helper.itemView;
        ImageView mIvExpand = view.findViewById(R.id.iv_expand);
        ImageLoader.loadWithPlaceholder(mContext, item.getGoods_icon(), mIvExpand, R.mipmap.voice_default_1);
        TextView tvExpandName = view.findViewById(R.id.tv_expand_name);
        tvExpandName.setText(item.getGoods_name());
        TextView tvGameName = view.findViewById(R.id.tv_game_name);
        tvGameName.setText(item.getGame_name());

        TextView tvExpandFire = view.findViewById(R.id.tv_expand_fire);
        // The heat value is turned into a String first, because setText with an int would treat it
        // as a string resource id.
        tvExpandFire.setText(String.valueOf(item.getTotal_heat()));
        //商品分类，1-模组，2-工具，3-dlc，4-存档,
        TextView tvTypeName = view.findViewById(R.id.tv_type_name);
        // Only types 1 to 4 set a label. Any other value leaves the label text as it already is.
        switch (item.getType()) {
            case 1:
                tvTypeName.setText("模组");
                break;
            case 2:
                tvTypeName.setText("工具");
                break;
            case 3:
                tvTypeName.setText("DLC");
                break;
            case 4:
                tvTypeName.setText("存档");
                break;
        }
    }
}
