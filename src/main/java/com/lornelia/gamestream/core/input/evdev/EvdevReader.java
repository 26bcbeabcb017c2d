/*
 * Captures raw mouse and keyboard input through a native helper run with su, and acts as a cursor
 * controller. The first hideCursor starts a reader thread. It opens a loopback-free server socket
 * on a free port, launches the helper with that port, accepts one connection and then decodes
 * event records from it. Relative motion and scroll are gathered until a sync event and then sent
 * to the sink, buttons map to fixed indices, and other keys are translated by EvdevKeyMap. Later
 * showCursor and hideCursor calls write a single byte (1 or 2) to the helper, and reset tears down
 * the sockets, the process and the thread.
 */
package com.lornelia.gamestream.core.input.evdev;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Looper;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.input.cursor.CursorControllerBase;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class EvdevReader extends CursorControllerBase {
    /**
     * The thread sets process, socket and streams, while callers on other threads read them in
     * reset, showCursor and hideCursor.
     */
    private final EvdevEventSink listener;
    private final String nativeLibDir;

    private Process process;
    private ServerSocket serverSocket;
    private Socket socket;
    private InputStream inputStream;
    private OutputStream outputStream;
    private boolean stopped = false;
    /**
     * Set by the first hideCursor and never cleared, so the reader thread is started at most once
     * per instance.
     */
    private boolean started = false;
    private Activity activity;

    public EvdevReader(Activity activityContext, EvdevEventSink listener) {
        this.listener = listener;
        activity = activityContext;
        ApplicationInfo appInfo = activityContext.getApplicationInfo();
        // The helper binary is looked up in the app's native library directory.
        this.nativeLibDir = appInfo.nativeLibraryDir;
    }

    private final Thread readerThread = new Thread() {
        public void run() {
            try {
                // Port 0 lets the system choose a free port, and a backlog of 1 matches the single
                // helper connection.
                serverSocket = new ServerSocket(0, 1);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // The command is the helper path followed by the chosen port as its only argument.
            String command = nativeLibDir + File.separatorChar + "libdlev.so " +
                    serverSocket.getLocalPort();
            // From Nougat on, the command is passed to su -c; older versions start an su shell and
            // write the command to its stdin. If either path fails, the user gets the not-rooted
            // toast and the thread ends before any connection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    process = Runtime.getRuntime().exec("su -c " + command);
                } catch (IOException e) {
                    showNotRootedTip();
                    e.printStackTrace();
                    return;
                }
            } else {
                ProcessBuilder pb = new ProcessBuilder("su");
                // Merges the shell's stderr into its stdout.
                pb.redirectErrorStream(true);
                try {
                    process = pb.start();
                } catch (IOException e) {
                    showNotRootedTip();
                    e.printStackTrace();
                    return;
                }

                DataOutputStream dataOutputStream = new DataOutputStream(process.getOutputStream());
                try {
                    dataOutputStream.writeBytes(command + "\n");
                    dataOutputStream.flush();
                } catch (IOException e) {
                    showNotRootedTip();
                    e.printStackTrace();
                    return;
                }
            }
            GSLog.info("Waiting for EvdevReader connection to port: " + serverSocket.getLocalPort());
            try {
                // Blocks until the helper connects; if reset closes the server socket first,
                // accept throws and the thread returns.
                socket = serverSocket.accept();
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            GSLog.info("EvdevReader connected from port " + socket.getPort());

            // These values persist across loop passes until a sync event flushes them.
            byte scrollClicks = 0;
            int deltaX = 0;
            int deltaY = 0;

            // The loop also ends on a read error or a too-short record, which is how closing the
            // socket in reset unblocks it.
            while (!isInterrupted() && !stopped) {
                EvdevEvent evt;

                try {
                    evt = EvdevEventReader.readEvent(inputStream);
                } catch (IOException e) {
                    break;
                }

                if (evt == null) {
                    break;
                }

                switch (evt.type) {
                    case 0: // EV_SYN
                        // Example: relative code 0 with value 5, code 1 with value -3, then sync
                        // calls onMouseMove(5, -3) and zeroes both. Deltas are assigned, not
                        // added, so a second code-0 event before sync replaces the first.
                        if (deltaX != 0 || deltaY != 0) {
                            listener.onMouseMove(deltaX, deltaY);
                            deltaX = 0;
                            deltaY = 0;
                        }

                        if (scrollClicks != 0) {
                            listener.onScroll(scrollClicks);
                            scrollClicks = 0;
                        }
                        break;

                    case 1: // EV_KEY
                        switch (evt.code) {
                            case 272: // BTN_LEFT
                                // Left, middle and right map to indices 1, 2 and 3; any nonzero
                                // value counts as down.
                                listener.onMouseButton(1, evt.value != 0);
                                break;
                            case 273: // BTN_RIGHT
                                listener.onMouseButton(3, evt.value != 0);
                                break;
                            case 274: // BTN_MIDDLE
                                listener.onMouseButton(2, evt.value != 0);
                                break;
                            case 275: // BTN_SIDE
                            case 276: // BTN_EXTRA
                            case 277: // BTN_FORWARD
                            case 278: // BTN_BACK
                            case 279: // BTN_TASK
                                // Ignored
                                break;
                            default:
                                short translated = EvdevKeyMap.mapKeyCode(evt.code);
                                // A translation of 0 means the key has no mapping, and the event
                                // is dropped.
                                if (translated != 0) {
                                    listener.onKeyEvent(evt.value != 0, translated);
                                }
                                break;
                        }
                        break;

                    case 2: // EV_REL
                        switch (evt.code) {
                            // Codes 0 and 1 feed the X and Y deltas and code 8 feeds the scroll
                            // count; other relative codes and event types are ignored.
                            case 0:
                                deltaX = evt.value;
                                break;

                            case 1:
                                deltaY = evt.value;
                                break;

                            case 8:
                                // The cast keeps only the low 8 bits of the value.
                                scrollClicks = (byte)evt.value;
                                break;
                        }
                        break;
                }
            }
        }
    };

    private void showNotRootedTip() {
        // Called from the reader thread, so the toast is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.getInstance().show(activity.getResources().getString(R.string.dl_device_not_rooted_tip));
            }
        });
    }

    public static boolean isDeviceRooted() {
        // Returns a stored preference (default false) and does not probe the device.
        return SPController.getInstance().getBooleanValue("key_whether_the_device_is_root",false);
    }

    @Override
    public void reset() {
        // Before the first hideCursor there is no thread or socket to tear down.
        if (!started) {
            return;
        }

        // Setting stopped and interrupting only end the loop at its next check. Closing the
        // sockets and streams is what unblocks a pending accept or read, so that work must happen
        // before the join below.
        stopped = true;
        readerThread.interrupt();
        runOffMainThread(new Runnable() {
            @Override
            public void run() {
                if (serverSocket != null) {
                    try {
                        serverSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Ends the helper process, which also ends its side of the connection.
        if (process != null) {
            process.destroy();
        }

        try {
            // Waits for the reader thread to exit, and an interrupt of this wait is ignored.
            readerThread.join();
        } catch (InterruptedException ignored) {}
    }

    @Override
    public void showCursor() {
        runOffMainThread(new Runnable() {
            @Override
            public void run() {
                // The byte is sent only while the reader is running and connected; earlier calls
                // are dropped.
                if (started && !stopped && outputStream != null) {
                    try {
                        outputStream.write(1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void hideCursor() {
        // The first call only starts the reader thread and sends no byte. Each later call writes
        // 2, provided reset has not run and the connection exists.
        if (!started) {
            readerThread.start();
            started = true;
        }
        else {
            runOffMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!stopped && outputStream != null) {
                        try {
                            outputStream.write(2);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private void runOffMainThread(Runnable r) {
        // On the main thread, the work runs on a new thread but the caller still waits for it
        // through join. On any other thread, it runs inline.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            Thread thr = new Thread(r);
            thr.start();

            try {
                thr.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        else {
            r.run();
        }
    }
}
