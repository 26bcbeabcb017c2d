/*
 * init must run before anything else, because it stores the Application that the manager's start
 * passes on. stopClient goes through getInstance, so it creates and stops a fresh client if none
 * exists.
 */
package com.lornelia.cloud.app.imwebsocket;

import android.app.Application;

public class ImWebSocketInit {

    public static void init(Application application) {
        AppContext.application = application;
        AppWebSocketManager.getInstance().start();
    }

    public static void stopClient(Application application) {
        WebSocketClient2.getInstance(application).stop();
    }


}
