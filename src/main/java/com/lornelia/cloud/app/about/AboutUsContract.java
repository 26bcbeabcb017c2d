/*
 * Pairs the about screen's view with its presenter. The view shows the version name and the
 * recommended app list and gets its presenter through AttachableView. The presenter checks for
 * updates, reloads the recommendations, and installs or opens the app the user picks.
 */
package com.lornelia.cloud.app.about;

import com.lornelia.cloud.bean.AppInfo;
import com.lornelia.cloud.core.presenter.AttachableView;
import com.lornelia.cloud.core.presenter.Presenter;

import java.util.List;

/**
 * About screen: app version, update check and recommended apps.
 */
public interface AboutUsContract {

    interface AboutUsView extends AttachableView<AboutUsPresenter> {
        void showVersionName(String versionName);

        void showRecommendList(List<AppInfo> apps);
    }

    interface AboutUsPresenter extends Presenter<AttachableView> {
        void checkUpdate();

        void refreshRecommend();

        void installOrOpenApp(AppInfo app);
    }
}
