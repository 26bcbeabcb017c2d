package com.lornelia.cloud.app.testserver.fragment;

import com.lornelia.cloud.app.testserver.bean.SelectedIdcData;

import mvp.BasePresenter;
import mvp.BaseView;
import mvp.IBaseView;

public class TestServerContract {
    interface Presenter extends BasePresenter {
        void start();

        void onDestroy();

        BaseView getView();

        boolean isViewAttached();

        /**
         * position is the adapter index marked selected once the server accepts the choice.
         */
        void selectIdc(SelectedIdcData selectedIdcData, int position);
    }

    interface View2 extends BaseView, IBaseView<Presenter> {
        void setSelectedIndex(int index);
    }
}
