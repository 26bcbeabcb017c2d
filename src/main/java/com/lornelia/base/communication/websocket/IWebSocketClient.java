package com.lornelia.base.communication.websocket;

/**
 * A websocket connection that can be opened, reopened, written to and closed.
 */
public interface IWebSocketClient {

    enum ReadyState {
        CONNECTING, OPEN, CLOSING, CLOSED
    }

    void cancel();

    boolean closeBySelf();

    void connect(String serverUrl);

    void reconnect();

    boolean sendObject(Object value);
}
