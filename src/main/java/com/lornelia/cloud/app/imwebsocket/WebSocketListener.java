package com.lornelia.cloud.app.imwebsocket;

import okhttp3.d0_2;

/**
 * Socket callbacks. WebSocketClient2 treats connection() as a completed connect.
 */
public interface WebSocketListener {
    void onMessage(int i, String s);
    void onFailure(Throwable e, d0_2 response);
    void onText(String resp);
    void connection();
}
