package contract;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Contract between the phone-replacement form (ReplacementFillFragment) and its presenter
 * (ReplacementFillPresenter).
 */
public interface ReplacementFillContract {

    interface ReplacementFillView extends mvp.BaseView {

        void setRechargeInfoVisible(boolean visible);

        void onPicturesUploaded(List<String> picUrlList);

        void showResultStep();
    }

    interface ReplacementFillPresenterApi {

        void loadRechargeInfo();

        void uploadImages2(List<File> objects);

        void submitReplacement(Map<String, String> map);
    }
}
