/*
 * Keeps one IM socket for each start. A Handler on the private HandlerThread opens, closes and
 * writes to a SocketConnection, so those socket calls all run on that thread. The socket's
 * callbacks arrive here on the socket's own threads, which is why state and closed are volatile;
 * they update state and pass on to the one listener given to setListener. setListener and start
 * must come before the first event, because getHandler returns null until start and the callbacks
 * call the listener directly. A close is final: closed stays true and the thread quits.
 */
package com.lornelia.cloud.app.imwebsocket;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import okhttp3.Response;

/**
 * MyWebSocketService's IM socket, run on a thread of its own. Its handler takes what 0 (connect),
 * 2 (close) and 3 (send the message's obj). State: 0 closed, 1 connecting, 2 open; a
 * ConnectionMonitor connects while it is 0, at the start and after each failure.
 */
public class ImWebSocketThread implements WebSocketListener {

    private final HandlerThread thread = new HandlerThread("imWebSocket");
    private volatile Handler handler;
    private volatile int state;
    private volatile boolean closed;
    private WebSocketListener listener;
    private SocketConnection socket;
    private ConnectionMonitor monitor;

    public void setListener(WebSocketListener listener) {
        this.listener = listener;
    }

    public void start() {
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A connect runs only from state 0 and before any close. A repeated 0 message
                // while connecting or open does nothing, and state 1 holds until connection() or
                // onFailure moves it on.
                if (msg.what == 0 && state == 0 && !closed) {
                    state = 1;
                    socket = new SocketConnection(AppContext.application, ImWebSocketThread.this);
                    socket.connect();
                } else if (msg.what == 2) {
                    // closed is set before the socket is dropped, so a failure reported afterwards
                    // no longer restarts the monitor.
                    closed = true;
                    monitor.release();
                    if (socket != null) {
                        socket.disconnect();
                    }
                    state = 0;
                    // quitSafely lets messages that are already due run, then stops the looper;
                    // messages sent later are not handled.
                    thread.quitSafely();
                } else if (msg.what == 3 && socket != null) {
                    socket.send(msg.obj);
                }
            }
        };
        monitor = new ConnectionMonitor(this);
        monitor.resetLoop();
    }

    public Handler getHandler() {
        return handler;
    }

    public int getState() {
        return state;
    }

    public boolean isConnected() {
        return state == 2;
    }

    @Override
    public void connection() {
        state = 2;
        listener.connection();
    }

    @Override
    public void onFailure(Throwable e, Response response) {
        state = 0;
        listener.onFailure(e, response);
        if (!closed) {
            monitor.resetLoop();
        }
    }

    @Override
    public void onText(String resp) {
        listener.onText(resp);
    }

    @Override
    public void onMessage(int i, String s) {
        listener.onMessage(i, s);
    }
}
