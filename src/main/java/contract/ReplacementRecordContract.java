package contract;

import com.lornelia.cloud.app.bindphone.bean.ReplacePhoneRecord;

/**
 * Contract between the phone-replacement record pages (ComplaintActivity, ReplacePhoneActivity) and
 * their presenter (ReplacementRecordPresenter).
 */
public interface ReplacementRecordContract {

    interface ReplacementRecordView extends mvp.BaseView {

        void onRecordLoaded(ReplacePhoneRecord record);
    }

    interface ReplacementRecordPresenterApi {

        void initRequest();
    }
}
