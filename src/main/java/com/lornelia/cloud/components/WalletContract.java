/*
 * Pairs a wallet view that can show and hide a loading state with a presenter that loads wallet
 * info and can be released.
 */
package com.lornelia.cloud.components;

import mvp.BaseView;

public interface WalletContract {

    interface View2 extends BaseView {

        /**
         * show loading
         */
        void showLoading();

        /**
         * hide loading
         */
        void hideLoading();


    }


    interface Presenter {

        void loadWalletInfo();

        void release();

    }

}
