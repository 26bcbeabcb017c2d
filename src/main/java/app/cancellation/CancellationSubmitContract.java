/*
 * Splits the cancellation submit screen into a presenter and a view. The presenter fetches data,
 * uploads files and sends a form as a string-keyed map. The view receives each result and a
 * loading toggle.
 */
package app.cancellation;

import com.lornelia.cloud.app.cancellationaccount.bean.CancellationSubmitBean;
import com.lornelia.cloud.app.cancellationaccount.bean.CityBean;

import java.io.File;
import java.util.List;
import java.util.Map;

import mvp.BaseView;

public interface CancellationSubmitContract {

    interface CancellationSubmitPresenter {
        void getCityInfo();

        void loadReasons();

        void uploadImages(List<File> files);

        void submitCancellation(Map<String,String> maps);
    }

    interface CancellationSubmitView extends BaseView {
        void showCityInfo(CityBean cityBean);

        void showLoading(boolean isVisable);

        void showSubmitResult(CancellationSubmitBean cancellationSubmitBean);

        void showCities(List<String> group);
    }
}
