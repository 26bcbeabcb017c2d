package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.VoiceTalkTextBean;

import g.a.x0.g_2;

public interface RongContract {
    interface Presenter {
        void reqText(VoiceTalkTextBean talkTextBean);
        void leaveRoom(int roomid);
        /**
         * Returns a boolean and also takes a g_2 of Boolean.
         */
        boolean validateMessage(String message, g_2<Boolean> consumer);
    }

    interface View extends BaseView {
        void validateIm();
    }
}
