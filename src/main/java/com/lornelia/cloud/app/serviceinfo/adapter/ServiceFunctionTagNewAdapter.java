/*
 * Binds each FuncTag's name into tv_tag of an item_service_tag_function row; unlike the
 * String-based adapter that uses the same layout, it sets no item margins.
 */
package com.lornelia.cloud.app.serviceinfo.adapter;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.FuncTag;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ServiceFunctionTagNewAdapter extends BaseQuickAdapter<FuncTag, BaseViewHolder> {

    public ServiceFunctionTagNewAdapter() {
        super(R.layout.item_service_tag_function);
    }

    @Override
    protected void convert(BaseViewHolder helper, FuncTag item) {
        helper.setText(R.id.tv_tag,item.getTag_name());

    }
}
