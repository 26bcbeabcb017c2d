/*
 * Presenter for the wallet screen: loadWalletInfo sends the wallet-info request through the base
 * presenter's HTTP subscription and only logs the response.
 */
package com.lornelia.cloud.components;

import com.lornelia.cloud.bean.WalletInfoBean;
import com.lornelia.cloud.core.base.BasePresenter;

import app.log.Logger;
import response.ApiResponse2;

public class WalletPresenter extends BasePresenter<WalletContract.View2> implements WalletContract.Presenter {

    /**
     * 获取钱包信息
     *
     */
    @Override
    public void loadWalletInfo() {
        try {
            // An exception while setting up the request is printed rather than thrown, and the
            // view's loading methods are not called here.
            addHttpSubscribe(getBusinessCenterApi().getWalletInfo(), new CommonSubscriber<ApiResponse2<WalletInfoBean>>() {
                @Override
                public void onNext(ApiResponse2<WalletInfoBean> walletInfoBeanApiResponse2) {
                    Logger.logMessage(walletInfoBeanApiResponse2);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {

    }
}
