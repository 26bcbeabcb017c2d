/*
 * The home page and its presenter talk through these two interfaces. The page calls Presenter
 * methods, which return nothing, so each result comes back as a call on View. The box banner
 * carries a position both ways, and refreshToken's outcome returns as a boolean in
 * refreshTokenResult.
 */
package com.lornelia.cloud.app.home.newhomepage;

import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.SecretBean;
import com.lornelia.cloud.bean.TabMenuBean;
import com.lornelia.cloud.util.addialog.bean.AdInfo;

import java.util.List;
import java.util.Map;

/**
 * Contract between the home page and its presenter.
 */
public interface HomePageContractNew {

    interface View extends mvp.BaseView {

        void showBottomTabs(List<TabMenuBean> tabs);

        /**
         * Each AdInfo key maps to the BannerInfoDetial shown for it.
         */
        void showHomeBoxBanner(Map<AdInfo, BannerInfo.BannerInfoDetial> boxBannerInfoMap, int position);

        void setNonmemberCouponConfig();

        void showSecretDialog(SecretBean bean);

        void refreshTokenResult(boolean isSuccess);
    }

    interface Presenter {

        void checkUpdate();

        void getBottomTabs();

        void getBoxBanner(int position);

        void getGlobalSetting();

        void getSwitchControl();

        void getUnreadNotificationCount(int msgCount);

        void identifySecret();

        void logAdClicked(List<AdInfo> data);

        void logLogin();

        void refreshToken();

        void upLoadGtCid(String uid);
    }
}
