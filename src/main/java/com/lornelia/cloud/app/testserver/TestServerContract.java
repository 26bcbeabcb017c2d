/*
 * Defines the speed-test screen's view and presenter contract: the presenter loads and sorts the
 * node list and controls testing, while the view receives the list and returns it on request.
 */
package com.lornelia.cloud.app.testserver;

import com.lornelia.cloud.data.io.connection.SpeedListRes;

import java.util.List;

public interface TestServerContract {

    interface View2 extends mvp.BaseView, mvp.IBaseView<Presenter> {

        void showSpeedList(List<SpeedListRes.ListResponse> List);

        void onSpeedListLoaded(SpeedListRes speedListRes);

        List<SpeedListRes.ListResponse> getSpeedList();
    }

    interface Presenter extends mvp.BasePresenter{

        List<SpeedListRes.ListResponse> sortSpeedList(List<SpeedListRes.ListResponse> speedList, int goodDelay, int genelDelay);

        void setRefreshing(boolean refreshing);

        /**
         * The activity calls this with false for clear and its toggled testCancelled flag for
         * showToast when a test finishes.
         */
        void stopTest(boolean clear, boolean showToast);

        boolean isTesting();

    }
}
