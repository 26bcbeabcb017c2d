package com.lornelia.cloud.app.imwebsocket;

import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okio.ByteString;

/**
 * The IM socket itself: opens it, hands what arrives to the listener (connection() once open,
 * onText for text, onFailure) and sends frames. The address is the system property "backend.ws"
 * followed by "im"; without it nothing is opened and sends fail.
 */
public class SocketConnection {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final WebSocketListener listener;
    private WebSocket webSocket;

    public SocketConnection(Context context, WebSocketListener listener) {
        this.listener = listener;
    }

    public void connect() {
        String base = System.getProperty("backend.ws");
        if (base == null) {
            return;
        }
        webSocket = CLIENT.newWebSocket(new Request.Builder().url(base + "im").build(), new okhttp3.WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                listener.connection();
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                listener.onText(text);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                listener.onFailure(t, response);
            }
        });
    }

    /**
     * Sends a binary frame for a ByteString and a text frame for anything else.
     */
    public boolean send(Object packet) {
        if (webSocket == null) {
            return false;
        }
        return packet instanceof ByteString ? webSocket.send((ByteString) packet) : webSocket.send(String.valueOf(packet));
    }

    public void disconnect() {
        if (webSocket != null) {
            webSocket.close(1000, null);
            webSocket = null;
        }
    }
}
