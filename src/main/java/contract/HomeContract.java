/*
 * Pairs the home tab's view, an mvp.BaseView that receives lists, beans and flags to show, with
 * its presenter's requests. Most requests take no arguments; a few take a product code, a delay or
 * cached modules. This contract alone ties no request to a callback.
 */
package contract;

import com.lornelia.cloud.bean.BannerBean;
import com.lornelia.cloud.bean.DailyCheckBeanNew;
import com.lornelia.cloud.bean.ExclusiveBean;
import com.lornelia.cloud.bean.GameLiveBean;
import com.lornelia.cloud.bean.HomeModuleBean;
import com.lornelia.cloud.bean.ProductCodeBeanNew;

import java.util.List;

/**
 * Contract between the home feed tab (HomeTabFragmentNew) and its presenter (HomePresenter2).
 */
public interface HomeContract {

    interface View extends mvp.BaseView {

        void showHomeModules(List<HomeModuleBean> list);

        void refreshHomeModules();

        void showBanners(List<BannerBean> list);

        void showAdDialog(List<BannerBean> bannerList);

        void showFloatingBanner(BannerBean bannerInfo);

        void showSuspendView(boolean isShow);

        void showHotWord(String word);

        void showRecentGames(List<ProductCodeBeanNew.ProductBean> list);

        /**
         * The flag does not say which product code was deleted.
         */
        void onRecentGameDeleted(boolean success);

        void showExclusiveGames(List<ExclusiveBean> list);

        void showGameLive(GameLiveBean gameLiveBean);

        void showDailyCheck(DailyCheckBeanNew bean);

        void onOrderSuccess();
    }

    interface Presenter {

        void initRequest();

        /**
         * Takes a list the caller already holds, unlike the load methods, which take no data.
         */
        void showCachedModules(List<HomeModuleBean> list);

        void loadHomeBanner();

        void loadSuspendBanner();

        void loadDialogBanner();

        void startSuspendTimer(long delay);

        void requestRecentGames();

        void deleteRecentGame(String productCode);

        void loadExclusiveGames();

        void refreshGameLive();

        void orderGame(String productCode);

        void requestCheckInInfo();

        void requestDailyCheck();

        void requestSign();

        void requestRealNameInfo();

        void checkMinors();
    }
}
