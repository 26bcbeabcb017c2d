package com.lornelia.cloud.app.debug;

import mvp.BasePresenter;
import mvp.BaseView;
import mvp.IBaseView;

/**
 * Pairs the activation-code screen with its presenter.
 */
public interface OpenDebugContract {
    interface OpenDebugView extends BaseView, IBaseView<OpenDebugPresenter> {

    }
    interface OpenDebugPresenter extends BasePresenter{
        void start();

        void onDestroy();

        BaseView getView();


        /**
         * Sends the entered code for activation.
         */
        void activate(String s);
    }
}
