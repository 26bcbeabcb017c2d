/*
 * Declares the wallet page's display callbacks for wallet info and crystal count, and its
 * presenter's single initial request.
 */
package com.lornelia.cloud.app.home.contract;

import com.lornelia.cloud.bean.WalletInfoBean;
import com.lornelia.cloud.core.view.BaseView;

public interface WalletContract {
    interface WalletView extends BaseView {
        void showWalletInfo(WalletInfoBean walletInfoBean);
        void showCrystal(int crystalNum);
    }
    interface Presenter {
        void initRequest();
    }
}
