package com.lanvivia.voicemodel.model;

import java.util.List;

/** Reply of the game list of the build-room dialog. */
public class GameListModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<GameBean> list;

        public List<GameBean> getList() {
            return list;
        }
    }
}
