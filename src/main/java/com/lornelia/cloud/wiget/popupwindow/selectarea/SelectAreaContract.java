/*
 * Defines the contract between the area-selection presenter and its view. The Presenter runs the
 * speed-list, speed-set and IDC-switch requests and sorts the IDCs. View2 keeps the current list,
 * renders it, shows toasts and hears about a finished switch. The implementation hands itself to
 * the view through setPresenter.
 */
package com.lornelia.cloud.wiget.popupwindow.selectarea;

import android.content.Context;

import com.lornelia.cloud.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloud.data.io.connection.SpeedListRes;

import java.util.List;

public interface SelectAreaContract {

    interface Presenter {
        /**
         * Groups each region's IDCs into delay bands set by minTime and maxTime. It returns the
         * same list it was given, reordered in place.
         */
        List<SpeedListRes.ListResponse> sortIdcByDelay(String resId, List<SpeedListRes.ListResponse> idcList, int minTime, int maxTime);

        void fetchSpeedList(String resIds);

        void connectIdc(SelectedIdcData selectedIdcData,
                        SelectAreaPresenterImpl.SwitchCallback callback);

        void switchIdc(SelectedIdcData selectedIdcData, int position);

        void requestSpeedSet(String resIds, boolean isAuto, boolean isSwitch);

        boolean isViewAttached();

        void onDestroy();
    }

    interface View2 {

        void setPresenter(Presenter presenter2);

        void showIdcList(List<SpeedListRes.ListResponse> idcList);

        List<SpeedListRes.ListResponse> getIdcList();

        Context getContext();

        void showToast(String msg);

        void showLatencyList(SpeedListRes speedListRes);

        void onIdcSwitched(int position);
    }
}
