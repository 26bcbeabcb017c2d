/*
 * Wraps an OkHttpClient so that one WebSocket at a time can be opened, reconnected, written to and
 * closed, while a ready state is tracked. connect builds the request and starts the handshake,
 * which runs asynchronously, and sets the state to CONNECTING. The inner listener then moves the
 * state to OPEN, CLOSING or CLOSED as OkHttp reports events, and passes each event on to the
 * handler given at construction. reconnect reuses the last socket's request and listener, so
 * connect must have run at least once before it.
 */
package com.lornelia.base.communication.websocket;

import com.lornelia.gamestream.core.utils.GSLog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketClientImp implements IWebSocketClient {
    private static final String TAG = "WebSocketClientImp ";

    private final OkHttpClient mClient;
    /**
     * Optional template set through resetRequestBuilder; connect sets the URL on this same
     * builder, so anything else configured on it goes out with every connect.
     */
    private Request.Builder mRequestBuilder;
    private WebSocket mWebSocket;
    private IWebSocketClient.ReadyState mReadyState = IWebSocketClient.ReadyState.CLOSED;

    /**
     * Counts failures over this object's whole life, not per call: after two failures in earlier
     * connect calls, the first exception in a later call makes it 3 and is rethrown at once.
     */
    int connectIndex = 0;

    private WebSocketListener mWebSocketListener;
    private WebSocketClient.WebSocketHandler mWebSocketHandler;

    public WebSocketClientImp(OkHttpClient client, WebSocketClient.WebSocketHandler wsHandler) {
        mClient = client;
        mWebSocketHandler = wsHandler;
        connectIndex = 0;
    }

    @Override
    public void cancel() {
        if (mWebSocket != null) {
            mWebSocket.cancel();
        }
    }

    @Override
    public boolean closeBySelf() {
        // 1000 is the WebSocket normal-closure status code. OkHttp's close returns false if a
        // close is already under way or the socket is already gone, and this also returns false
        // when no socket exists.
        return mWebSocket != null && mWebSocket.close(1000, "Anormalclosure");
    }

    @Override
    public void connect(String serverUrl) {
        try{
            mWebSocketListener = new WebSocketListenerWrapper();
            // Without a stored builder a throwaway one is used; with one, url() changes the shared
            // builder, so it keeps the last URL.
            if (mRequestBuilder == null) {
                mWebSocket = mClient.newWebSocket(new Request.Builder().url(serverUrl).build(), mWebSocketListener);
            } else {
                mWebSocket = mClient.newWebSocket(mRequestBuilder.url(serverUrl).build(), mWebSocketListener);
            }
            // newWebSocket returns before the handshake ends; onOpen later sets OPEN, or onFailure
            // sets CLOSED.
            mReadyState = IWebSocketClient.ReadyState.CONNECTING;
        }catch (Exception e){
            // retry up to three times in total
            connectIndex++;
            // connectIndex is set to 0 only in the constructor. After the third exception this
            // object stops retrying and rethrows it, with the state unchanged, so the caller
            // reports the failure.
            if(connectIndex < 3){
                // Drops the failed listener and cancels whatever socket the field still holds
                // before the recursive attempt builds new ones.
                mWebSocketListener = null;
                cancel();
                connect(serverUrl);
            } else {
                throw e;
            }
        }


    }

    public IWebSocketClient.ReadyState getReadyState() {
        return mReadyState;
    }

    @Override
    public void reconnect() {
        // Allowed only from CLOSED, which is the start state and the state after onClosed or
        // onFailure; mWebSocket must be set by an earlier connect, since its request supplies the
        // URL and headers.
        if (mReadyState == IWebSocketClient.ReadyState.CLOSED) {
            mWebSocket = mClient.newWebSocket(mWebSocket.request(), mWebSocketListener);
            mReadyState = IWebSocketClient.ReadyState.CONNECTING;
        } else {
            GSLog.warning("WebSocketClientImp Cannot reconnect because status is error!");
        }
    }

    /**
     * Returns this for chaining; only the next connect reads it, because reconnect reuses the old
     * socket's request instead.
     */
    public WebSocketClientImp resetRequestBuilder(Request.Builder request) {
        mRequestBuilder = request;
        return this;
    }

    @Override
    public boolean sendObject(Object value) {
        // Overwritten in both branches. It is false with no socket, or when OkHttp refuses the
        // message because the socket is closing or closed or its outgoing buffer is full. Any
        // other type, null included, throws instead.
        boolean result = true;
        if (value instanceof String) {
            result = mWebSocket != null && mWebSocket.send((String) value);
        } else if (value instanceof ByteString) {
            result = mWebSocket != null && mWebSocket.send((ByteString) value);
        } else {
            throw new IllegalArgumentException("OkhttpWebSocketClient can only send String or ByteString");
        }

        return result;
    }

    /**
     * Inner class, so each callback can write the outer mReadyState; it does so before calling the
     * handler, so a handler that reads getReadyState sees the new state.
     */
    public class WebSocketListenerWrapper extends WebSocketListener {

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {

            GSLog.info(TAG + "webSocket: onClosed reason: " + reason);

            mReadyState = IWebSocketClient.ReadyState.CLOSED;
            mWebSocketHandler.preParseOnClosed(webSocket, code, reason);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {

            GSLog.info(TAG + "webSocket: onClosing reason: " + reason);

            mReadyState = IWebSocketClient.ReadyState.CLOSING;
            mWebSocketHandler.preParseOnClosing(webSocket, code, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // A failure can end the socket at any stage, including during the handshake, so the
            // state drops straight to CLOSED and reconnect is allowed again.
            mReadyState = IWebSocketClient.ReadyState.CLOSED;
            mWebSocketHandler.preParseOnFailure(webSocket, t, response);

            final String msg = null == t ? "" : " " + t.getMessage();
            GSLog.warning(TAG + "webSocket: onFailure response: " + response + " message: " + msg);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {

            GSLog.info(TAG + "webSocket: onMessage text: " + text);

            mWebSocketHandler.preParseOnMessage(webSocket, text);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {

            GSLog.info(TAG + "webSocket: onMessage bytes: " + bytes);

            mWebSocketHandler.preParseOnMessage(webSocket, bytes);
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {

            GSLog.info(TAG + "webSocket: onOpen: " + response);

            mWebSocket = webSocket;
            mReadyState = IWebSocketClient.ReadyState.OPEN;
            mWebSocketHandler.preParseOnOpen(webSocket, response);
        }
    }
}
