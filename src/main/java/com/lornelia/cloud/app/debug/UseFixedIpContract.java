package com.lornelia.cloud.app.debug;

import mvp.BasePresenter;
import mvp.BaseView;
import mvp.IBaseView;

/**
 * Pairs the fixed-IP view and presenter; neither adds methods of its own.
 */
public interface UseFixedIpContract {

    interface UseFixedIpView extends BaseView, IBaseView<UseFixedIpPresenter> {

    }

    interface UseFixedIpPresenter extends BasePresenter {
        void start();

        void onDestroy();

        BaseView getView();


    }
}
