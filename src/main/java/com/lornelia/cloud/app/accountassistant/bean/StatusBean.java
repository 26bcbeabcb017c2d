package com.lornelia.cloud.app.accountassistant.bean;

import com.lornelia.cloud.util.INoProGuard;

/**
 * A game's shelf status (GatewayApi getGameStatus): 1 means the game is on offer.
 */
public class StatusBean implements INoProGuard {
    private int status;

    public int getStatus() {
        return status;
    }
}
