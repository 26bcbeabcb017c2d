package contract;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Contract between the replacement application form (ReplacementFillFragment) and
 * ReplacementFillPresenter: recharge info, picture upload and the submission.
 */
public interface ReplacementFillContract {

    interface ReplacementFillView extends mvp.BaseView {

        void setRechargeInfoVisible(boolean visible);

        void onPicturesUploaded(List<String> picUrlList);

        void showResultStep();
    }

    interface ReplacementFillPresenterApi {

        void loadRechargeInfo();

        void uploadImages(List<File> files);

        void submitReplacement(Map<String, String> map);
    }
}
