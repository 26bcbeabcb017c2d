package com.lornelia.cloud.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One section of a game's detail page, by type (0 the game, 1 the play-time rank, 2 the
 * comments, 9 the news, 10 the recommendations); the rank section carries its list.
 */
public class ServiceItemBean implements MultiItemEntity {
    private final int itemType;
    private ListBean<DurationRankBean> durationRankBeanListBean;

    public ServiceItemBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public ListBean<DurationRankBean> getDurationRankBeanListBean() {
        return durationRankBeanListBean;
    }

    public void setDurationRankBeanListBean(ListBean<DurationRankBean> durationRankBeanListBean) {
        this.durationRankBeanListBean = durationRankBeanListBean;
    }
}
