/*
 * Binds each row of the user's own goods list. BaseQuickAdapter inflates item_expand_my_list and
 * calls convert, which shows the icon with a placeholder, the goods name, the creation time cut
 * down to a day, and a label for the numeric type.
 */
package com.lornelia.cloud.app.expandmall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.ExpandMyGoodBean;
import com.lornelia.cloud.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyExpandAdapter extends BaseQuickAdapter<ExpandMyGoodBean.ListBean, BaseViewHolder> {

    public MyExpandAdapter() {
        super(R.layout.item_expand_my_list);
    }

    /**
     * Reads dateStr from its start with the pattern yyyy-MM-dd HH:mm:ss and writes it back as
     * yyyy-MM-dd, so the time of day is dropped. This form of parse returns null instead of
     * throwing, so the input has to match that pattern.
     */
    private String formatDate(String dateStr) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = formatter.parse(dateStr, pos);
        return new SimpleDateFormat("yyyy-MM-dd").format(strtodate);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpandMyGoodBean.ListBean item) {
        View view = helper.itemView;
        ImageView mIvExpand = view.findViewById(R.id.iv_expand);
        ImageLoader.loadWithPlaceholder(mContext, item.getGoods_icon(), mIvExpand, R.mipmap.voice_default_1);
        TextView tvExpandName = view.findViewById(R.id.tv_expand_name);
        tvExpandName.setText(item.getGoods_name());

        TextView tvBuyTime = view.findViewById(R.id.tv_buy_time);
        // getCreated_at goes through formatDate, so the row shows only the day.
        tvBuyTime.setText(formatDate(item.getCreated_at()));
        TextView tvTypeName = view.findViewById(R.id.tv_type_name);
        // This is the same type-to-label mapping as in FilterExpandAdapter. A type outside 1 to 4
        // leaves the label unchanged.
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
