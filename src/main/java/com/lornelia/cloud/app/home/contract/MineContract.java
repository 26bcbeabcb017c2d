/*
 * Pairs the mine page's display callbacks with the requests its presenter makes; MinePresenter
 * pushes each response into the matching show method.
 */
package com.lornelia.cloud.app.home.contract;

import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.MineFeatureBean;
import com.lornelia.cloud.bean.MineInfoBean;
import com.lornelia.cloud.bean.SectionBean;
import com.lornelia.cloud.core.view.BaseView;

import java.util.List;

public interface MineContract {
    interface MineView extends BaseView {
        void showBanner(BannerInfo.BannerInfoDetial bean);    //展示广告
        void showMineInfo(MineInfoBean mineInfoBean);//展示用户信息

        void showCrystal(int crystalNum);//展示晶钻数量
        void showUnreadCount(int count);//展示消息未读数
        void showFansCount(int fansCount);//展示粉丝数
        void showFollowCount(int followCount);//展示关注数

        void showBackground(String url);//展示背景图
        /**
         * Receives one flat list in which each header row is followed by its module's feature
         * rows.
         */
        void showModules(List<SectionBean<MineFeatureBean>> sections);//展示功能列表
    }
    interface Presenter {
        void fetchUnreadCount();//获取消息未读数
        void updateBackground(String bgImage);//更新背景图
        /**
         * Starts the page info request; the other loads are started from its response.
         */
        void initRequest();
    }
}
