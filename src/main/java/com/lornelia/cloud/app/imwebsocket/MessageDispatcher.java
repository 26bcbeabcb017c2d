package com.lornelia.cloud.app.imwebsocket;

import okhttp3.d0_2;

/**
 * Forwards each socket event to every listener in the given registry.
 */
public interface MessageDispatcher {

    void dispatchMessage(int arg0, String arg1, ListenerRegistry registry);

    void dispatchFailure(Throwable e, d0_2 response, ListenerRegistry registry);

    void dispatchText(String resp, ListenerRegistry registry);

    void attach(ListenerRegistry registry);

}
