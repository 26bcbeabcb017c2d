/*
 * Fills item_service_tag rows with each Tag's name in tv_tag; it uses the same layout as
 * ServiceTagAdapter but sets no margins.
 */
package com.lornelia.cloud.app.serviceinfo.adapter;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.Tag;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ServiceTagNewAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {

    public ServiceTagNewAdapter() {
        super(R.layout.item_service_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tag item) {
        helper.setText(R.id.tv_tag,item.getTag_name());

    }
}
