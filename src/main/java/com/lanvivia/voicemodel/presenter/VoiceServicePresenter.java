/*
 * Binds a VoiceContract service view to the RxPresenter base; reqText accepts a VoiceTalkTextBean
 * and takes no action.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.VoiceTalkTextBean;

public class VoiceServicePresenter extends RxPresenter<VoiceContract.ServiceView> implements VoiceContract.Presenter {
    @Override
    public void reqText(VoiceTalkTextBean bean) {
    }
}
