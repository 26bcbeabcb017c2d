/*
 * Declares the screen-presenter contract. View2 offers two state queries plus show methods for
 * products, banners, marquee items, user info, nickname, ads, service types and message count.
 * Presenter declares the load calls plus setSuspendVisible, checkRegisterGuide and stopRefresh.
 */
package com.lornelia.cloud.app.home.hometab;

import com.lornelia.cloud.bean.AdText;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.Products;
import com.lornelia.cloud.bean.ServiceType;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.core.presenter.AttachableView;

import java.util.List;

/**
 * 首页tab页面的Contract
 */
public class HomeTabContract {
    /**
     * Typed through AttachableView against this contract's Presenter, so each side refers only to
     * the other half declared here.
     */
    interface View2 extends AttachableView<Presenter> {

        public boolean isSuspendVisible();

        public boolean isLoggedIn();

        public void showProducts(List<Products> product);

        public void hideLoading();

        public void showBanners(List<BannerInfo.BannerInfoDetial> beans);

        public void showMarqueeItems(List<BannerInfo.BannerInfoDetial> beans);

        public void showUserInfo(UserInfo user);

        public void showNickname(String username);

        public void showAdvertising(List<AdText> adTexts);

        public void showServiceTypes(List<ServiceType> typeList);

        /**
         * Takes the count as a String, so any formatting of the number is the caller's job.
         */
        public void showMessageCount(String s);

        public void onDataRefreshed();
    }

    interface Presenter extends com.lornelia.cloud.core.presenter.Presenter {
        public void setSuspendVisible(boolean visible);

        public void checkRegisterGuide();//检查新手引导

        public void loadMessageCount();//加载未读消息数量

        public void loadAdvertising();//加载广告

        public void loadUserInfo();//加载用户信息

        public void loadProducts();//加载产品

        public void loadServiceTypes();//加载资费

        public void loadOftenUse();//加载常用

        public void loadMarquee();

        public void loadBanners();

        void stopRefresh();
    }
}
