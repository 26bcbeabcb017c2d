/*
 * Talk contract: the presenter sends a TalkDataModel, and the view gets a message string on
 * success or an Exception on error.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.TalkDataModel;

public interface TalkContract {

    interface Presenter {
        void reqSend(TalkDataModel model);
    }

    interface View extends BaseView {
        void sendSuccess(String msg);

        void sendError(Exception msg);
    }
}
