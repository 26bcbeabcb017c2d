/*
 * Shows plain string tags in item_service_tag rows, writing the text into tv_tag and setting the
 * margins on every bind, so a recycled row does not keep a gap from an earlier position.
 */
package com.lornelia.cloud.app.serviceinfo.adapter;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.DensityUtil;
import com.lornelia.cloud.util.HomeSectionMapper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ServiceTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ServiceTagAdapter() {
        super(R.layout.item_service_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_tag,item);
        // The last data position gets 12 dp in the third slot and 0 elsewhere; other positions get 0 margins.
        if (helper.getAdapterPosition() == getData().size() - 1){
            // Example: with 4 tags, only adapter position 3 gets the gap; dpToPx turns the 12 dp
            // into pixels for the screen density.
            HomeSectionMapper.INSTANCE.setViewMargins(helper.itemView,0,0,DensityUtil.dpToPx(12.0f),0);
        } else {
            HomeSectionMapper.INSTANCE.setViewMargins(helper.itemView,0,0,0,0);
        }

    }

}
