package com.lornelia.base.io.data;

import java.util.HashMap;

/**
 * Told what a background connection (the push websocket) brought: preRefresh before the data is
 * worked out, refresh with it (type 0 opened, 1 closed, 2 message).
 */
public interface BackgroundDataObserver {

    void refresh(int type, HashMap<String, Object> body);

    void preRefresh(int type);
}
