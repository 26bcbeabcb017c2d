/*
 * Forwards playback commands to the shared ZegoMusicPlayUtils instance and mirrors the new state
 * in the view. view.play(-1) is used whenever playback resumes or moves without a chosen index,
 * while a real index tells the view which track was picked.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.BasePresenter2;
import com.lanvivia.voicemodel.contract.MusicPlayerContract;
import com.lanvivia.voicemodel.utils.ZegoMusicPlayUtils;

public class MusicPlayerPresenter extends BasePresenter2<MusicPlayerContract.View> implements MusicPlayerContract.Presenter {

    @Override
    public void pause() {

        // pause toggles: if music is playing it pauses, otherwise playback resumes.
        if (ZegoMusicPlayUtils.INSTANCE().isPlaying()) {
            ZegoMusicPlayUtils.INSTANCE().pause();
            view.pause();
        } else {
            ZegoMusicPlayUtils.INSTANCE().play();
            view.play(-1);
        }

    }

    @Override
    public void search() {

    }

    @Override
    public void play(int index) {
        // -1 resumes the current track; any other value starts playback from that index in the
        // player's list.
        if (index == -1) {
            ZegoMusicPlayUtils.INSTANCE().play();
            view.play(-1);
        } else {
            ZegoMusicPlayUtils.INSTANCE().getMusicPlayer().playMusicFromIndex(index);
            view.play(index);
        }
    }

    @Override
    public void playNext() {
        ZegoMusicPlayUtils.INSTANCE().next();
        view.play(-1);
    }

    @Override
    public void playPrevious() {
        ZegoMusicPlayUtils.INSTANCE().previous();
        view.play(-1);
    }
}
