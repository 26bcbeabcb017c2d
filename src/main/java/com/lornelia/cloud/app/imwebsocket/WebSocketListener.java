/*
 * Callbacks for socket events, implemented by MyWebSocketService for forwarding and by
 * BaseWebSocketListener subclasses.
 */
package com.lornelia.cloud.app.imwebsocket;

import okhttp3.Response;

public interface WebSocketListener {
    void onMessage(int i, String s);
    void onFailure(Throwable e, Response response);
    void onText(String resp);
    void connection();
}
