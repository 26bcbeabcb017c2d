/*
 * Chat contract: the presenter requests text, leaves a room by id and validates a message; the
 * view has a single hook, validateIm.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.VoiceTalkTextBean;

import io.reactivex.functions.Consumer;

public interface RongContract {
    interface Presenter {
        void reqText(VoiceTalkTextBean talkTextBean);
        void leaveRoom(int roomid);
        /**
         * Returns a boolean and also takes a Consumer of Boolean.
         */
        boolean validateMessage(String message, Consumer<Boolean> consumer);
    }

    interface View extends BaseView {
        void validateIm();
    }
}
