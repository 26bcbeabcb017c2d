package com.lornelia.cloud.app.accountassistant.bean;

import com.lornelia.cloud.util.INoProGuard;

import java.util.List;

/**
 * The account configs of all games (GatewayApi getGameConfigList), in g_list.
 */
public class GameConfigList implements INoProGuard {
    private List<GameConfigAccount> g_list;

    public List<GameConfigAccount> getG_list() {
        return g_list;
    }
}
