package com.lornelia.cloud.app.serviceinfo.adapter;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.DensityUtil;
import com.lornelia.cloud.util.HomeSectionMapper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Shows each plain string as a tag, using the function-tag item layout.
 */
public class ServiceFunctionTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ServiceFunctionTagAdapter() {
        super(R.layout.item_service_tag_function);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_tag,item);
        // The item at the last data position gets 12 dp in the third margin slot and 0 in the others;
        // every other item has all its margins reset to 0.
        if (helper.getAdapterPosition() == getData().size() - 1){
            HomeSectionMapper.INSTANCE.setViewMargins(helper.itemView,0,0, DensityUtil.dpToPx(12.0f),0);
        } else {
            HomeSectionMapper.INSTANCE.setViewMargins(helper.itemView,0,0,0,0);
        }

    }
}
