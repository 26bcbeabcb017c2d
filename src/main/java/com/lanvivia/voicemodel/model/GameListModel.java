package com.lanvivia.voicemodel.model;

import java.util.List;

/** The game list of the build-room dialog. */
public class GameListModel {
    private List<GameBean> data;

    public List<GameBean> getData() {
        return data;
    }
}
