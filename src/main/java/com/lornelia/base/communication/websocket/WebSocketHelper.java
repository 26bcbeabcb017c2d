/*
 * Builds the push-server WebSocket URL for an ip, using the test endpoint in develop or pre mode
 * and the release endpoint otherwise.
 */
package com.lornelia.base.communication.websocket;

import com.lornelia.base.components.AppInfo;

public class WebSocketHelper {
    private static WebSocketHelper Instance = new WebSocketHelper();
    private static final String RELEASE_WSS_URL = "wss://push.example/ipClient?ip=";//线上正式地址
    private static final String DEBUG_WSS_URL = "wss://push-test.example/ipClient?ip=";//线上测试地址

    public static String getWssUrl(String ip) {
        String wssUrl;
        if (AppInfo.isDevelopMode() || AppInfo.isPreMode()) {
            wssUrl = DEBUG_WSS_URL;
        } else {
            wssUrl = RELEASE_WSS_URL;
        }
        if (System.getProperty("backend.ws") != null) wssUrl = System.getProperty("backend.ws") + "ipClient?ip=";
        wssUrl += ip;
        return wssUrl;
    }

    public WebSocketHelper getInstance() {
        return Instance;
    }
}
