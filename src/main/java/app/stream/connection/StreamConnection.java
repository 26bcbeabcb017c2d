/*
 * Drives one streaming session through the native GameStreamBridge. The constructor gathers ports,
 * session key and sizes from the app description, preferences and StreamConfig into a
 * StreamSettings. connectAsync then starts the bridge on a worker thread, the send methods forward
 * input to it, and disconnect tears it down. A static one-permit semaphore makes sessions across
 * all instances run one at a time: connectAsync takes the permit before starting and keeps it only
 * on a zero result, and disconnect gives it back. Bridge setup, start and teardown all run while
 * holding the GameStreamBridge.class monitor.
 */
package app.stream.connection;

import android.content.Context;

import app.stream.media.decoder.MediaDecoder;
import app.stream.media.output.MediaOutput;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.games.communication.jni.GameStreamBridge;
import com.lornelia.gamestream.core.utils.GSLog;

import java.util.concurrent.Semaphore;

public class StreamConnection {
    /**
     * This semaphore is shared by every instance, so a second connectAsync blocks on acquire until
     * the first session is disconnected or its start fails.
     */
    private static Semaphore connectionLock = new Semaphore(1);
    /** True while a started session holds the permit. Guarded by GameStreamBridge.class. */
    private static boolean permitHeld;
    private StreamSettings settings;
    private String host;
    public float mouseSpeed;
    private long startTime;

    /**
     * Copies width, height, fps, display size and bitrate out of config into settings. Packet
     * size, buffer size, audio config and the other options stay in settings.streamConfig and are
     * read only when the connection starts.
     */
    public StreamConnection(Context context, GStreamApp app, String hostek, ConnectionListener listener, StreamConfig config) {
        this.host = app.getHost();
        this.settings = new StreamSettings(context);
        this.settings.listener = listener;
        this.settings.streamConfig = config;
        this.settings.rtspTcpPort = app.getRtspTcpPort();
        // Chooses 1 only when a stored video format is set (not -1) and stats are off; otherwise
        // it chooses 256. Turning on stats therefore always selects 256.
        if (SPController.getInstance().config.videoFormat != -1 && !this.settings.streamConfig.isShowStats()) {
            this.settings.videoFormat = 1;
        } else {
            this.settings.videoFormat = 256;
        }
        this.settings.sessionKey = app.getSessionKey();
        this.settings.videoPort = app.getVideoPort();
        this.settings.audioPort = app.getAudioPort();
        this.settings.controlPort = app.getControlPort();
        this.settings.testNetDelayPort = app.getTestNetDelayPort();
        // The delay-test preference defaults to true. When it is false, the delay-test port is
        // sent as 0.
        this.settings.enableTestNetDelay = SPController.getInstance().getBooleanValue("key_enable_test_network_delay", true);
        if (!this.settings.enableTestNetDelay) {
            this.settings.testNetDelayPort = 0;
        }
        this.settings.appId = app.getAppId();
        mouseSpeed = SPController.getInstance().getMouseSpeed();
        this.settings.mousePort = app.getMousePort();
        this.settings.width = config.getWidth();
        this.settings.height = config.getHeight();
        this.settings.fps = config.getFps();
        this.settings.displayWidth = config.getDisplayWidth();
        this.settings.displayHeight = config.getDisplayHeight();
        this.settings.bitrate = config.getBitrate();
    }

    public long getElapsedTime() {
        // Before any connectAsync call startTime is 0, so this returns the current epoch time in
        // millis rather than a duration.
        return System.currentTimeMillis() - startTime;
    }

    public void disconnect() {
        // This call comes before taking the lock because connectAsync holds the
        // GameStreamBridge.class monitor for the whole of startConnection. An interrupt placed
        // inside the block would wait for that call to return.
        GameStreamBridge.interruptConnection();
        synchronized (GameStreamBridge.class) {
            GameStreamBridge.stopConnection();
            GameStreamBridge.cleanupBridge();
            // Returns the permit only when a started connection holds it.
            if (permitHeld) {
                // Clearing the flag first means a second disconnect, or one after a failed start,
                // releases nothing. This keeps the semaphore from rising above one permit.
                permitHeld = false;
                connectionLock.release();
            }
        }
    }

    public int getAverageLatency() {
        return GameStreamBridge.getAverageNetworkLatency();
    }

    public StreamSettings getSettings() {
        return this.settings;
    }

    public void onTouchAt(int x, int y) {
    }

    public void onTouchMove(float x, float y, int pointerCount, boolean isPip) {
    }

    public void sendAudio(int leftVolume, int rightVolume, byte[] volumeLevels) {
        GameStreamBridge.sendAudioInput(leftVolume, rightVolume, volumeLevels);
    }

    /**
     * Sends action 8 together with the button, where sendMouseButtonDown sends 7.
     */
    public void sendMouseButtonUp(byte button, float pressure, float size) {
        GameStreamBridge.sendMouseButton((byte) 8, button);
    }

    public void sendControllerInput(short buttonFlags, byte leftTrigger, byte rightTrigger, short leftStickX, short leftStickY, short rightStickX, short rightStickY) {
        GameStreamBridge.sendControllerInput(buttonFlags, leftTrigger, rightTrigger, leftStickX, leftStickY, rightStickX, rightStickY);
    }

    public void sendKeyboardInput(short keyCode, byte action, byte modifiers) {
        GameStreamBridge.sendKeyboardInput(keyCode, action, modifiers);
    }

    public void sendMouseButtonDown(byte button, float pressure, float size) {
        GameStreamBridge.sendMouseButton((byte) 7, button);
    }

    public void sendMouseScroll(byte amount) {
        GameStreamBridge.sendMouseScroll(amount);
    }

    public void sendRepairMouseMove(float x, float y, int pointerCount, boolean isPip, float wheelDelta, float reserved) {
        // The short cast truncates x and y, while the wheel and reserved values are rounded first.
        // For example, x 10.7 sends 10 and wheelDelta 2.5 sends 3. isPip is sent as 1 or 0.
        GameStreamBridge.sendRepairMouseMove((short) x, (short) y, pointerCount, isPip ? 1 : 0, (short) Math.round(wheelDelta), (short) Math.round(reserved));
    }

    public void sendRepairMouseMoveDefault(float x, float y, int pointerCount, boolean isPip) {
    }

    public void sendMouseMove(float x, float y) {
        // Rounds before narrowing, so 10.7 sends 11. Values beyond the short range wrap, for
        // example 40000 sends -25536.
        GameStreamBridge.sendMouseMove((short) Math.round(x), (short) Math.round(y));
    }

    public void sendSpecialOperate(short deviceType, int param1, int param2, int param3, int param4) {
        GameStreamBridge.sendSpecialOperate(deviceType, param1, param2, param3, param4);
    }

    public void sendSpecialOperateNew(short deviceType, short subType, short param1, short param2) {
        GameStreamBridge.sendSpecialOperateNew(deviceType, subType, param1, param2);
    }

    public void sendSpecialOperateStr(short deviceType, int param1, int param2, int param3, int param4, byte[] data, short length) {
        GameStreamBridge.sendSpecialOperateStr(deviceType, param1, param2, param3, param4, data, length);
    }

    public void connect(MediaOutput outputStream, MediaDecoder inputStream) {
        // Returns at once; the connection starts on a background thread with no picture-in-picture
        // delay.
        connectAsync(outputStream, inputStream, false);
    }

    public void sendMultiControllerInput(short controllerNumber, short activeGamepadMask, short buttonFlags, byte leftTrigger, byte rightTrigger, short leftStickX, short leftStickY, short rightStickX, short rightStickY) {
        GSLog.info("sendControllerInput controllerNumber = " + controllerNumber + ", activeGamepadMask = " + activeGamepadMask + ", buttonFlags = " + buttonFlags + ", leftTrigger = " + leftTrigger + ", rightTrigger = " + rightTrigger + ", leftStickX = " + leftStickX + ", leftStickY = " + leftStickY + ", rightStickX = " + rightStickX + ", rightStickY = " + activeGamepadMask + ", activeGamepadMask = " + rightStickY);
        GameStreamBridge.sendMultiControllerInput(controllerNumber, activeGamepadMask, buttonFlags, leftTrigger, rightTrigger, leftStickX, leftStickY, rightStickX, rightStickY);
    }

    public void connectAsync(MediaOutput outputStream, MediaDecoder inputStream, boolean isPip) {
        // This is recorded on the calling thread, so elapsed time includes waiting for the permit
        // and any picture-in-picture delay.
        startTime = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                settings.decoderState = inputStream.getState();
                settings.host = host;
                GSLog.info("---NvConnection---> start 0");
                try {
                    // Blocks until no other session holds the permit. If the wait is interrupted,
                    // the listener gets a warning and a status, and the thread ends without a
                    // permit, so there is nothing to release.
                    connectionLock.acquire();
                } catch (InterruptedException e) {
                    settings.listener.onWarning(e.getMessage());
                    settings.listener.onStatus("Acquire the connection", 0);
                    return;
                }
                GSLog.info("---NvConnection---> start 1");
                synchronized (GameStreamBridge.class) {
                    //如果是小窗口模式，则延迟2s连接
                    if (isPip) {
                        // The 2 s wait runs inside the monitor, so a concurrent disconnect waits
                        // at its synchronized block until the start has finished. An interrupt
                        // during the sleep is ignored and the start continues.
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                        }
                    }
                    // The bridge must hold the decoder, output and listener before
                    // startConnection, which receives every port, size and stream option gathered
                    // in settings.
                    GameStreamBridge.setupBridge(inputStream, outputStream, settings.listener);
                    GSLog.info("---NvConnection---> start 2");
                    int resultCode = GameStreamBridge.startConnection(settings.host, "", "", settings.sessionKey,
                            settings.displayWidth, settings.displayHeight, settings.fps,
                            settings.width, settings.height, settings.controlPort, settings.videoPort, settings.audioPort,
                            settings.testNetDelayPort, settings.appId, settings.mousePort,
                            settings.bitrate, settings.streamConfig.getPacketSize(), settings.streamConfig.getBufferSize(),
                            settings.streamConfig.getAudioConfig(), settings.streamConfig.isShowStats(), settings.videoCodec, settings.streamConfig.getColorDepth(), settings.streamConfig.getStreamFlags(), settings.decoderState, settings.rtspTcpPort);
                    GSLog.info("---NvConnection---> start 3");
                    // A nonzero result frees the permit at once so the next session can start.
                    // Only a zero result marks the permit as held, for disconnect to return.
                    if (resultCode != 0) {
                        connectionLock.release();
                        GSLog.info("---NvConnection---> start 4");
                    } else {
                        permitHeld = true;
                    }
                    GSLog.info("---NvConnection---> start 5");
                }
            }
        }).start();
    }
}
