/*
 * Declares the presenter and view pair for a banner carousel: the presenter loads banners for a
 * version string and handles a click by its URL, while the view, a BaseView, shows one banner
 * detail object or a loading, error or empty state.
 */
package com.lornelia.cloud.app.serviceinfo.contract;

import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.core.view.BaseView;

public interface BannerContract {

    /***
     * Presenter的行为约定
     */
    interface Presenter {

        /***
         * 加载轮播图
         */
        void loadBanner(String version);

        /*** 轮播图被点击 ***/
        void onBannerClicked(String clickUrl);

    }

    /***
     * view层的行为约定
     */
    interface View2 extends BaseView {

        /***
         * 显示轮播图
         *
         * @param banners 需要展示的轮播图数据
         */
        void showBanner(BannerInfo.BannerInfoDetial banners);

        /*** 显示正在加载 ***/
        void showLoading();

        /**
         * 显示下拉刷容器内部的错误页
         *
         * @param errorMsg 错误描述
         */
        void showError3(String errorMsg);

        /*** 显示暂无数据 ***/
        void showEmpty();
    }

}
