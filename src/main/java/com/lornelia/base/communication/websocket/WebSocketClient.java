/*
 * Wraps one WebSocket connection to a fixed URL over a caller-supplied OkHttpClient, passing
 * events to a WebSocketHandler. connect creates a WebSocketClientImp and starts it, turning any
 * exception into a failure callback; disConnect closes and drops it, and send forwards objects
 * only while a socket is held. ConnectFailCode lists the numeric codes that the close-text table
 * in AbstractWebSocketHandleStub maps to messages.
 */
package com.lornelia.base.communication.websocket;

import com.lornelia.gamestream.core.utils.GSLog;

import javax.net.ssl.TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

public class WebSocketClient {

    private static final String TAG = "WebSocketClient";
    public static class ConnectFailCode {
        public static final int RECEIVE_NO_REPLAY_FROM_SERVER                   = 0x1;
        public static final int BAD_HEADER                                      = 0x2;
        public static final int NO_HEADER                                       = 0x3;
        public static final int EOF_EXCEPTION                                   = 0x4;
        public static final int SSL_EXCEPTION                                   = 0x5;
        public static final int SOCKET_TIME_OUT                                 = 0x6;
        public static final int HTTP_STATUS_ERROR                               = 0x7;
        public static final int CLOSE_BY_SELF                                   = 0x8;
        public static final int UNKNOWN                                         = 0x9;
        public static final int LOGIN_FAIL                                      = 751;
        public static final int CONNECTION_REFUSE                               = 744;
        public static final int EXIST_CONNECTION                                = 747;
        public static final int NONE                                            = 0x0;
    }

    private final String mUrl;
    private final WebSocketHandler mWebSocketHandler;

    private WebSocketClientImp mSocket;
    private OkHttpClient mOkhttpClient;

    /**
     * Callbacks for each socket event, before any parsing; open, failure, text and binary frames,
     * closing and closed each have their own method.
     */
    public interface WebSocketHandler {
        void preParseOnOpen(WebSocket webSocket,Response response);
        void preParseOnFailure(WebSocket webSocket, Throwable t, Response response);
        void preParseOnMessage(WebSocket webSocket, String text);
        void preParseOnMessage(WebSocket webSocket, ByteString bytes);
        void preParseOnClosing(WebSocket webSocket, int code, String reason);
        void preParseOnClosed(WebSocket webSocket, int code, String reason);
    }



    public WebSocketClient(OkHttpClient okhttpClientinstance,String url,WebSocketHandler handler) {
        mOkhttpClient = okhttpClientinstance;
        mUrl = url;
        mWebSocketHandler = handler;
    }

    private static TrustManager[] sTrustManager;

    public static void setTrustManager(TrustManager[] trustManager) {
        sTrustManager = trustManager;
    }
    /**
     * Each call builds a new WebSocketClientImp and stores it before connecting. If construction
     * or connecting throws, the handler gets preParseOnFailure with null socket and response;
     * errCode only marks that this happened and is not passed on.
     */
    public void connect() {
        int errCode = ConnectFailCode.NONE;
        Throwable exception = null;
        try {
            mSocket = new WebSocketClientImp(mOkhttpClient,mWebSocketHandler);
            mSocket.connect(mUrl);
        } catch (Exception e) {
            errCode = ConnectFailCode.UNKNOWN;
            exception = new Throwable(e);
        }
        if (errCode != ConnectFailCode.NONE) {
            mWebSocketHandler.preParseOnFailure(null,exception,null);
        }
    }


    /**
     * Closes the socket and clears the reference; a second call does nothing.
     */
    public void disConnect() {
        if (mSocket != null) {
            mSocket.closeBySelf();
            mSocket = null;
        }
    }


    public WebSocketHandler getListener() {
        return mWebSocketHandler;
    }

    /**
     * True from the moment connect has created the wrapper until disConnect, even if connecting
     * then threw.
     */
    public boolean isSocketExist() {
        return mSocket != null;
    }

    /**
     * Returns false without a socket; otherwise it returns whatever sendObject reports.
     */
    public boolean send(Object object) {
        if (mSocket != null) {
            return mSocket.sendObject(object);
        } else {
            GSLog.info(TAG + "Socket not connected");
        }
        return false;
    }
}
