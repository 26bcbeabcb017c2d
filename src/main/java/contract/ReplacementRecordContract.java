package contract;

import com.lornelia.cloud.app.bindphone.bean.ReplacePhoneRecord;

/**
 * Contract between the phone-replacement screens (ReplacePhoneActivity, ComplaintActivity) and
 * ReplacementRecordPresenter, which loads the user's replacement record.
 */
public interface ReplacementRecordContract {

    interface ReplacementRecordView extends mvp.BaseView {

        void onRecordLoaded(ReplacePhoneRecord record);
    }

    interface ReplacementRecordPresenterApi {

        void initRequest();
    }
}
