/*
 * Declares the feedback screen's contracts: an upload view and uploader pair, plus a second view
 * and presenter pair for submitting feedback.
 */
package com.lornelia.cloud.app.about.feedback;

import com.lornelia.cloud.core.view.BaseView;

import java.io.File;
import java.util.List;

public interface FeedbackContract {

    interface FeedbackView extends BaseView {
        /**
         * 上传成功
         */
        void onUploadSuccess();

    }

    interface FeedbackUploader{
        /**
         * The presenter sends question_reason to the server as the string field question_type.
         */
        void upload(List<File> files, String tel, String desc, int question_reason);
    }


    interface View2 extends mvp.BaseView {
        void onSubmitSuccess();

        void setSubmitDisabled();
    }

    interface Presenter {
        void submitFeedback(List<File> images, String qq, String friendAuth, String desc, int otherType);
    }
}
