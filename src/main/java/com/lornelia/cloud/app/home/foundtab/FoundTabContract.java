/*
 * Declares the view and presenter pair for the found tab: the presenter loads the content list and
 * banners, and the view receives the lists, banner and suspended-ad data, refresh stop and
 * error-page calls.
 */
package com.lornelia.cloud.app.home.foundtab;

import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.Found;
import com.lornelia.cloud.core.presenter.AttachableView;

import java.util.List;

public class FoundTabContract {
    interface View extends AttachableView<Presenter> {
        void stopRefreshing();

        void showFoundList(List<Found> list);

        void showErrorPage();

        void showSuspendAd(List<BannerInfo.BannerInfoDetial> list);

        void showBanners(List<BannerInfo.BannerInfoDetial> list);
    }

    interface Presenter extends com.lornelia.cloud.core.presenter.Presenter {
        void loadFoundList();

        void loadBanners();
    }
}
