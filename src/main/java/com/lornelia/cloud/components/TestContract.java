package com.lornelia.cloud.components;

import mvp.BaseView;

/**
 * Contract between the debug test screen and its presenter. The view only toggles a loading indicator.
 */
public interface TestContract {

    interface TestViewContract extends BaseView {

        void showLoading();

        void hideLoading();
    }
}
