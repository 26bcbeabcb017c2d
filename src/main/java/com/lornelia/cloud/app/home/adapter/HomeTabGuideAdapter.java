package com.lornelia.cloud.app.home.adapter;

import android.view.View;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.TabMenuBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * A row of cells above the bottom tabs, one per tab: a tab with a remind flag shows a marker until
 * the user has opened it once.
 */
public class HomeTabGuideAdapter extends BaseQuickAdapter<TabMenuBean, BaseViewHolder> {

    public HomeTabGuideAdapter(List<TabMenuBean> data) {
        super(R.layout.main_item_home_tab_guide, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabMenuBean item) {
        helper.getView(R.id.main_tab_guide_marker).setVisibility(item.getMsg_remind() > 0 && !item.isShowed() ? View.VISIBLE : View.INVISIBLE);
    }
}
