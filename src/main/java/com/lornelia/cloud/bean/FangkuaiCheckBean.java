package com.lornelia.cloud.bean;

import java.util.List;

/**
 * The block-game check of a product: code 108 asks for authorisation at url; gameInfo holds the
 * game's start postfixes.
 */
public class FangkuaiCheckBean {

    private int code;
    private String url;
    private GameInfo gameInfo;

    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public static class GameInfo {
        private List<String> game_postfix;

        public List<String> getGame_postfix() {
            return game_postfix;
        }
    }
}
