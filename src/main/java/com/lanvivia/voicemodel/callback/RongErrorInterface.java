package com.lanvivia.voicemodel.callback;

/** Told when joining the IM chat room fails; the flag says whether the IM call itself failed. */
public interface RongErrorInterface {
    void onJoinFail(boolean error);
}
