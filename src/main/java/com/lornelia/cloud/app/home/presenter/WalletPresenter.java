/*
 * Loads the wallet screen: initRequest starts the wallet-info request and then the page-info
 * request, and the two run concurrently. Wallet data is taken from getResult and passed on without
 * a failure check, while page info reaches the view only when the response has not failed.
 */
package com.lornelia.cloud.app.home.presenter;

import com.lornelia.cloud.bean.MineInfoBean;
import com.lornelia.cloud.bean.WalletInfoBean;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.util.PartnerDataManager;

import response.ApiResponse2;

import contract.WalletContract;

public class WalletPresenter extends BasePresenter<WalletContract.WalletView> implements WalletContract.WalletPresenterContract {

    @Override
    public void loadMineInfo() {
        addHttpSubscribe(getBusinessCenterApi().getMinePageInfo(PartnerDataManager.getChannelId()), new CommonSubscriber<ApiResponse2<MineInfoBean>>() {
            @Override
            public void onNext(ApiResponse2<MineInfoBean> response) {
                if (response.isFailed()) {
                    return;
                }
                ((WalletContract.WalletView)mView).showMineInfo(response.getData());
            }
        });
    }

    @Override
    public void initRequest() {
        addHttpSubscribe(getBusinessCenterApi().getWalletInfo(), new CommonSubscriber<ApiResponse2<WalletInfoBean>>() {
            @Override
            public void onNext(ApiResponse2<WalletInfoBean> response) {
                ((WalletContract.WalletView)mView).showWalletInfo(response.getResult());
            }
        });
        loadMineInfo();
    }
}
