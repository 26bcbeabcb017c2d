/*
 * Pairs the mine tab's view, an mvp.BaseView that receives info, module, setting, banner and
 * daily-check beans, with its presenter's requests. The view has three further callbacks, two of
 * which carry a string. This contract alone links no request to a callback.
 */
package contract;

import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.DailyCheckBeanNew;
import com.lornelia.cloud.bean.ExpandGlobalSetting;
import com.lornelia.cloud.bean.MineInfoBean;
import com.lornelia.cloud.bean.MineListInfo;
import com.lornelia.cloud.bean.MineModuleBean;

import java.util.List;

/**
 * Contract between the mine tab (MineTabNewFragment) and its presenter (HomeMinePresenter).
 */
public interface HomeMineContract {

    interface HomeMineView extends mvp.BaseView {

        void showMineInfo(MineInfoBean mineInfo);

        void showMineModules(List<MineModuleBean> modules);

        void showFunctionInfo(MineListInfo info);

        void showGlobalSetting(ExpandGlobalSetting setting);

        void showBanner(BannerInfo.BannerInfoDetial banner);

        void showDailyCheck(DailyCheckBeanNew bean);

        void onTabBackgroundSaved(String bg);

        void onPackCodeChecked(String code);

        void onCodeExchanged();
    }

    interface HomeMinePresenterContract {

        void initRequest();

        void onInfoLoaded();

        void loadFunctionInfo();

        void loadGlobalSetting();

        /**
         * Takes the module list from its caller, whereas the load requests take no data.
         */
        void showModules(List<MineModuleBean> modules);

        void loadBanner();

        void loadDailyCheck();

        void saveTabBackground(String bg);

        void checkPackCode(String code);

        void exchangeCode(String code);
    }
}
