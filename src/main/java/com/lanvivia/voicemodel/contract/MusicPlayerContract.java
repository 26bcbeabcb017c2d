/*
 * Music player contract: the presenter plays by list position, pauses, steps to the next or
 * previous track and searches; the view mirrors play, pause and search.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;

public interface MusicPlayerContract {
    interface Presenter {
        void play(int currPlayPosition);

        void pause();

        void playNext();

        void playPrevious();

        void search();
    }

    interface View extends BaseView {
        void pause();

        void play(int currPlayPosition);

        void search();
    }
}
