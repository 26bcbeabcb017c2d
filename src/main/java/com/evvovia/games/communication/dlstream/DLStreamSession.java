/*
 * Runs one streaming session. It fills a ConnectionConfig from the stream app and preferences,
 * drives an RtspConnection2 for signalling, and sends input to the host over a WebRTC DataChannel.
 * The expected order is: constructor; startConnection, which resolves the host if needed and
 * connects RTSP; startStreaming, which takes a process-wide one-permit semaphore and sets up the
 * native bridge; and stopConnection, which cleans the bridge up and gives the permit back.
 * Keyboard and mouse state lives in one shared 21-byte inputPacket. In reliable mode each input
 * method rewrites it directly, and in non-reliable mode a 30 ms thread folds mouseState and
 * keyboardState into it. In both modes a 10 ms timer, started by onDataChannel, sends the packet
 * when it changes and repeats it for a while. Touch, gamepad, keyboard-status and control packets
 * go out at once, and the notify and callback methods forward to the listener in connectionConfig.
 */
package com.evvovia.games.communication.dlstream;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.evvovia.base.communication.dlstream.http.GStreamAppSub;
import com.evvovia.base.io.data.SPController;
import org.greenrobot.eventbus.EventBus;
import com.evvovia.games.communication.dlstream.connection.RtspConnection2;
import com.evvovia.games.communication.dlstream.packet.AnalogAxesPacket;
import com.evvovia.games.communication.dlstream.packet.ControlPacket;
import com.evvovia.games.communication.dlstream.packet.FourBytePacket;
import com.evvovia.games.communication.dlstream.packet.GamepadPacket;
import com.evvovia.games.communication.dlstream.packet.KeyboardPacket3;
import com.evvovia.games.communication.dlstream.packet.MousePacket3;
import com.evvovia.games.communication.dlstream.packet.Packet;
import com.evvovia.games.communication.dlstream.packet.ShortArrayPacket;
import com.evvovia.games.communication.dlstream.rstp.io.data.RtspRoomRes;
import com.evvovia.games.communication.jni.DLStreamBridge;
import com.evvovia.gamestream.core.base.IGamesListener;
import com.evvovia.gamestream.core.binding.helper.SessionCallback;
import com.evvovia.gamestream.core.binding.helper.StreamInputController;
import com.evvovia.gamestream.core.constant.ConstantData;
import com.evvovia.gamestream.core.event.InterruptComboKeyEvent;
import com.evvovia.gamestream.core.event.SendMouseEvent;
import com.evvovia.gamestream.core.utils.CommonUtil;
import com.evvovia.gamestream.core.utils.GSLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * Manages a single RTSP session, including media streaming and input event transmission.
 */
public class DLStreamSession implements RtspConnection2.ConnectionListener {
    /**
     * Held while inputPacket is rebuilt or copied, and while mouseState, keyboardState and their
     * buffers change in non-reliable mode. It must be reentrant: the non-reliable input thread
     * calls buildInputPacket, which locks again, while it already holds this lock.
     */
    private final Lock sendLock = new ReentrantLock(); // Lock for thread-safe event sending
    /**
     * Static, with a single permit, so only one session in the process can be between
     * startConnectThread and stopConnection at a time. Another session's startConnectThread blocks
     * in acquire until the first session releases.
     */
    private static final Semaphore connectionSemaphore = new Semaphore(1);
    /**
     * Set right after a successful acquire and cleared by stopConnection's compareAndSet. An
     * interrupted acquire leaves it false.
     */
    private final AtomicBoolean permitHeld = new AtomicBoolean(false);
    /**
     * Each packet kind serializes into its own 128-byte little-endian scratch buffer, so a touch
     * write can't overwrite a mouse or key packet being assembled. The senders copy only their
     * packet's own prefix out before wrapping it for the DataChannel.
     */
    private final ByteBuffer specialBuffer = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
    private final ByteBuffer controllerBuffer = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
    private final ByteBuffer touchBuffer = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
    private final ByteBuffer mouseBuffer = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
    private final ByteBuffer keyBuffer = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
    /**
     * These event objects are created once, and the same instances are posted on every mouse
     * button, mouse move and combo interrupt, so subscribers receive the same object each time.
     */
    private final SendMouseEvent mouseButtonEvent = new SendMouseEvent(1);
    private final SendMouseEvent mouseMoveEvent = new SendMouseEvent(3);
    private final InterruptComboKeyEvent interruptComboEvent = new InterruptComboKeyEvent(true);
    /**
     * mouseState and keyboardState carry input only in non-reliable mode; reliable mode encodes
     * everything straight into inputPacket.
     */
    private final MousePacket3 mouseState = new MousePacket3();
    /**
     * Static and public, so it is shared by all sessions; startConnectThread and reconnect set it
     * to true.
     */
    public static boolean streamActive = true;
    private final KeyboardPacket3 keyboardState = new KeyboardPacket3();
    private final ConnectionConfig connectionConfig; // Configuration for the stream connection
    private final StreamConfig streamSettings; // Stream settings from the user
    private final GStreamAppSub streamApp; // Stream application instance
    /**
     * startConnection replaces this with a fresh instance after a stopConnection(false), and every
     * forwarding method below calls whichever instance is current at the time.
     */
    private RtspConnection2 rtspConnection = new RtspConnection2(); // RTSP connection handler
    public Activity activity;
    private String host;
    /**
     * Taken from streamApp.getSessionKey() in the constructor rather than from the sessionKey
     * argument, and passed to connectRtsp.
     */
    private final String sessionKey;
    public String debugEnvironment = "";
    /**
     * audioConfig holds the video decoder and videoConfig holds the audio renderer;
     * startConnection stores both, and startStreaming passes them to startConnectThread in its
     * parameter order.
     */
    private video.VideoDecoder audioConfig;
    private audio.AudioRenderer2 videoConfig;
    private IGamesListener gamesListener;
    public float mouseSpeed;
    /**
     * Set only by a successful lookup in startConnection's resolver thread and not reset between
     * calls.
     */
    private InetAddress resolvedAddress = null;
    /**
     * Static, so one session stopping also ends the loop of any other session's non-reliable input
     * thread. startConnection clears it, and stopConnection and reconnect set it.
     */
    private static boolean stopped = true;
    public boolean pending;


    /**
     * stopConnection(false) sets this and stopConnection(true) clears it; startConnection reads it
     * to decide whether to build a new RtspConnection2.
     */
    boolean closeRequested; // Flag to request stream closure

    /**
     * Constructor.
     *
     * @param context        The Android context
     * @param streamApp      The associated StreamApp instance
     * @param sessionKey     The session key for the stream
     * @param listener       The stream listener
     * @param streamSettings The stream configuration
     */
    public DLStreamSession(Context context, GStreamAppSub streamApp, String sessionKey, StreamListener listener, StreamConfig streamSettings, IGamesListener gamesListener) {
        super();
        this.streamApp = streamApp;
        // host may be a hostname here. startConnection resolves it later and may overwrite this
        // field with the numeric address.
        host = streamApp.getHost();
        this.sessionKey = streamApp.getSessionKey();
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here.
        activity = (Activity) context;
        connectionConfig = new ConnectionConfig(context);
        connectionConfig.listener = listener;
        streamApp.getRtspTcpPort();
        this.streamSettings = streamSettings;
        this.gamesListener = gamesListener;
        connectionConfig.sessionKey = streamApp.getSessionKey();
        connectionConfig.videoPort = streamApp.getVideoPort();
        connectionConfig.audioPort = streamApp.getAudioPort();
        connectionConfig.controlPort = streamApp.getControlPort();
        connectionConfig.testNetDelayPort = streamApp.getTestNetDelayPort();
        // 是否检测网络延迟
        connectionConfig.testNetDelayEnabled =
                SPController.getInstance().getBooleanValue("key_enable_test_network_delay", true);
        // The delay test defaults to on. When the preference turns it off, the port is forced to
        // 0, so the config carries no delay-test port.
        if (!connectionConfig.testNetDelayEnabled) {
            connectionConfig.testNetDelayPort = 0;
        }
        connectionConfig.appId = streamApp.getAppId();
        // Read once here, so later preference changes don't reach this session's mouseSpeed.
        mouseSpeed = SPController.getInstance().getMouseSpeed();
        connectionConfig.mousePort = streamApp.getMousePort();
        connectionConfig.width = streamSettings.getWidth();
        connectionConfig.height = streamSettings.getHeight();
        connectionConfig.frameRate = streamSettings.getFrameRate();
        connectionConfig.bitrate = streamSettings.getBitrate();
        // The RTSP connection gets the activity, this session as its ConnectionListener, and the
        // games listener. startConnection repeats these three calls whenever it replaces the
        // connection, so any new wiring must be added in both places.
        rtspConnection.attachActivity((Activity) connectionConfig.context);
        rtspConnection.setConnectionListener(this);
        rtspConnection.setGamesListener(gamesListener);
        // Read from the default SharedPreferences rather than SPController, falling back to
        // release when unset, and then handed to streamApp.
        debugEnvironment =
                PreferenceManager.getDefaultSharedPreferences(context).getString("key_debug_environment",
                        "release");
        new StringBuilder().append("app环境:").append(debugEnvironment);
        streamApp.setEnvironment(debugEnvironment);
    }


    /**
     * Sets up the stream bridge. In non-reliable mode it also starts a thread that packs
     * mouse and keyboard state every 30 ms.
     *
     * @param audioRenderer The audio renderer
     * @param videoDecoder  The video decoder
     */
    private void startConnectThread(audio.AudioRenderer2 audioRenderer,
                                    video.VideoDecoder videoDecoder) {
        // Reached through startStreaming, so startConnection must already have stored the renderer
        // and decoder; with none stored, videoDecoder.getCapabilities() below fails on null.
        streamActive = true;
        // Only non-reliable mode needs this loop; in reliable mode each input method rebuilds
        // inputPacket itself.
        if (!reliableMode) {
            // The thread sends nothing itself. It only rewrites inputPacket, which the timer from
            // startSendTimer picks up and sends, and it runs until the static stopped flag is set.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!stopped) {
                        try {
                            GSLog.info("---sendInputPacket---> ");
                            sendLock.lock();//此处发送多线程，触发加锁
                            //设置坐标0,0
                            inputPacket = buildInputPacket((byte) 1,
                                    (byte) 0x11,//17
                                    (byte) 0,
                                    (byte) 0,
                                    (short) 0,
                                    (short) 0,
                                    relativeX, relativeY,
                                    keyModifier,
                                    (byte) 0,
                                    (byte) pressedKeyCount,
                                    pressedKeys);
                            /* 设置坐标end */

                            /* 设置鼠标 */
                            inputPacket[2] = mouseBuffer.array()[1];
                            inputPacket[3] = mouseBuffer.array()[2];
                            // Bytes 2 to 11 of inputPacket take bytes 1 to 10 of the last
                            // serialized mouse state; for example, inputPacket[4] gets
                            // mouseBuffer[3]. Wheel, button and position therefore come from
                            // mouseState, not from the zeros passed to buildInputPacket.
                            for (int j = 4; j < 12; j++) {
                                inputPacket[j] = mouseBuffer.array()[j - 1];
                            }
                            // Bytes 12 to 20 are cleared first, so none of the key data written by
                            // buildInputPacket survives before the keyboard bytes are filled in
                            // below.
                            for (int j = 12; j < 21; j++) {
                                inputPacket[j] = 0;
                            }
                            new StringBuilder().append("键鼠doStart1：").append(Arrays.toString(inputPacket));
                            /* 设置鼠标 end */

                            mouseState.resetDeltas();
                            // mouseState.resetDeltas() runs after the copy, so whatever it clears
                            // was already taken into this tick's packet and is not copied again on
                            // the next tick.
                            mouseState.serialize(mouseBuffer);

                            // Backspace doesn't go through keyboardState: sendKeyInternal only
                            // stamps lastBackTime. Within 50 ms of that stamp, key 0x08 is written
                            // with action 3, the value sendKeyInternal treats as a press, and
                            // otherwise with action 4. With ticks 30 ms apart, a backspace 10 ms
                            // before a tick shows action 3 at that tick and the next (40 ms), then
                            // action 4 at 70 ms.
                            if (System.currentTimeMillis() - lastBackTime < 50) {
                                keyboardState.updateKey((short) 0x08, (byte) 0x03,
                                        (byte) 0);
                            } else {
                                keyboardState.updateKey((short) 0x08, (byte) 0x04,
                                        (byte) 0);
                            }
                            keyboardState.serialize(keyBuffer);
                            // Only the first 10 bytes of the keyboard serialization are copied,
                            // and bytes 1 to 8 of them become inputPacket[13] to inputPacket[20].
                            byte[] tempKeyBuf = new byte[10];
                            System.arraycopy(keyBuffer.array(), 0, tempKeyBuf, 0, 10);
                            inputPacket[12] = 0;//1 个字节对齐填充
                            for (int i = 0; i < 8; i++) {
                                inputPacket[i + 13] = tempKeyBuf[i + 1];
                            }
                            new StringBuilder().append("键鼠doStart2：").append(Arrays.toString(inputPacket));
                            // Unlocking before the 30 ms sleep lets the input methods and the send
                            // timer take the lock between ticks.
                            sendLock.unlock();
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

        }
        // ConnectionConfig gets the decoder capabilities and the host as it stands now, which is
        // the resolved numeric address when startConnection had to look it up.
        connectionConfig.capabilities = videoDecoder.getCapabilities();
        connectionConfig.hostAddress = host;
        GSLog.info("---NvConnection---> start 0");
        try {
            connectionSemaphore.acquire(); // 默认permit数量为1，一次只能有一个线程抢到信号，然后才能开始连接逻辑
        } catch (InterruptedException e) {
            // On interrupt no permit was taken, so permitHeld stays false and the bridge is not
            // set up; the listener gets the message and a stage failure instead.
            connectionConfig.listener.displayMessage(e.getMessage());
            connectionConfig.listener.stageFailed("Acquire the connection",
                    0);
            return;
        }
        // Marked only after acquire returns, so stopConnection releases exactly the permit taken
        // here. Calling startConnectThread again before stopConnection blocks in acquire, since
        // this session already holds the one permit.
        permitHeld.set(true);
        GSLog.info("---NvConnection---> start 1");
        // Bridge setup and stopConnection's cleanupBridge both lock on the DLStreamBridge class,
        // so a stop can't run in the middle of a setup.
        synchronized (DLStreamBridge.class) {
            DLStreamBridge.setupBridge(videoDecoder, audioRenderer, connectionConfig.listener);
            GSLog.info("-DLStreamBridge-startConnection-> isEnableAllowMulti = " + rtspConnection.isEnableAllowMulti());
        }
        GSLog.info("---NvConnection---> start 3");
    }
    /**
     * 查询是否开启了多推
     *
     * @return true 多推开启
     */
    public boolean isMultiConnectAllowed() {
        // Read from the current rtspConnection, so the answer can change after startConnection
        // replaces it.
        return rtspConnection.isEnableAllowMulti();
    }

    /**
     * 处理窗口触摸抬起事件
     *
     * @param i
     * @param pointerOrientation
     */
    public void sendTouchUpPacket(byte i, short[] pointerOrientation, boolean isDown) {
        // All 20 shared slots are zeroed, not only the lifted pointer's, so the next sendTouchDown
        // sees every pair as free.
        for (int j = 0; j < touchState.length; j++) {
            touchState[j] = 0;
        }
        // The packet lists i pointers, all zero, and only 3 + 4 * i bytes are sent; for example, 2
        // pointers give an 11-byte message.
        new ShortArrayPacket(i, touchState, (byte) 0).serialize(touchBuffer);

        int length = 3 + 4 * i;
        byte[] tempTouchBuf = new byte[length];
        System.arraycopy(touchBuffer.array(), 0, tempTouchBuf, 0, length);
        DataChannel.Buffer buf = new DataChannel.Buffer(ByteBuffer.wrap(tempTouchBuf), true);
        // Until onDataChannel supplies a channel, the message is built and then dropped; every
        // sender in this class follows the same rule.
        if (dataChannel != null) {
            dataChannel.send(buf);
        }
        new StringBuilder().append("键鼠sendTouchButtonOneUp2：").append(Arrays.toString(tempTouchBuf));
    }

    /**
     * 处理窗口触摸移动事件
     *
     * @param i
     * @param pointerOrientation
     * @param event
     */
    public void sendTouchMove(byte i, short[] pointerOrientation, MotionEvent event) {
        int tempLength = 0;
        // Even indexes are X and odd ones Y. Each coordinate plus the draw offset is scaled to
        // 0..32767 of the content size and capped at 32767. With a content width of 1000 and x +
        // drawWidth = 500, 32767 / 1000 * 500 = 16383.5, stored as 16383. Only the top is capped,
        // so a negative sum gives a negative short.
        for (int j = 0; j < i * 2; j++) {
            if (j % 2 == 0) {
                touchSlots[j] = (short) Math.min(32767.0f / ConstantData.DL_CONTENT_WIDTH * (pointerOrientation[j] + StreamInputController.drawWidth), 32767.0);
            } else {
                touchSlots[j] = (short) Math.min(32767.0f / ConstantData.DL_CONTENT_HEIGHT * (pointerOrientation[j] + StreamInputController.drawHeight),
                        32767.0);
            }
        }

        // activeTouchSlots takes the first i * 2 entries, one pair per pointer in this event.
        tempLength = i * 2;
        activeTouchSlots = new short[tempLength];
        for (int j = 0; j < activeTouchSlots.length; j++) {
            activeTouchSlots[j] = touchSlots[j];
        }
        new ShortArrayPacket(i, activeTouchSlots, (byte) 0).serialize(touchBuffer);

        // Unlike touch down and up, this sends the moving pointers from touchSlots and leaves
        // touchState unchanged.
        int length = 3 + 4 * i;
        byte[] tempTouchBuf = new byte[length];
        System.arraycopy(touchBuffer.array(), 0, tempTouchBuf, 0, length);
        DataChannel.Buffer buf = new DataChannel.Buffer(ByteBuffer.wrap(tempTouchBuf), true);
        if (dataChannel != null) {
            dataChannel.send(buf);
        }
        new StringBuilder().append("键鼠sendTouchMove2：").append(Arrays.toString(tempTouchBuf));
    }

    /**
     * 共享屏幕时开本端，关对端 回调给外层
     *
     * @param clientId
     */
    public void setClientId(int clientId) {
        // Does nothing when no listener is set.
        if (connectionConfig != null && connectionConfig.listener != null) {
            connectionConfig.listener.setClientId(clientId);
        }
    }
    /**
     * clientId 关闭多推推流端
     */
    public void disableMouseCapture() {
        // Calls exitLocal with false; enableMouseCapture makes the same call with true.
        rtspConnection.exitLocal(false);

    }


    public void notifyConnectionStarted(boolean disableWindowLayoutChange) {
        // Only a true argument reaches connectionStarted; false does nothing.
        if (disableWindowLayoutChange) {
            // 调用对应接口做相关逻辑
            connectionConfig.listener.connectionStarted();
        }
    }

    /**
     * 修改帧率
     *
     * @param fps
     */
    public void setVideoQuality(int fps) {
        // Forwards to changeFps on the current rtspConnection; no local state changes.
        rtspConnection.changeFps(fps);


    }

    public void setRemoteAddress(String address, int port) {
        // Delegates to rtspConnection.sendEvent with the address and port unchanged.
        rtspConnection.sendEvent(address, port);
    }

    /**
     * cliendid 6 限制码率上限
     *
     * @param bitrate
     */
    public void setStreamFormat(int bitrate) {
        // Hands the value to changeBitrate; connectionConfig.bitrate is not updated.
        rtspConnection.changeBitrate(bitrate);
    }

    public void notifyMultiTask(String params) {
        // Passes the string unchanged to the listener's multiPTask, or skips it when no listener
        // is set.
        if (connectionConfig != null && connectionConfig.listener != null) {
            connectionConfig.listener.multiPTask(params);
        }
    }

    /**
     * clientId 5 控制加载条
     *
     * @param visible
     */
    public void setLoadingVisible(boolean visible) {
        // Posted to the activity's UI thread, so the listener call runs there later rather than on
        // the calling thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // visible becomes setInputEnabled's argument.
                connectionConfig.listener.setInputEnabled(visible);
            }
        });
    }

    /**
     * @param resetPos 切换回来的时候是否保持原来坐标
     *                 resetPos ==true 为原来坐标
     */
    public void resetCoordinates(boolean resetPos) {
        // Both branches write button byte 0 and the current key state, and only true keeps deltaX
        // and deltaY in the packet. With false the fields keep their values, so the next rebuild
        // by a key or button method puts the old position back.
        if (resetPos) {
            inputPacket = buildInputPacket((byte) 1,
                    (byte) 0x11,//17
                    (byte) 0,
                    (byte) 0,
                    deltaX,
                    deltaY,
                    relativeX, relativeY,
                    keyModifier,
                    (byte) 0,
                    (byte) pressedKeyCount,
                    pressedKeys);
        } else {
            inputPacket = buildInputPacket((byte) 1,
                    (byte) 0x11,//17
                    (byte) 0,
                    (byte) 0,
                    (short) 0,
                    (short) 0,
                    relativeX, relativeY,
                    keyModifier,
                    (byte) 0,
                    (byte) pressedKeyCount,
                    pressedKeys);
        }
        new StringBuilder().append("键鼠setNoCoordinate归零：").append(Arrays.toString(inputPacket));
    }
    /**
     * 隐藏鼠标
     */
    public void notifyCursorHidden() {
        // Sends listener message 50 with value 0, the same call notifyMouseCursor makes when
        // height is 7.
        if (connectionConfig.listener != null) {
            connectionConfig.listener.notifyMessage(50,0);
        }
    }

    /**
     * 两端给推流端传递信息
     */
    public void sendCustomData(int code,int keyCode,String str) {
        // All three values go to sendProcessControl unchanged.
        rtspConnection.sendProcessControl(code,keyCode,str);
    }

    /**
     * Establishes a connection to the server with the given audio and video configurations.
     *
     * @param mainSurface  The audio renderer
     * @param videoDecoder The video decoder
     */
    public void connect(audio.AudioRenderer2 mainSurface, video.VideoDecoder videoDecoder) {
        // Always a fresh start: isNeedReconnected is passed as false.
        startConnection(mainSurface, videoDecoder,false);
    }

    /**
     * 重进房间重连，回调用且不需要屏蔽touch事件
     */
    public void resumeStream() {
        // Delegates to restartConnection on the current connection and leaves stopped, the permit
        // and the input timer untouched.
        rtspConnection.restartConnection();
    }

    /**
     * Initiates the connection process with the server.
     *
     * @param mainSurface  The audio renderer
     * @param videoDecoder The video decoder
     */
    public void startConnection(audio.AudioRenderer2 mainSurface, video.VideoDecoder videoDecoder, boolean isNeedReconnected) {
        // Read again at every start, so a preference change takes effect on the next connection;
        // the input methods and startConnectThread branch on this static value.
        reliableMode =
                SPController.getInstance().getBooleanValue("key_reliable_mode", true);//是否可靠通道
        // getElapsedTime measures from this moment.
        startTime = System.currentTimeMillis(); // Record the connection start time
        // Clearing the static flag lets a non-reliable input thread started later by
        // startConnectThread run its loop.
        stopped = false;
        // Kept so that startStreaming can pass them to startConnectThread later.
        videoConfig = mainSurface;
        audioConfig = videoDecoder;
        // After stopConnection(false) the old connection is not reused; a new one is built and
        // wired the same way as in the constructor.
        if (closeRequested) {
            // 重新创建connection
            rtspConnection = new RtspConnection2();
            rtspConnection.attachActivity((Activity) connectionConfig.context);
            rtspConnection.setConnectionListener(this);
            rtspConnection.setGamesListener(gamesListener);
        }
        // host 不是 IP 时先解析地址
        if (CommonUtil.isIp(host)) {
            GSLog.info("conn conn NvConnection里 RtsConnection start0");
            // With a numeric host, connectRtsp runs on the calling thread. Otherwise the lookup
            // and connect run on a new thread, since InetAddress.getByName can block on DNS.
            rtspConnection.connectRtsp(host, connectionConfig.controlPort, sessionKey,
                    streamSettings, streamApp);
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // A failed lookup only prints the trace. resolvedAddress then keeps its
                        // previous value, which is null on a first attempt, and that leads to
                        // connectionTerminated(2000) below.
                        resolvedAddress = InetAddress.getByName(host);
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                    if (resolvedAddress != null) {
                        // The resolved address replaces host for good, so later starts and
                        // startConnectThread use it directly and skip the lookup.
                        host = resolvedAddress.getHostAddress();
                        if (!CommonUtil.isIp(host)) { // 不是合法IP时加上方括号
                            host = "[" + host + "]";
                        }
                        try {
                            GSLog.info("conn conn NvConnection里 RtsConnection start1");
                            rtspConnection.connectRtsp(host,
                                    connectionConfig.controlPort,
                                    sessionKey,
                                    streamSettings, streamApp);
                        } catch (Exception e) {
                            // Any exception from connectRtsp on this thread is reported as
                            // termination code 2000, the same code as a failed lookup.
                            GSLog.info("conn conn NvConnection里 connectionTerminated0 2000");
                            connectionConfig.listener.connectionTerminated(2000);
                        }
                    } else {
                        GSLog.info("conn conn NvConnection里 connectionTerminated1 2000");
                        connectionConfig.listener.connectionTerminated(2000);
                    }
                }
            }).start();
        }
    }

    /**
     * 非独占模式，主动通知控制端走重连
     * 给对端发送重启串流指令,多推时需要独占 (隐藏)关闭远端视频
     */
    public void stopVideo() {
        // Delegates to rtspConnection.requestIdr(); no local state is touched.
        rtspConnection.requestIdr();
    }

    /**
     * Start/Resum 给对端发送重启串流指令
     *
     */
    public void requestKeyFrame() {
        // Delegates to sendStartRelay on the current connection.
        rtspConnection.sendStartRelay();
    }

    /**
     * 非独占模式，主动通知控制端走重连
     */
    public void stopAudio() {
        // Delegates to rtspConnection.onConnectSuccess().
        rtspConnection.onConnectSuccess();
    }

    /**
     * 停止串流
     *
     * @param isNeedReconnected 是否需要重连
     */
    public void stopConnection(boolean isNeedReconnected) {
        new StringBuilder().append("stop：").append(isNeedReconnected);
        // Setting the static flag ends every non-reliable input loop after its current tick.
        stopped = true;
        long start = System.currentTimeMillis();
        GSLog.info("-DLStreamBridge-stopConnection-> ");
        synchronized (DLStreamBridge.class) {
            GSLog.info("conn conn 底层断开链接 isNeedReconnected = " + isNeedReconnected);
            // Cleanup runs whether or not startConnectThread ever set the bridge up.
            DLStreamBridge.cleanupBridge();
        }
        GSLog.info("--stop-consume-0> " + (System.currentTimeMillis() - start) + " ms");
        if (!isNeedReconnected) { // exit信令
            GSLog.info("conn conn 发送connClose 指令");
            // A true closeRequested makes the next startConnection build a new RtspConnection2,
            // while a reconnecting stop keeps the current one.
            closeRequested = true;
            GSLog.info("--stop-consume-1> " + (System.currentTimeMillis() - start) + " ms");
        } else {
            closeRequested = false;
        }
        // Pairs with the acquire in startConnectThread. Semaphore.release always adds a permit, so
        // it runs only while this session still holds the permit.
        if (permitHeld.compareAndSet(true, false)) {
            connectionSemaphore.release();
        }
        GSLog.info("--stop-consume-2> " + (System.currentTimeMillis() - start) + " ms");
    }

    /**
     * Sets the client ID list.
     *
     * @param clientIdList The list of client IDs
     */
    public void setClientList(List<RtspRoomRes.ClientId> clientIdList) {
        // The list goes to sendRetractControl unchanged.
        rtspConnection.sendRetractControl(clientIdList);
    }

    /**
     * clientId 要求形象视频码率
     */
    public void requestStatus() {
        // Delegates to sendStopRelay.
        rtspConnection.sendStopRelay();
    }

    // Fields to manage input events and data channel communication
    private long startTime;
    /**
     * Absolute pointer position scaled to 0..32767 by the mouse move methods; key, button and
     * scroll rebuilds repeat the last value.
     */
    private short deltaX = 0;
    private short deltaY = 0;
    /**
     * Relative motion from the last move. The move methods zero these right after building
     * inputPacket, so each movement goes into one build only.
     */
    private short relativeX = 0;
    private short relativeY = 0;
    /**
     * Created by startSendTimer and cleared by stopSendTimer.
     */
    private Timer sendTimer;
    private TimerTask sendTask;
    /**
     * Scaled coordinates of the latest touch down, written into each free touchState pair.
     */
    private short pendingTouchX;
    private short pendingTouchY;
    /**
     * A fresh array for each sendTouchMove call, sized to that event's pointers.
     */
    private short[] activeTouchSlots;
    /**
     * 20 shorts hold up to 10 pointers as X, Y pairs. touchSlots is used by moves, and touchState
     * by down, up and clear, where a pair of two zeros marks a free slot.
     */
    private short[] touchSlots = new short[20];
    private short[] touchState = new short[20];
    /**
     * Null until onDataChannel runs.
     */
    private DataChannel dataChannel = null;


    /**
     * Called when the data channel is established.
     *
     * @param dC The data channel
     */
    public void onDataChannel(DataChannel dC) {
        // A null channel is stored too but starts no timer and leaves any running timer alone. A
        // non-null one restarts the 10 ms sender.
        dataChannel = dC;
        if (dataChannel != null) {
            startSendTimer(); // Start the timer to periodically send input status updates
        }
    }


    /**
     * clientId 4 恢复码率
     */
    public void resumeAudio() {
        // Delegates to sendUpdateRoom.
        rtspConnection.sendUpdateRoom();
    }

    /**
     * Clears a touch slot.
     *
     * @param eventType       The event type
     * @param pointerIndex    The pointer index
     * @param pointerOrientaX The X-coordinate
     * @param pointerOrientaY The Y-coordinate
     */
    public void clearTouchSlot(byte eventType, byte pointerIndex, float pointerOrientaX,
                               float pointerOrientaY) {
        // Zeroes the pair for pointerIndex, so index 2 clears touchState[4] and touchState[5],
        // which makes that pair free for the next sendTouchDown.
        touchState[2 * pointerIndex] = 0;
        touchState[2 * pointerIndex + 1] = 0;
        sendTouchPacket(eventType, pointerIndex, touchState, true);
    }

    /**
     * Adds an ICE candidate to the connection.
     *
     * @param candidate The ICE candidate
     */
    public void addIceCandidate(IceCandidate candidate) {
        // Hands the candidate to sendCandidate.
        rtspConnection.sendCandidate(candidate);
    }

    /**
     * Sends the SDP (Session Description Protocol) data.
     *
     * @param json The SDP data in JSON format
     */
    public void sendSdp(String json) {
        // The JSON goes to rtspConnection.sendClipboard unchanged.
        rtspConnection.sendClipboard(json);
    }

    /**
     * Processes controller input events.
     */
    public void sendControllerInput(short controllerNumber, short activeGamepadMask, short buttonFlags,
                                    byte leftTrigger, byte rightTrigger, short leftStickX,
                                    short leftStickY, short rightStickX, short rightStickY) {
        GamepadPacket packet = new GamepadPacket();
        // The packet index is one higher than controllerNumber, so controller 0 goes out as index
        // 1.
        packet.setIndex((byte) (controllerNumber + 1));
        packet.setButtons(buttonFlags);
        packet.setLeftTrigger((byte) leftTrigger);
        packet.setRightTrigger((byte) rightTrigger);
        packet.setLeftStickX(leftStickX);
        packet.setLeftStickY(leftStickY);
        packet.setRightStickX(rightStickX);
        packet.setRightStickY(rightStickY);
        packet.serialize(controllerBuffer);
        //控制器专属Buffer复制控制器专属长度存储区域
        byte[] tempControllerBuf = new byte[15];
        // Only the first 15 bytes of the serialized pad state are sent, immediately and apart from
        // the 10 ms input timer.
        System.arraycopy(controllerBuffer.array(), 0, tempControllerBuf, 0, 15);
        DataChannel.Buffer buf = new DataChannel.Buffer(ByteBuffer.wrap(tempControllerBuf), true);
        if (dataChannel != null) {
            dataChannel.send(buf);
        }
        new StringBuilder().append("手柄数据sendControllerInput：").append(Arrays.toString(tempControllerBuf));
    }

    /**
     * Sends a keyboard status update.
     *
     * @param action_type   The action type
     * @param modifiers     The modifier keys
     * @param pressedKey    The keycode of the pressed key
     */
    //客户端上下键的状态传输
    public void sendKeyboardStatus(int action_type, int modifiers, int pressedKey) {
        // Sent only while rtspConnection.isDefaultRate() is true; otherwise the call is dropped.
        if(rtspConnection.isDefaultRate()) {
            // Six bytes: three 0x09 bytes, then action, modifiers and key, each cut to its low
            // byte; for example, pressedKey 300 goes out as 44.
            byte[] keyPacket = {0x09, 0x09, 0x09, (byte) action_type, (byte) modifiers, (byte) pressedKey};
            if (dataChannel != null) {
                DataChannel.Buffer buf = new DataChannel.Buffer(ByteBuffer.wrap(keyPacket), true);
                dataChannel.send(buf);
            }
        }
    }

    /**
     * Notifies the listeners of the current streaming FPS (frames per second).
     *
     * @param fps The current FPS
     */
    public void notifyFps(final int fps) {
        if (connectionConfig.listener != null) {
            connectionConfig.listener.notifyRealFps(fps);
        }
    }

    /**
     * Bit flags ORed in by modifier presses in sendKeyInternal and cleared all together on any
     * modifier release.
     */
    public byte keyModifier = 0;
    /**
     * Key count written to inputPacket[14]; sendKeyInternal keeps it between 0 and 5.
     */
    public int pressedKeyCount = 0;
    /**
     * Six key slots copied into inputPacket[15] to inputPacket[20]; a release shifts later keys
     * left and zeroes slot 5.
     */
    public byte[] pressedKeys = {0, 0, 0, 0, 0, 0};
    /**
     * Scratch flag for sendKeyInternal's search, reset to false after each use.
     */
    public boolean keyFound = false;
    /**
     * The 21-byte state packet the send timer reads. buildInputPacket fills this same array in
     * place, so the assignments from it never change the reference.
     */
    public byte[] inputPacket = new byte[21];
    /**
     * Copy of the last packet the timer compared and sent, used to detect a change on the next
     * tick.
     */
    public byte[] lastSentPacket = new byte[21];
    /**
     * Ticks since the packet last changed; startSendTimer uses it to limit repeats.
     */
    public int resendCount = 0;
    byte[] pendingPacket = null;
    /**
     * Button byte that moves carry while mouseButtonHeld is true; only the notify forms of button
     * down and up set or clear it.
     */
    public byte mouseButtonState = 0;
    public boolean mouseButtonHeld = false;

    /**
     * Starts the timer to send keyboard mouseState to the server periodically.
     */
    synchronized public void startSendTimer() {
        // Stopping first means at most one timer runs. Both methods are synchronized on this
        // session, so a start and a stop can't interleave.
        stopSendTimer(); // Stop any existing timer
        // Rebuilt from the current state so the first tick sends what the session holds now.
        inputPacket = buildInputPacket((byte) 1,
                (byte) 0x11,//17
                (byte) 0,
                (byte) 0,
                deltaX,
                deltaY,
                relativeX, relativeY,
                keyModifier,
                (byte) 0,
                (byte) pressedKeyCount,
                pressedKeys);
        sendTask = new TimerTask() {
            @Override
            public void run() {
                byte[] packet;
                // Copied under the lock so a rebuild on another thread can't change bytes while
                // this tick compares and sends them.
                sendLock.lock();
                packet = inputPacket.clone();
                sendLock.unlock();
                // A changed packet is sent and remembered, and an unchanged one is resent while
                // resendCount is below 100. After a change the same bytes go out 100 times in all,
                // 10 ms apart, which is about one second, and then the timer stays silent until
                // the packet changes.
                if (!Arrays.equals(lastSentPacket, packet)) {
                    resendCount = 0;
                    if (dataChannel != null) {
                        DataChannel.Buffer buf =
                                new DataChannel.Buffer(ByteBuffer.wrap(packet), true);
                        dataChannel.send(buf);
                    }
                    for (int i = 0; i < packet.length; i++) {
                        lastSentPacket[i] = packet[i];
                    }
                } else {
                    resendCount += 1;
                    if (resendCount < 100) {
                        if (dataChannel != null) {
                            DataChannel.Buffer buf =
                                    new DataChannel.Buffer(ByteBuffer.wrap(packet), true);
                            dataChannel.send(buf);
                        }
                    }
                    // The counter keeps rising on silent ticks; dropping it back to 100 past 10000
                    // stops the growth and keeps it out of the resend range.
                    if (resendCount > 10000) {
                        resendCount = 100;
                    }
                }
            }
        };
        // A daemon timer, so it doesn't keep the process alive.
        sendTimer = new Timer(true);
        sendTimer.schedule(sendTask, 0, 10);// 0启动时即刻发包，之后每10ms发一次
    }


    @Override
    public void a(int stat) {
        // Forwards stat unchanged to the listener's notifyStatus.
        new StringBuilder().append("leaveDesktop：").append(stat);
        connectionConfig.listener.notifyStatus(stat);
    }

    public void sendKey(short keyCode, byte keyAction, byte modifier) {
        // Always posts the combo interrupt, since notify is true.
        sendKeyInternal(keyCode, keyAction, modifier, true);
    }

    /**
     * Time of the last backspace in non-reliable mode; the input thread reports key 0x08 with
     * action 3 for 50 ms after it.
     */
    long lastBackTime;

    /**
     * 发送键盘事件
     *
     * @param keyCode
     * @param keyAction
     * @param modifier
     * @param notify
     */
    public void sendKeyInternal(short keyCode, byte keyAction, byte modifier, boolean notify) {
        if (notify) {
            EventBus.getDefault().post(interruptComboEvent);
        }
        // Non-reliable mode only updates keyboardState, which the 30 ms input thread copies into
        // inputPacket; the reliable branch below tracks pressed keys itself.
        if (!reliableMode) {
            // Backspace is not stored in keyboardState at all; only its time is kept, and the
            // input thread turns that time into a brief action 3.
            if (keyCode == 8) {
                //退格时小包模式， SendKeyboardInputAdvisor
                lastBackTime = System.currentTimeMillis();
                return;
            }
            sendLock.lock();//键盘加锁
            keyboardState.updateKey(keyCode, keyAction, modifier);
            keyboardState.serialize(keyBuffer);
            sendLock.unlock();//解锁
            return;
        }
        // In reliable mode this four-byte packet is only serialized into keyBuffer; what reaches
        // the host is the inputPacket rebuilt below.
        FourBytePacket keyPacket = new FourBytePacket(keyAction, (byte) keyCode, modifier, (byte) 0);
        keyPacket.serialize(keyBuffer);

        // Action 3 adds the key, and every other action removes it.
        if (keyAction == 3) {
            // A key already listed is not added a second time.
            for (int i = 0; i < pressedKeyCount; i++) {
                if (pressedKeys[i] == (byte) keyCode)
                    keyFound = true;
            }
            if (!keyFound) {
                // The key goes into slot pressedKeyCount, and the count is capped at 5. With five
                // keys held, a sixth is written to slot 5 and the count stays 5, and each further
                // new key overwrites slot 5.
                pressedKeys[pressedKeyCount] = (byte) keyCode;

                pressedKeyCount++;
                if (pressedKeyCount > 5) {
                    pressedKeyCount = 5;
                }
            }
            keyFound = false;
            // 修饰键对应的标志位
            switch (keyCode) {
                // Codes 160 to 165 each set one bit; for example, pressing 162 and then 160 gives
                // 1 | 2 = 3.
                case 160:
                    keyModifier |= 2;
                    break;
                case 161:
                    keyModifier |= 32;
                    break;
                case 162:
                    keyModifier |= 1;
                    break;
                case 163:
                    keyModifier |= 16;
                    break;
                case 164:
                    keyModifier |= 4;
                    break;
                case 165:
                    keyModifier |= 64;
                    break;
                default:
                    break;
            }
            // Each press rebuilds inputPacket with the new key list, and the send timer notices
            // the change on its next tick.
            inputPacket = buildInputPacket((byte) 1,
                    (byte) 0x11,//17
                    (byte) 0,
                    (byte) 0,
                    deltaX,
                    deltaY,
                    relativeX, relativeY,
                    keyModifier,
                    (byte) 0,
                    (byte) pressedKeyCount,
                    pressedKeys);
        } else {
            //松开一个键，形成按键的撤销
            for (int i = 0; i < pressedKeyCount; i++) {
                // A matching entry is removed by shifting later slots left and zeroing slot 5, so
                // [4,7,9,0,0,0] minus 7 becomes [4,9,0,0,0,0].
                if (pressedKeys[i] == (byte) keyCode) {
                    for (int j = i; j < 5; j++) {
                        pressedKeys[j] = pressedKeys[j + 1];
                    }
                    //置0
                    pressedKeys[5] = 0;
                    keyFound = true;
                }
            }
            // The count drops by one only when the released key was found, and it never goes
            // below 0.
            if (keyFound) {
                pressedKeyCount--;
            }
            keyFound = false;
            if (pressedKeyCount < 0)
                pressedKeyCount = 0;
            // Releasing any of 160 to 165 clears the whole modifier byte, not only that key's bit:
            // with 162 and 160 held (value 3), releasing 160 leaves 0.
            switch (keyCode) {
                case 160:
                case 161:
                case 162:
                case 163:
                case 164:
                case 165:
                    keyModifier = 0;
                default:
                    break;
            }
            inputPacket = buildInputPacket((byte) 1,
                    (byte) 0x11,//17
                    (byte) 0,
                    (byte) 0,
                    deltaX,
                    deltaY,
                    relativeX, relativeY,
                    keyModifier,
                    (byte) 0,
                    (byte) pressedKeyCount,//*修饰键+6个
                    pressedKeys);
        }
        new StringBuilder().append("键鼠onShowKeyboard1：").append(Arrays.toString(inputPacket));
    }

    /**
     * Sends a mouse button down event (mouse click down)
     *
     * @param touchButton The button identifier,left/right
     */
    public void sendMouseButtonDown(byte touchButton, float pointerOrientaX,
                                    float pointerOrientaY) {
        // Passes notify as false, so the button is not recorded as held and later sendMouseMove
        // calls go back to button byte 1.
        sendMouseButtonDownInternal(touchButton, pointerOrientaX, pointerOrientaY, false);
    }


    public void sendMouseButtonDownInternal(byte touchButton, float pointerOrientaX,
                                            float pointerOrientaY, boolean notify) {
        // The mouse button event is posted on every call, and the combo interrupt only when notify
        // is true.
        EventBus.getDefault().post(mouseButtonEvent);
        if (notify) {
            EventBus.getDefault().post(interruptComboEvent);
        }
        new StringBuilder().append("键鼠sendMouseButtonDown2：").append(notify);
        // Reliable mode encodes the button into inputPacket[3]: button 1 stays 1, button 2 becomes
        // 4 and any other value becomes 2. The AnalogAxesPacket only goes into mouseBuffer; the
        // host gets inputPacket through the timer.
        if (reliableMode) {
            Packet packet = new AnalogAxesPacket(
                    (byte) 0x07,
                    (byte) touchButton,
                    deltaX,
                    deltaY, relativeX, relativeY,
                    (byte) 0x00, (byte) 0x00);
            packet.serialize(mouseBuffer);
            // Only the notify form records the button, so that sendMouseMove and
            // sendRepairMouseMove3 keep it pressed while moving.
            if (notify) {
                mouseButtonHeld = true;
                if (touchButton == 1) {
                    mouseButtonState = touchButton;
                } else if (touchButton == 2) {
                    mouseButtonState = 4;
                } else {
                    mouseButtonState = 2;
                }
                inputPacket = buildInputPacket((byte) 1,
                        (byte) 0x11,//17
                        (byte) 0,
                        (byte) mouseButtonState,
                        deltaX,
                        deltaY,
                        relativeX, relativeY,
                        keyModifier,
                        (byte) 0,
                        (byte) pressedKeyCount,
                        pressedKeys);
            } else {
                //鼠标其它按键的兼容,其它按下为2，抬起为0
                inputPacket = buildInputPacket((byte) 1,
                        (byte) 0x11,//17
                        (byte) 0,
                        touchButton == 1 ? touchButton : touchButton == 2 ? (byte) 4 : (byte) 2,
                        deltaX,
                        deltaY,
                        relativeX, relativeY,
                        keyModifier,
                        (byte) 0,
                        (byte) pressedKeyCount,
                        pressedKeys);
            }
            new StringBuilder().append("键鼠坐标：mDeltaX=").append(deltaX).append(";mDeltaY=").append(deltaY)
                    .append(";mRelativeAxisX=").append(relativeX).append(";mRelativeAxisY=").append(relativeY);
            new StringBuilder().append("键鼠sendMouseButtonDown2：").append(Arrays.toString(inputPacket));
        } else {
            // Non-reliable mode maps 1 to left, 3 to right and 2 to middle and sets all three
            // flags, so a new press clears the other two.
            sendLock.lock();
            mouseState.setLeftButton(1 == touchButton);//touch的时候发送 包含了右键和中间键的消息类型
            mouseState.setRightButton(3 == touchButton);
            mouseState.setMiddleButton(2 == touchButton);
            mouseState.serialize(mouseBuffer);
            sendLock.unlock();
        }
    }

    /**
     * Sends a mouse button up event.
     *
     * @param touchButton The button identifier
     */
    public void sendMouseButtonUp(byte touchButton, float x, float y) {
        // Non-notify form: in reliable mode the rebuilt packet keeps whatever mouseButtonState
        // holds.
        sendMouseButtonUpInternal(touchButton, x, y, false);
    }

    public void sendMouseButtonUpInternal(byte touchButton, float pointerOrientaX, float pointerOrientaY,
                                          boolean notify) {
        if (notify) {
            EventBus.getDefault().post(interruptComboEvent);
        }
        new StringBuilder().append("键鼠sendMouseButtonUp2：").append(notify);
        if (reliableMode) {
            Packet packet = new AnalogAxesPacket(
                    (byte) 0x08,
                    (byte) touchButton,
                    deltaX,
                    deltaY, relativeX, relativeY,
                    (byte) 0x00, (byte) 0x00);
            packet.serialize(mouseBuffer);
            // Only notify clears the held state. Without it, inputPacket[3] is rebuilt with the
            // stored mouseButtonState, which is 0 unless a notify press is still active.
            if (notify) {
                mouseButtonState = 0;
                mouseButtonHeld = false;
            }
            // 按组合键抬起重设鼠标值0
            inputPacket = buildInputPacket((byte) 1,
                    (byte) 0x11,//17
                    (byte) 0,
                    (byte) mouseButtonState,
                    deltaX,
                    deltaY,
                    relativeX, relativeY,
                    keyModifier,
                    (byte) 0,
                    (byte) pressedKeyCount,
                    pressedKeys);
            new StringBuilder().append("键鼠sendMouseButtonUp2：").append(Arrays.toString(inputPacket));
        } else {
            sendLock.lock();
            // Each released button clears only its own flag here, unlike the press side.
            if (1 == touchButton) {
                mouseState.setLeftButton(false);
            }
            if (3 == touchButton) {
                mouseState.setRightButton(false);
            }
            if (2 == touchButton) {
                mouseState.setMiddleButton(false);
            }
            mouseState.serialize(mouseBuffer);
            sendLock.unlock();
        }
    }

    /**
     * Terminates the connection with the server.
     */
    public void disconnect() {
        // Delegates to sendApplyControl; unlike stopConnection, nothing local is closed.
        rtspConnection.sendApplyControl();
    }

    public void notifyMouseCursor(byte[] data, int width, int height, int id, int pointerType) {
        if (connectionConfig.listener != null) {
            // The cursor image and its details go to the listener unchanged, and height 7 also
            // sends the same message as notifyCursorHidden.
            connectionConfig.listener.notifyMouseCursor(data, width, height, id, pointerType);
            if (height == 7) {
                connectionConfig.listener.notifyMessage(50,0);
            }
        }
    }


    /**
     * Sends a mouse scroll event
     */
    public void sendMouseScroll(byte offset) {
        // Scrolling through this entry point always posts the combo interrupt.
        sendMouseScrollInternal(offset, true);
    }

    /**
     * Stops sending periodic keyboard updates.
     */
    synchronized public void stopSendTimer() {
        // Does nothing when no timer is running. Both fields are nulled because a cancelled Timer
        // can't be scheduled again, so startSendTimer builds new ones.
        if (sendTask != null) {
            sendTask.cancel();
            sendTask = null;
        }
        if (sendTimer != null) {
            sendTimer.cancel();
            sendTimer = null;
        }
    }

    public void sendMouseScrollInternal(byte offset, boolean notify) {
        if (notify) {
            EventBus.getDefault().post(interruptComboEvent);
        }
        // In reliable mode the offset stays in inputPacket[2] until something rebuilds the packet,
        // so the timer repeats it like any other state; sendScrollCancel writes 0 there again.
        if (reliableMode) {
            Packet packet = new AnalogAxesPacket(
                    (byte) 0x00,
                    (byte) 0x00,
                    deltaX,
                    deltaY, relativeX, relativeY,
                    (byte) offset, (byte) 0x00);
            packet.serialize(mouseBuffer);
            //鼠标的鼠标值（inputPaket+DATA_BUTTON_STATE）不应该为0，否则会按下其它功能键,不能触发滚动默认
            inputPacket = buildInputPacket((byte) 1,
                    (byte) 0x11,//17
                    (byte) offset,
                    (byte) 0x04,
                    deltaX,
                    deltaY,
                    relativeX, relativeY,
                    keyModifier,
                    (byte) 0,
                    (byte) pressedKeyCount,
                    pressedKeys);
            new StringBuilder().append("键鼠sendMouseScroll2：").append(Arrays.toString(inputPacket));
        } else {
            sendLock.lock();
            // Non-reliable mode stores the wheel step in mouseState for the input thread to copy
            // on its next tick.
            mouseState.setWheelDelta(offset);
            mouseState.serialize(mouseBuffer);
            sendLock.unlock();
        }
    }

    /**
     * Notifies the stage timeout.
     *
     * @param seconds The timeout in seconds
     */
    public void notifyStageTimeout(int seconds) {
        if (connectionConfig != null && connectionConfig.listener != null) {
            // Converted to milliseconds for message 5, so 3 seconds are sent as 3000.
            connectionConfig.listener.notifyMessage(5, seconds * 1000);
        }
    }

    /**
     * Notifies the current network delay.
     *
     * @param delay The network delay in milliseconds
     */
    public void notifyNetworkDelay(int delay) {
        if (connectionConfig.listener != null) {
            connectionConfig.listener.notifyNetworkDelay(delay);
        }
    }

    /**
     * Starts streaming data.
     *
     * @param sessionId The session ID for the stream
     */
    public void startStreaming(String sessionId) {
        // The session id is stored before startConnectThread sets up the bridge; the renderer and
        // decoder come from the last startConnection.
        connectionConfig.sessionId = sessionId;
        // startConnectThread can block on the shared semaphore, so this call waits while another
        // session holds the permit.
        startConnectThread(videoConfig, audioConfig);
    }

    /**
     * Notifies the listeners of the current packet loss rate.
     *
     * @param packetLossRate The packet loss rate
     */
    public void notifyPacketLossRate(float packetLossRate) {
        if (connectionConfig.listener != null) {
            connectionConfig.listener.notifyPacketLossRate(packetLossRate);
        }
    }

    // 是否可靠通道
    private static boolean reliableMode = SPController.getInstance().getBooleanValue("key_reliable_mode", true);

    public void sendMouseMove(float pointerOrientaX, float pointerOrientaY, int maxVk,
                              boolean isInit, float pointerOrientasX, float pointerOrientasY) {
        // Every move posts the same reused move event before any encoding.
        EventBus.getDefault().post(mouseMoveEvent);
        if (reliableMode) {
            // The draw offset is added and the result scaled to 0..32767 of the content size,
            // capped at 32767. With a content height of 500 and y + drawHeight = 250, 32767 / 500
            // * 250 = 16383.5, stored as 16383.
            deltaX = (short) Math.min(32767.0f / ConstantData.DL_CONTENT_WIDTH * (pointerOrientaX + StreamInputController.drawWidth), 32767.0);
            deltaY = (short) Math.min(32767.0f / ConstantData.DL_CONTENT_HEIGHT * (pointerOrientaY + StreamInputController.drawHeight), 32767.0);
            // The relative values are cast to short, so fractions are dropped; 3.7 becomes 3.
            relativeX = (short) pointerOrientasX;
            relativeY = (short) pointerOrientasY;
            Packet packet = new AnalogAxesPacket(
                    (byte) 0x00,
                    (byte) 0x00,
                    deltaX,
                    deltaY,
                    relativeX,
                    relativeY,
                    (byte) 0x00, (byte) 0x00);
            // The button byte is the held button while a notify press is active, and 1 otherwise.
            inputPacket = buildInputPacket((byte) 1,
                    (byte) 0x11,//17
                    (byte) 0,
                    mouseButtonHeld ? mouseButtonState : (byte) 1,
                    deltaX,
                    deltaY,
                    relativeX, relativeY,
                    keyModifier,
                    (byte) 0,
                    (byte) pressedKeyCount,
                    pressedKeys);

            // Zeroed after the build so that later rebuilds by keys or buttons don't repeat this
            // movement.
            relativeX = 0;
            relativeY = 0;
            packet.serialize(mouseBuffer);
            new StringBuilder().append("键鼠sendRepairMouseMove2：").append(Arrays.toString(inputPacket));
        } else {
            // Non-reliable mode scales without the draw offset and without the 32767 cap, and
            // passes the relative values as mouse deltas.
            sendLock.lock();
            mouseState.setMouseX((short) (32767.0f / ConstantData.DL_CONTENT_WIDTH * pointerOrientaX));
            mouseState.setMouseY((short) (32767.0f / ConstantData.DL_CONTENT_HEIGHT * pointerOrientaY));
            mouseState.setDeltaX((short) pointerOrientasX);
            mouseState.setDeltaY((short) pointerOrientasY);
            mouseState.serialize(mouseBuffer);
            sendLock.unlock();
        }
    }

    /**
     * 向server 端发送 销毁会话时 需要携带的数据，在退出直播间时使用
     */
    public void sendSessionData(String strKey, String strValue) {
        // Key and value go to sendDestroyRoom unchanged.
        rtspConnection.sendDestroyRoom(strKey, strValue);
    }

    public void sendRepairMouseMove3(float pointerOrientaX, float pointerOrientaY, int maxVk,
                                     boolean isInit, float pointerOrientasX, float pointerOrientasY, boolean pending) {
        EventBus.getDefault().post(mouseMoveEvent);
        if (reliableMode) {
            deltaX = (short) Math.min(32767.0f / ConstantData.DL_CONTENT_WIDTH * (pointerOrientaX + StreamInputController.drawWidth), 32767.0);
            deltaY = (short) Math.min(32767.0f / ConstantData.DL_CONTENT_HEIGHT * (pointerOrientaY + StreamInputController.drawHeight), 32767.0);
            relativeX = (short) pointerOrientasX;
            relativeY = (short) pointerOrientasY;
            Packet packet = new AnalogAxesPacket(
                    (byte) 0x00,
                    (byte) 0x00,
                    deltaX,
                    deltaY,
                    relativeX,
                    relativeY,
                    (byte) 0x00, (byte) 0x00);
            // Passing inputPacket[3] carries the previous button byte into the new packet before
            // the override below.
            inputPacket = buildInputPacket((byte) 1,
                    (byte) 0x11,//17
                    (byte) 0,
                    inputPacket[3],
                    deltaX,
                    deltaY,
                    relativeX, relativeY,
                    keyModifier,
                    (byte) 0,
                    (byte) pressedKeyCount,
                    pressedKeys);

            // A held notify button takes priority. With none held, pending forces 1; otherwise the
            // byte from the last packet remains, such as 4 after a non-notify button-2 press.
            if (mouseButtonHeld) {
                inputPacket[3] = mouseButtonState;
            } else if (pending) {
                inputPacket[3] = 1;
            }
            relativeX = 0;
            relativeY = 0;
            packet.serialize(mouseBuffer);
            new StringBuilder().append("键鼠sendRepairMouseMove3：坐标").append(deltaX).append(" ")
                    .append(deltaY).append(" ").append(relativeX).append(" ").append(relativeY);
            new StringBuilder().append("键鼠sendRepairMouseMove3：").append(Arrays.toString(inputPacket));
        } else {
            sendLock.lock();
            mouseState.setMouseX((short) (32767.0f / ConstantData.DL_CONTENT_WIDTH * pointerOrientaX));
            mouseState.setMouseY((short) (32767.0f / ConstantData.DL_CONTENT_HEIGHT * pointerOrientaY));
            mouseState.setDeltaX((short) pointerOrientasX);
            mouseState.setDeltaY((short) pointerOrientasY);
            mouseState.serialize(mouseBuffer);
            sendLock.unlock();
        }
    }

    public void sendRepairMouseMove4(float pointerOrientaX, float pointerOrientaY, int maxVk,
                                     boolean isInit, float pointerOrientasX, float pointerOrientasY) {
        EventBus.getDefault().post(mouseMoveEvent);
        if (reliableMode) {

            deltaX = (short) Math.min(32767.0f / ConstantData.DL_CONTENT_WIDTH * (pointerOrientaX + StreamInputController.drawWidth), 32767.0);
            deltaY = (short) Math.min(32767.0f / ConstantData.DL_CONTENT_HEIGHT * (pointerOrientaY + StreamInputController.drawHeight), 32767.0);
            relativeX = (short) pointerOrientasX;
            relativeY = (short) pointerOrientasY;
            Packet packet = new AnalogAxesPacket(
                    (byte) 0x00,
                    (byte) 0x00,
                    deltaX,
                    deltaY,
                    relativeX,
                    relativeY,
                    (byte) 0x00, (byte) 0x00);
            // Always writes button byte 0, whatever was held before; mouseButtonState and
            // mouseButtonHeld stay as they are.
            inputPacket = buildInputPacket((byte) 1,
                    (byte) 0x11,//17
                    (byte) 0,
                    (byte) 0x00,
                    deltaX,
                    deltaY,
                    relativeX, relativeY,
                    keyModifier,
                    (byte) 0,
                    (byte) pressedKeyCount,
                    pressedKeys);

            relativeX = 0;
            relativeY = 0;
            packet.serialize(mouseBuffer);
            new StringBuilder().append("键鼠sendRepairMouseMove4：").append(Arrays.toString(pendingPacket));
        } else {
            sendLock.lock();
            mouseState.setMouseX((short) (32767.0f / ConstantData.DL_CONTENT_WIDTH * pointerOrientaX));
            mouseState.setMouseY((short) (32767.0f / ConstantData.DL_CONTENT_HEIGHT * pointerOrientaY));
            mouseState.setDeltaX((short) pointerOrientasX);
            mouseState.setDeltaY((short) pointerOrientasY);
            mouseState.serialize(mouseBuffer);
            sendLock.unlock();
        }
    }

    public void sendRepairMouseMove5(float pointerOrientaX, float pointerOrientaY, int maxVk,
                                     boolean isInit, float pointerOrientasX, float pointerOrientasY, byte buttonState) {
        EventBus.getDefault().post(mouseMoveEvent);
        if (reliableMode) {
            deltaX = (short) Math.min(32767.0f / ConstantData.DL_CONTENT_WIDTH * (pointerOrientaX + StreamInputController.drawWidth), 32767.0);
            deltaY = (short) Math.min(32767.0f / ConstantData.DL_CONTENT_HEIGHT * (pointerOrientaY + StreamInputController.drawHeight), 32767.0);
            relativeX = (short) pointerOrientasX;
            relativeY = (short) pointerOrientasY;
            Packet packet = new AnalogAxesPacket(
                    (byte) 0x00,
                    (byte) 0x00,
                    deltaX,
                    deltaY,
                    relativeX,
                    relativeY,
                    (byte) 0x00, (byte) 0x00);
            // Built with button 0 and then, after serialization, overwritten with the caller's
            // buttonState, so the final packet carries exactly that byte.
            inputPacket = buildInputPacket((byte) 1,
                    (byte) 0x11,//17
                    (byte) 0,
                    (byte) 0x00,
                    deltaX,
                    deltaY,
                    relativeX, relativeY,
                    keyModifier,
                    (byte) 0,
                    (byte) pressedKeyCount,
                    pressedKeys);
            relativeX = 0;
            relativeY = 0;
            packet.serialize(mouseBuffer);
            //上一次是组合按键需要修正,非0则定
            inputPacket[3] = buttonState;
            new StringBuilder().append("键鼠sendRepairMouseMove5：").append(Arrays.toString(inputPacket));
        } else {
            sendLock.lock();
            mouseState.setMouseX((short) (32767.0f / ConstantData.DL_CONTENT_WIDTH * pointerOrientaX));
            mouseState.setMouseY((short) (32767.0f / ConstantData.DL_CONTENT_HEIGHT * pointerOrientaY));
            mouseState.setDeltaX((short) pointerOrientasX);
            mouseState.setDeltaY((short) pointerOrientasY);
            mouseState.serialize(mouseBuffer);
            sendLock.unlock();
        }
    }

    /**
     * 大包处理机制
     *
     * @param packetType
     * @param packetSubType
     * @param mWheelPos
     * @param mButtonState
     * @param mDeltaX
     * @param mDeltaY
     * @param mRelativeAxisX
     * @param mRelativeAxisY
     * @param keyModifier
     * @param byte1
     * @param pressedKeyCount
     * @param pressedKeys
     * @return
     */
    public byte[] buildInputPacket(byte packetType, byte packetSubType, byte mWheelPos,
                                   byte mButtonState, short mDeltaX, short mDeltaY, short mRelativeAxisX, short mRelativeAxisY,
                                   byte keyModifier, byte byte1, byte pressedKeyCount, byte[] pressedKeys) {
        // Writes into the shared inputPacket in place and returns that same array. Layout: [0]
        // type, [1] subtype, [2] wheel, [3] buttons, [4..11] four shorts low byte first, [12]
        // modifiers, [13] byte1, [14] key count, [15..20] six keys. For example, mDeltaX 0x1234
        // gives [4] = 0x34 and [5] = 0x12.
        sendLock.lock();
        inputPacket[0] = packetType;//0
        inputPacket[1] = packetSubType;//1
        inputPacket[2] = mWheelPos;//2
        inputPacket[3] = mButtonState;//3 触碰鼠标键位
        inputPacket[4] = (byte) (mDeltaX & 0xFF);//4
        // The shift works on the sign-extended int, and the mask keeps 8 bits, so -1 gives 0xFF in
        // both bytes.
        inputPacket[5] = (byte) (mDeltaX >> 8 & 0xFF);
        inputPacket[6] = (byte) (mDeltaY & 0xFF);//6
        inputPacket[7] = (byte) (mDeltaY >> 8 & 0xFF);//7
        inputPacket[8] = (byte) (mRelativeAxisX & 0xFF);//8
        inputPacket[9] = (byte) (mRelativeAxisX >> 8 & 0xFF);
        inputPacket[10] = (byte) (mRelativeAxisY & 0xFF);//10
        inputPacket[11] = (byte) (mRelativeAxisY >> 8 & 0xFF);//11
        inputPacket[12] = keyModifier;//12 触碰键盘键位
        inputPacket[13] = byte1;//13
        inputPacket[14] = (byte) pressedKeyCount;//14
        // pressedKeys needs at least six entries; a shorter array throws
        // ArrayIndexOutOfBoundsException here while the lock is held.
        for (int i = 15; i < 21; i++) {
            inputPacket[i] = pressedKeys[i - 15];
        }
        sendLock.unlock();
        return inputPacket;
    }

    /**
     * 处理滚动取消
     */
    public void sendScrollCancel() {
        // Rebuilds with wheel and button bytes 0, which ends a scroll left in the packet by
        // sendMouseScrollInternal.
        inputPacket = buildInputPacket((byte) 1,
                (byte) 0x11,//17
                (byte) 0,
                (byte) 0,
                deltaX,
                deltaY,
                relativeX, relativeY,
                keyModifier,
                (byte) 0,
                (byte) pressedKeyCount,
                pressedKeys);
        new StringBuilder().append("键鼠sendScrollCancel：").append(Arrays.toString(inputPacket));
    }


    /**
     * Reconnects to the server after a disconnection.
     *
     * @param stat The status code for the disconnection
     */
    @Override
    public void reconnect(int stat) {
        // Stops non-reliable input loops through the static flag; the bridge, the permit and the
        // send timer are left as they are.
        stopped = true;
        streamActive = true;
        GSLog.info("-reconnect-> 0");
        if (connectionConfig != null && connectionConfig.listener != null) {
            GSLog.info("conn conn NvConnection里 回调connectionTerminated");
            // The listener first hears termination with the given status and then reconnect, in
            // that order.
            connectionConfig.listener.connectionTerminated(stat);
        }
        GSLog.info("-DLStreamBridge-stopConnection-> 0");
        GSLog.info("-reconnect-> 1");

        if (connectionConfig != null && connectionConfig.listener != null) {
            connectionConfig.listener.reconnect();
        }
    }

    /**
     * Resets the stream.
     */
    public void resetStream() {
        // Delegates to sendForgoControl.
        rtspConnection.sendForgoControl();
    }

    /**
     * Sets the remote SDP (Session Description Protocol) data for the connection.
     *
     * @param sdp The SDP data
     */
    public void setRemoteSdp(SessionDescription sdp) {
        // Delegates to rtspConnection.sendSdp.
        rtspConnection.sendSdp(sdp);
    }

    /**
     * Sets the binding configuration for the session.
     *
     * @param config The session configuration
     */
    public void setBindingConfig(SessionCallback config) {
        // Set only on the current rtspConnection; a connection built later by startConnection
        // doesn't get it unless this is called again.
        rtspConnection.setSessionCallback(config);
    }

    /**
     * Gets the current average network latency.
     *
     * @return The network latency in milliseconds
     */
    public int getNetworkLatency() {
        // Read from the native bridge's static average, not from this session's fields.
        return DLStreamBridge.getAverageNetworkLatency();
    }

    /**
     * Sends a special operation command.
     */
    public void sendSpecialOperate(short specialOperate, int reserveValueOne, int reserveValueTwo,
                                   int assoKey1, int assoKey2) {
        GSLog.info("-sendSpecialOperate--> specialOperate = " + specialOperate + " ,reversedValuesOne = " + reserveValueOne + " ,reversedValuesTwo = "
                + reserveValueTwo);
        //特殊指令的发送(码率)
        if (specialOperate == 3) {
            // Operation 3 sends reserveValueOne as the new bitrate through the RTSP connection.
            rtspConnection.sendBitrateChange(reserveValueOne);
        } else if (specialOperate == 12) {
            // Operation 12 sends a 3-byte control packet at once. Its value is reserveValueOne and
            // its action is reserveValueTwo + 1, both cut to a byte, so reserveValueTwo 0 gives
            // action 1.
            ControlPacket controlPacket = new ControlPacket();
            controlPacket.setValue((byte) reserveValueOne);
            controlPacket.setAction((byte) (reserveValueTwo + 1));
            controlPacket.serialize(specialBuffer);
            byte[] tempControlBuf = new byte[3];
            System.arraycopy(specialBuffer.array(), 0, tempControlBuf, 0, 3);
            DataChannel.Buffer buf = new DataChannel.Buffer(ByteBuffer.wrap(tempControlBuf), true);
            if (dataChannel != null) {
                dataChannel.send(buf);
            }
            new StringBuilder().append("手柄状态sendSpecialOperate：").append(Arrays.toString(tempControlBuf));
        } else if (specialOperate == 2) {
            // 依次按下 162、160、27，再按相反顺序抬起
            sendKey((short) 162, (byte) 3, (byte) 0);
            sendKey((short) 160, (byte) 3, (byte) 0);
            sendKey((short) 27, (byte) 3, (byte) 0);
            // The 50 ms sleep blocks the caller, so in reliable mode the 10 ms timer sends the
            // held chord for about five ticks before the releases. Each sendKey also posts the
            // combo interrupt, and any other operation value does nothing.
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sendKey((short) 27, (byte) 4, (byte) 0);
            sendKey((short) 160, (byte) 4, (byte) 0);
            sendKey((short) 162, (byte) 4, (byte) 0);
        }
    }

    public ConnectionConfig getConnectionConfig() {
        // Both getters return the same object, so changes made through either one affect this
        // session.
        return connectionConfig;
    }

    public ConnectionConfig getConnectionInfo() {
        return connectionConfig;
    }

    public long getElapsedTime() {
        // Milliseconds since the last startConnection. Before any start, startTime is 0, so this
        // returns the current epoch time.
        return (System.currentTimeMillis() - startTime);
    }

    /**
     * 触摸按下：把坐标写入空闲的触点位置后发送
     */
    public void sendTouchDown(byte intex, float pointerOrientaX, float pointerOrientaY) {
        // Scaled like mouse positions and capped at 32767.
        pendingTouchX = (short) Math.min(32767.0f / ConstantData.DL_CONTENT_WIDTH * (pointerOrientaX + StreamInputController.drawWidth), 32767.0);
        pendingTouchY = (short) Math.min(32767.0f / ConstantData.DL_CONTENT_HEIGHT * (pointerOrientaY + StreamInputController.drawHeight), 32767.0);
        // Scans the first intex pairs. Every pair whose two values are both 0 gets the new point,
        // and after a fill the index jumps to the next pair. With an empty table and intex 1, only
        // pair 0 is set to (pendingTouchX, pendingTouchY).
        for (int i = 0; i < intex * 2; i++) {
            if (touchState[i] == 0 && touchState[i + 1] == 0) {
                touchState[i] = pendingTouchX;
                touchState[i + 1] = pendingTouchY;
                i = i + 1;
            }
        }
        // The whole touchState table is serialized, but only the first intex pointers reach the
        // wire.
        sendTouchDownPacket(intex, touchState, true);
    }

    public void sendTouchDownPacket(byte i, short[] pointerOrientation, boolean isUp) {
        new ShortArrayPacket(i, pointerOrientation, (byte) 0).serialize(touchBuffer);
        // Same framing as the other touch packets, 3 + 4 * i bytes, so 3 pointers give 15 bytes.
        int length = 3 + 4 * i;
        byte[] tempTouchBuf = new byte[length];
        System.arraycopy(touchBuffer.array(), 0, tempTouchBuf, 0, length);
        DataChannel.Buffer buf = new DataChannel.Buffer(ByteBuffer.wrap(tempTouchBuf), true);
        if (dataChannel != null) {
            dataChannel.send(buf);
        }
        new StringBuilder().append("键鼠sendTouchButtonDown2：").append(Arrays.toString(tempTouchBuf));

    }

    public void sendTouchUp(byte touchIndex, float x, float y) {
        // Clears every slot in touchState and sends touchIndex zero pointers.
        sendTouchUpPacket(touchIndex, touchState, true);
    }


    public void onSpecialEvent(short specialOperate, int reversedValuesOne,
                               int reversedValuesTwo, int assoKey1, int assoKey2, byte[] resultData, short resultDataSize) {
    }

    public void onCursorEvent(float cursperX, float cursperY, int cursIndex, boolean isColse) {
    }


    public void onInputEvent(short TOUCH_TYPE, byte TOUCH_COOR, byte TOUCH_MODE, short pointerOrientaX,
                             short pointerOrientaY, short pointerOrientasX, short maxVk) {
    }

    public void onTouchEvent(float x, float y) {
    }

    public void onStickEvent(short leftX, short leftY, short rightX, short rightY) {
    }

    /**
     * 触屏事件坐标发送
     *
     * @param TOUCH_TYPE
     * @param TOUCH_COOR
     */
    public void sendTouchPacket(byte TOUCH_TYPE, byte TOUCH_COOR, short[] pointerOrientaX, boolean isFirst) {
    }

    /**
     * 底层数据回调
     */
    public void onDataReceived(int dataType, int serialNum, byte[] data) {
    }

    public void sessionEventNoop(int param0, int param1) {
    }

    @Override
    public void onStage(String name, int currentIndex, int total) {
        new StringBuilder().append("onStage：").append(name);
        // Forwarded only when a listener exists.
        if (connectionConfig != null && connectionConfig.listener != null) {
            connectionConfig.listener.onStage(name, currentIndex, total);
        }
    }

    public void enableMouseCapture() {
        // Counterpart of disableMouseCapture, calling exitLocal with true.
        rtspConnection.exitLocal(true);

    }
}
