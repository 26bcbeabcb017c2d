package com.lornelia.gamestream.core.bean;

import java.io.Serializable;

/**
 * Login of a game that signs in through a third-party platform: the game's app key and the user
 * it runs for. Sent inside {@link ConfigInfo}.
 */
public class ThirdPartyGame implements Serializable, INoProguard {
    private String app_key;
    private GameConfig game_config;

    public ThirdPartyGame(String app_key, GameConfig game_config) {
        this.app_key = app_key;
        this.game_config = game_config;
    }

    public String getApp_key() {
        return app_key;
    }

    public GameConfig getGame_config() {
        return game_config;
    }

    public static class GameConfig implements Serializable, INoProguard {
        private String username;

        public GameConfig(String username) {
            this.username = username;
        }

        public String getUsername() {
            return username;
        }
    }
}
