/*
 * Same connection holder as WebSocketClientWrapper, but with its own client, stub, OkHttpClient
 * and connection flags. The call order is initOkhttpClient, then setWebSocketHandleStub, then
 * connect(host). The handler passes each socket event to the stub and updates isConnected and
 * hasConnected. Because all of these fields belong to this class, a link opened through an
 * instance of it does not show up in WebSocketClientWrapper's flags, and the reverse holds too.
 */
package com.lornelia.base.communication.websocket.business;

import com.lornelia.base.communication.websocket.AbstractWebSocketHandleStub;
import com.lornelia.base.communication.websocket.WebSocketClient;
import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.lornelia.gamestream.core.utils.GSLog;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

public class WebSocketClientWrapperIp {

    private static final String TAG = "WebSocket ClientWrapper ";

    private static final WebSocketClientWrapper INSTANCE = new WebSocketClientWrapper();

    private WebSocketClient mWebSocketClient;
    private AbstractWebSocketHandleStub mWebSocketHandleStub;

    private OkHttpClient innerOkhttpClient;

    private boolean isConnected = false;

    public static WebSocketClientWrapper getInstance() {
        return INSTANCE;
    }

    public void connect(String host) {

        // initOkhttpClient must run first; otherwise connect fails here before any client is
        // built.
        if(null == innerOkhttpClient){
            throw new IllegalStateException("Not initialized OkhttpClient");
        }

        mWebSocketClient = new WebSocketClient(innerOkhttpClient, host, mWebSocketHandler);

        // A client built while no stub is set is stored but never started, so send then reaches a
        // socket that was never opened.
        if (mWebSocketHandleStub != null) {
            mWebSocketClient.connect();
        }

    }

    public void disConnect() {
        if (null != mWebSocketClient) {
            mWebSocketClient.disConnect();
        }
        // Cleared even when no client exists, so hasConnected reads false until the next open
        // event.
        isConnected = false;
        new StringBuilder().append("isconnect13 = ").append(isConnected);
        hasConnected = false;
    }

    public AbstractWebSocketHandleStub getWebSocketHandleStub() {
        return mWebSocketHandleStub;
    }

    /**
     * Static: one value for all instances of this class, kept apart from WebSocketClientWrapper's
     * own flag.
     */
    private static boolean hasConnected = false;
    public boolean hasConnected() {
        return hasConnected;
    }

    public void initOkhttpClient(OkHttpClient client) {
        innerOkhttpClient = client;
    }

    public boolean isConnected() {
        new StringBuilder().append("isconnect14 = ").append(isConnected);
        return isConnected;
    }

    /**
     * False before connect; after it, the answer comes from the current WebSocketClient.
     */
    public boolean isSocketExist() {
        return null != mWebSocketClient && mWebSocketClient.isSocketExist();
    }


    public boolean send(Object value) {
        // Logs every value, including calls made before any client exists.
        GSLog.info(TAG + " send: " + value);

        // connect(host) must have run first. With no client this returns false.
        if (null == mWebSocketClient) {
            return false;
        }
        return mWebSocketClient.send(value);
    }

    public void setWebSocketHandleStub(AbstractWebSocketHandleStub wsHandleStub) {
        mWebSocketHandleStub = wsHandleStub;

        if (mWebSocketHandleStub != null) {
            mWebSocketHandleStub.initListener();
        }
    }

    /**
     * The stub is read when each event arrives, so a stub installed after connect still gets the
     * later events.
     */
    private WebSocketClient.WebSocketHandler mWebSocketHandler = new WebSocketClient.WebSocketHandler() {
        @Override
        public void preParseOnClosed(WebSocket webSocket, int code, String reason) {
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleCloseInfo(webSocket, code, reason);
            }
            isConnected = false;
            new StringBuilder().append("isconnect11 = ").append(isConnected);
        }

        @Override
        public void preParseOnClosing(WebSocket webSocket, int code, String reason) {
            // A closing event leaves isConnected true; only the closed event or a failure clears
            // it.
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleCloseInfo(webSocket, code, reason);
            }
        }

        @Override
        public void preParseOnFailure(WebSocket webSocket, Throwable t, Response response) {
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleFailure(webSocket, t, response);
            }
            // hasConnected is left true here, so after a failure it still reports the earlier open
            // until disConnect runs.
            isConnected = false;
            new StringBuilder().append("isconnect12 = ").append(isConnected);
        }

        @Override
        public void preParseOnMessage(WebSocket webSocket, String text) {
            if (mWebSocketHandleStub != null) {
                mWebSocketHandleStub.handleMessage(webSocket, text);
            }
        }

        @Override
        public void preParseOnOpen(WebSocket webSocket, Response response) {
            if (mWebSocketHandleStub != null) {
                // handleConnect runs before the flags are set, so a stub that calls isConnected
                // from inside it still sees false.
                mWebSocketHandleStub.handleConnect(webSocket, response);
                isConnected = true;
                hasConnected = true;
                new StringBuilder().append("isconnect10 = ").append(isConnected);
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
