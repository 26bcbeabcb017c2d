package com.lornelia.cloud.app.debug;

import mvp.BasePresenter;
import mvp.BaseView;

/**
 * Pairs the fixed-IP view and presenter; neither adds methods of its own.
 */
public interface UseFixedIpContract {

    interface UseFixedIpView extends BaseView {
        void setPresenter(UseFixedIpPresenter presenter);


    }

    interface UseFixedIpPresenter extends BasePresenter {
        void start();

        void onDestroy();

        BaseView getView();


    }
}
