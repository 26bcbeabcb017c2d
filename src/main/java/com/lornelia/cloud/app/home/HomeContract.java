/*
 * Defines the two interfaces between the home screen and its presenter. The presenter methods
 * start login checks, update, guide, switch, banner and logging requests. The view methods receive
 * the outcomes, such as login state, messages, guide visibility and the banners chosen for a tab.
 */
package com.lornelia.cloud.app.home;

import android.content.Context;

import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.core.view.BaseView;
import com.lornelia.cloud.util.addialog.bean.AdInfo;

import java.util.List;
import java.util.Map;

public class HomeContract {

    interface View2 extends BaseView {

        void showLoginFailure(String errorMsg);

        void showMessage(String msg);

        void showBanner(Map<AdInfo,BannerInfo.BannerInfoDetial> adsList, int position);

        void setLoggedIn(boolean isLogged);

        //进入页面显示新手引导
        void setGuideVisibility(int vis);
    }

    interface Presenter {

        void initView2();

        void checkUserLogin();

        void getLoadingState();

        void queryNoviceGuide();

        void fetchSwitchControl();

        void deleteMsg(Context context);

        void loadBanner(int position);

        void logAdClicked(List<AdInfo> list);
    }
}
