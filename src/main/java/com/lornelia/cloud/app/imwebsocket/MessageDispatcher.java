/*
 * Lets MyWebSocketService hand each socket event, along with its ListenerRegistry, to a strategy
 * that delivers it to the registered listeners.
 */
package com.lornelia.cloud.app.imwebsocket;

import okhttp3.Response;

public interface MessageDispatcher {

    void dispatchMessage(int arg0, String arg1, ListenerRegistry registry);

    void dispatchFailure(Throwable e, Response response, ListenerRegistry registry);

    void dispatchText(String resp, ListenerRegistry registry);

    void attach(ListenerRegistry registry);

}
