package contract;

import com.lornelia.cloud.bean.MineInfoBean;
import com.lornelia.cloud.bean.WalletInfoBean;

/**
 * Contract between the wallet page (WalletActivity) and its presenter (WalletPresenter).
 */
public interface WalletContract {

    interface WalletView extends mvp.BaseView {

        void showWalletInfo(WalletInfoBean info);

        void showMineInfo(MineInfoBean mineInfo);
    }

    interface WalletPresenterContract {

        void initRequest();

        void loadMineInfo();
    }
}
