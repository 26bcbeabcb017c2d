/*
 * Holds a single process-wide connection. A caller installs an OkHttpClient with initOkhttpClient
 * and a stub with setWebSocketHandleStub, then calls connect, which builds a WebSocketClient
 * around the handler below. That handler passes every socket event to the current stub and keeps
 * two flags: isConnected for the present link, and hasConnected for whether an open has happened
 * since the last disConnect. send, isSocketExist and disConnect hand off to the current client,
 * and before connect they do nothing or return false.
 */
package com.lornelia.base.communication.websocket;

import com.lornelia.gamestream.core.utils.GSLog;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

public class WebSocketClientWrapper {

    private static final String TAG = "WebSocket ClientWrapper ";

    private static final WebSocketClientWrapper INSTANCE = new WebSocketClientWrapper();

    private WebSocketClient mWebSocketClient;
    private AbstractWebSocketHandleStub mWebSocketHandleStub;

    private OkHttpClient innerOkhttpClient;

    /**
     * Set true only by an open event while a stub is installed; cleared by a close, a failure or
     * disConnect, but not by a closing event.
     */
    private boolean isConnected = false;

    public static WebSocketClientWrapper getInstance() {
        return INSTANCE;
    }

    public void connect(String host) {

        if(null == innerOkhttpClient){
            throw new IllegalStateException("Not initialized OkhttpClient");
        }

        // Each call replaces the stored client, so later send and disConnect calls reach only the
        // newest one.
        mWebSocketClient = new WebSocketClient(innerOkhttpClient, host, mWebSocketHandler);

        // Without a stub the client is built but never started, so setWebSocketHandleStub must
        // come before connect for a link to open.
        if (mWebSocketHandleStub != null) {
            mWebSocketClient.connect();
        }

    }

    public void disConnect() {
        if (null != mWebSocketClient) {
            mWebSocketClient.disConnect();
        }
        isConnected = false;
        new StringBuilder().append("isconnect3 = ").append(isConnected);
        hasConnected = false;
    }

    public AbstractWebSocketHandleStub getWebSocketHandleStub() {
        return mWebSocketHandleStub;
    }

    /**
     * Static, unlike isConnected, so one value is shared by every instance of this class.
     */
    private static boolean hasConnected = false;
    public boolean hasConnected() {
        return hasConnected;
    }

    public void initOkhttpClient(OkHttpClient client) {
        innerOkhttpClient = client;
    }

    public boolean isConnected() {
        new StringBuilder().append("isconnect4 = ").append(isConnected);
        return isConnected;
    }

    public boolean isSocketExist() {
        return null != mWebSocketClient && mWebSocketClient.isSocketExist();
    }


    public boolean send(Object value) {
        GSLog.info(TAG + " send: " + value);

        // With no client yet, this returns false without sending.
        return null != mWebSocketClient && mWebSocketClient.send(value);
    }

    public void setWebSocketHandleStub(AbstractWebSocketHandleStub wsHandleStub) {
        mWebSocketHandleStub = wsHandleStub;

        if (mWebSocketHandleStub != null) {
            // A null argument just detaches the current stub; events then only update the flags.
            mWebSocketHandleStub.initListener();
        }
    }

    /**
     * Reads mWebSocketHandleStub when each event arrives, so replacing the stub sends later events
     * from the same client to the new one.
     */
    private WebSocketClient.WebSocketHandler mWebSocketHandler = new WebSocketClient.WebSocketHandler() {
        @Override
        public void preParseOnClosed(WebSocket webSocket, int code, String reason) {
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleCloseInfo(webSocket, code, reason);
            }
            isConnected = false;
            new StringBuilder().append("isconnect1 = ").append(isConnected);
        }

        @Override
        public void preParseOnClosing(WebSocket webSocket, int code, String reason) {
            // Both the closing and the closed event go to handleCloseInfo, so a stub can be told
            // of one close twice.
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleCloseInfo(webSocket, code, reason);
            }
        }

        @Override
        public void preParseOnFailure(WebSocket webSocket, Throwable t, Response response) {
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleFailure(webSocket, t, response);
            }
            isConnected = false;
            new StringBuilder().append("isconnect2 = ").append(isConnected);
        }

        @Override
        public void preParseOnMessage(WebSocket webSocket, String text) {
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleMessage(webSocket, text);
            }
        }

        @Override
        public void preParseOnOpen(WebSocket webSocket, Response response) {
            // With no stub installed an open changes neither flag, so isConnected stays false.
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleConnect(webSocket, response);
                isConnected = true;
                hasConnected = true;
                new StringBuilder().append("isconnect0 = ").append(isConnected);
            }
        }

        @Override
        public void preParseOnMessage(WebSocket webSocket, ByteString bytes) {
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleMessage(webSocket, bytes);
            }
        }
    };

    public void connect(String host, boolean hardcode) {
    }
}
