/*
 * Binds a sectioned list of mine-page features. Header rows show a section title. Feature rows
 * show a name, an icon, and either a dot or a tag image chosen from icon_type. A set of feature
 * numbers given at construction suppresses the dot and tag for features whose icon_rule is 2.
 */
package com.lornelia.cloud.app.home.adapter;

import android.widget.ImageView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.MineFeatureBean;
import com.lornelia.cloud.bean.SectionBean;
import com.lornelia.cloud.core.base.HeaderAdapter;
import com.lornelia.cloud.util.BrowserUtils;
import com.lornelia.cloud.util.GlideUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.dlbaselib.adapter.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Set;

public class MineOptionAdapter extends HeaderAdapter<SectionBean<MineFeatureBean>, BaseViewHolder> {
    /**
     * Stored as passed and only read here, so changes the caller makes to the set affect rows
     * bound afterwards.
     */
    private Set<String> featureNums;

    public MineOptionAdapter(Set<String> featureNums) {
        super(R.layout.item_mine_option, R.layout.head_mine_module, null);
        this.featureNums = featureNums;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MultiItemEntity item) {
        convertHeader(helper, (SectionBean<MineFeatureBean>) item);
    }

    @Override
    protected void convert(BaseViewHolder holder, SectionBean<MineFeatureBean> item) {
        convertFeature(holder, item);
    }

    /**
     * Skips header rows, removes just the first feature row whose jump link is "2" and stops, so a
     * second such row stays in the list.
     */
    public void removeUnsupportedItem() {
        for (int i = 0; i < data.size(); i++) {
            MultiItemEntity multiItemEntity = data.get(i);
            if (multiItemEntity.isHeader) continue;
            SectionBean<MineFeatureBean> sectionBean = (SectionBean<MineFeatureBean>) multiItemEntity;
            if (StringUtils.contentEquals(sectionBean.t.getJump_link(), "2")) {
                remove(i);
                break;
            }
        }
    }

    protected void convertHeader(BaseViewHolder helper, SectionBean<MineFeatureBean> item) {
        helper.setText(R.id.tv_head, item.header);
    }

    protected void convertFeature(BaseViewHolder helper, SectionBean<MineFeatureBean> item) {
        helper.setText(R.id.tv_name, item.t.getFeat_name());
        GlideUtils.loadAuto(context, item.t.getIcon_image(), (ImageView) helper.getView(R.id.iv_icon));
        // Example: icon_rule "2" with a feat_num that is in the set makes isHideNum true, so even
        // an icon_type of 3 takes the first branch and no tag image is loaded.
        boolean isHideNum = BrowserUtils.parseInt(item.t.getIcon_rule()) == 2 && featureNums.contains(item.t.getFeat_num());
        if (BrowserUtils.parseInt(item.t.getIcon_type()) == 1 || isHideNum) {
            helper.setGone(R.id.view_point, false)
                    .setGone(R.id.iv_tag, false);
        } else {
            // Type 2 passes true for the dot only and type 3 for the tag only; any other value
            // passes false for both, the same as type 1.
            helper.setGone(R.id.view_point, BrowserUtils.parseInt(item.t.getIcon_type()) == 2)
                    .setGone(R.id.iv_tag, BrowserUtils.parseInt(item.t.getIcon_type()) == 3);
            if (BrowserUtils.parseInt(item.t.getIcon_type()) == 3) {
                GlideUtils.loadAuto(context, item.t.getIcon_tag_image(), (ImageView) helper.getView(R.id.iv_tag));
            }
        }
    }
}
