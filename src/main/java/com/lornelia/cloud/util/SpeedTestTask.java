/*
 * Each start() runs one connect attempt on its own thread. The attempt writes its outcome into the
 * target and then posts the target to the main thread. The stop flag set by stop() only decides
 * whether that post reaches the callback.
 */
package com.lornelia.cloud.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Measures the delay to a server: the time a TCP connection to its ip and port takes. The
 * callback gets the target back on the main thread, its result the delay in ms, or null when
 * the connection failed.
 */
public class SpeedTestTask {
    /**
     * Caps the wait, so an unreachable host gives a null result after about 3 s instead of holding
     * the thread.
     */
    private static final int CONNECT_TIMEOUT_MS = 3000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ResultCallback callback;
    /**
     * Volatile because stop() is called on the caller's thread while the check runs inside the
     * main-thread post; each start() clears it again.
     */
    private volatile boolean stopped;

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void start(final TestTarget target) {
        stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket socket = new Socket()) {
                    long begin = SystemClock.elapsedRealtime();
                    // A port that is not a number throws here and is caught below, so the result
                    // is null, as for a failed connect.
                    socket.connect(new InetSocketAddress(target.ip, Integer.parseInt(target.port)),
                            CONNECT_TIMEOUT_MS);
                    // A connect that ends 42 ms after begin stores "42ms".
                    target.result = (SystemClock.elapsedRealtime() - begin) + "ms";
                } catch (Exception e) {
                    target.result = null;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // After stop(), the result is dropped here, though the target still holds
                        // it.
                        if (!stopped && callback != null) {
                            callback.onResult(target);
                        }
                    }
                });
            }
        }, "SpeedTestTask").start();
    }

    public void stop() {
        stopped = true;
    }

    public interface ResultCallback {
        void onResult(TestTarget target);
    }

    public static class TestTarget {
        private final String ip;
        private final String port;
        private volatile String result;

        public TestTarget(String ip, String port) {
            this.ip = ip;
            this.port = port;
        }

        public String getResult() {
            return result;
        }
    }
}
