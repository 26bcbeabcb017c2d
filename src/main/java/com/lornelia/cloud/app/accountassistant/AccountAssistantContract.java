package com.lornelia.cloud.app.accountassistant;

/**
 * Pairs the account-assistant screen with its presenter.
 */
public interface AccountAssistantContract {

    interface View2 extends mvp.BaseView, mvp.IBaseView<Presenter> {

    }

    interface Presenter extends mvp.BasePresenter {
        void start();

        void onDestroy();

        mvp.BaseView getView();


        boolean isViewAlive();
    }
}
