/*
 * Gives empty defaults for the message, failure and connection callbacks, leaving onText and the
 * package-private send to subclasses such as WebSocketClient2.
 */
package com.lornelia.cloud.app.imwebsocket;

import okhttp3.Response;

public abstract class BaseWebSocketListener implements WebSocketListener {

    @Override
    public void onMessage(int i, String s) {

    }

    @Override
    public void onFailure(Throwable e, Response response) {

    }

    @Override
    public void connection() {

    }

    abstract boolean send(Object packet);
}
