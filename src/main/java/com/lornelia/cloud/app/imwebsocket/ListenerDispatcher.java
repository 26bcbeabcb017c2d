package com.lornelia.cloud.app.imwebsocket;

import okhttp3.Response;

/**
 * Hands each socket event to every listener of the registry (to a copy of its list, so a listener
 * may leave meanwhile).
 */
public class ListenerDispatcher implements MessageDispatcher {

    @Override
    public void dispatchMessage(int arg0, String arg1, ListenerRegistry registry) {
        for (WebSocketListener listener : registry.getListeners()) {
            listener.onMessage(arg0, arg1);
        }
    }

    @Override
    public void dispatchFailure(Throwable e, Response response, ListenerRegistry registry) {
        for (WebSocketListener listener : registry.getListeners()) {
            listener.onFailure(e, response);
        }
    }

    @Override
    public void dispatchText(String resp, ListenerRegistry registry) {
        for (WebSocketListener listener : registry.getListeners()) {
            listener.onText(resp);
        }
    }

    @Override
    public void attach(ListenerRegistry registry) {
        for (WebSocketListener listener : registry.getListeners()) {
            listener.connection();
        }
    }
}
