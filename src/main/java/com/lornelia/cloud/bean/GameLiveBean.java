package com.lornelia.cloud.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The live state of games on the home page: live room count and player count, each keyed by
 * product code.
 */
public class GameLiveBean {

    private Map<String, String> gameRoomNum = new HashMap<>();
    private Map<String, String> gameUserNum = new HashMap<>();

    public Map<String, String> getGameRoomNum() {
        return gameRoomNum;
    }

    public Map<String, String> getGameUserNum() {
        return gameUserNum;
    }
}
