/*
 * One ranking list: each GameInfo has the name and icon of its row and a jump_link target.
 */
package com.lornelia.cloud.bean;

import java.util.List;

/**
 * A ranking list of games.
 */
public class GameRankBeanNew {

    private List<GameInfo> list;

    public List<GameInfo> getList() {
        return list;
    }

    public static class GameInfo {

        private String game_name;
        private String game_icon;
        /**
         * jump_link is a plain string; nothing here checks its form or scheme.
         */
        private String jump_link;

        public String getGame_name() {
            return game_name;
        }

        public String getGame_icon() {
            return game_icon;
        }

        public String getJump_link() {
            return jump_link;
        }
    }
}
