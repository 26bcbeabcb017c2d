package com.lornelia.games.communication.dlstream.rstp;

import android.text.TextUtils;

import com.lornelia.games.communication.dlstream.rstp.io.data.TestData;
import com.lornelia.gamestream.core.utils.GsonUtil;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * Opens a WebSocket to ip:port and sends one test command once it is open. The listener gets true
 * when a text reply parses to a non-zero service. It gets false on failure, on any other reply,
 * or on a close with a code other than 1000.
 */
public class RtspConnectionTester {


    /**
     * Set on each connect and read by every callback; when it is null, every result is dropped
     * without notice.
     */
    private OnRtspConnectionTesterListener mListener;

    private WebSocket mWebSocket;

    public RtspConnectionTester() {

    }


    /**
     * Sends one newline-terminated JSON line with service 100 and index 0; only the open callback
     * calls it, so one probe goes out per connection.
     */
    private void doTest(WebSocket webSocket) {
        String cmd = "{\"service\":100, \"index\":0}" + "\n";
        webSocket.send(cmd);
    }


    public void connect(String ip, int port, OnRtspConnectionTesterListener listener) {
        mListener = listener;
        // A new client is built for each call, and connect, read and write each give up after 2
        // seconds, so an unreachable host ends quickly in onFailure and a false result.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.SECONDS)
                .writeTimeout(2, TimeUnit.SECONDS)
                .build();

        WebSocketListener wsListener = new WebSocketListener() {

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                doTest(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                if (mListener != null) {
                    mListener.onTestResult(false);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                // Replies without "service", or that fail to parse, report false and the socket
                // is closed.
                if (!TextUtils.isEmpty(text) && text.contains("service")) {
                    // The substring check filters before parsing: a reply like {"service":100}
                    // goes on to Gson, while {"ok":1} skips straight to the false report.
                    TestData testData = null;
                    // A parse error is swallowed and leaves testData null, which falls through to
                    // the false report below.
                    try {
                        testData = GsonUtil.getGson().fromJson(text, TestData.class);
                    } catch (Exception e) {

                    }
                    if (testData != null && testData.getService() != 0) {
                        if (mListener != null) {
                            mListener.onTestResult(true);
                        }
                        if (webSocket != null) {
                            // Code 1000 is the WebSocket normal-closure code and the one code the
                            // close callbacks ignore, so a result already sent here is not
                            // followed by a false from them for that code.
                            webSocket.close(1000, "Anormal" + "closure");
                        }
                        return;
                    }
                }
                if (mListener != null) {
                    mListener.onTestResult(false);
                }
                webSocket.close(1000, "Anormal" + "closure");
            }

            // Binary replies are ignored: no result is reported and the socket is not closed here.
            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
            }

            // onClosing and onClosed both report false for a code other than 1000, so one abnormal
            // close can reach the listener twice.
            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                if (mListener != null && code != 1000) {
                    mListener.onTestResult(false);
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                if (mListener != null && code != 1000) {
                    mListener.onTestResult(false);
                }
            }
        };
        String url = String.format(Locale.ENGLISH, "ws://%s:%d", ip, port);
        Request request = new Request.Builder()
                .url(url)
                .build();
        // Returns at once; the handshake and every callback above run asynchronously.
        mWebSocket = okHttpClient.newWebSocket(request, wsListener);
    }

    public interface OnRtspConnectionTesterListener {
        void onTestResult(boolean result);
    }
}
