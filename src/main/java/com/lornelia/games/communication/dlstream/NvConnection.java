/*
 * Wraps one game-streaming session: it opens the RTSP signalling channel, starts the native
 * DLStreamBridge once RTSP reports a session id, and turns mouse, keyboard, controller, audio and
 * control-room calls into bridge or RTSP requests. The flow is start, then the connected callback,
 * then doStart, and finally stop or reconnect. Input follows one of two paths chosen by the static
 * mIsReliable flag. In reliable mode each event is sent at once as its own packet. In the other
 * mode, events only update shared packets under mLock, and a polling thread started in doStart
 * sends them every 30 ms.
 */
package com.lornelia.games.communication.dlstream;

import android.app.Activity;
import android.content.Context;

import com.lornelia.base.communication.dlstream.http.GStreamAppSub;
import com.lornelia.base.db.SPController;
import org.greenrobot.eventbus.EventBus;
import com.lornelia.games.communication.dlstream.av.audio.AudioRenderer;
import com.lornelia.games.communication.dlstream.av.video.VideoDecoderRenderer;
import com.lornelia.games.communication.dlstream.input.KeyboardPacket;
import com.lornelia.games.communication.dlstream.input.KeyboardPacket2;
import com.lornelia.games.communication.dlstream.input.LogInput;
import com.lornelia.games.communication.dlstream.input.MousePacket;
import com.lornelia.games.communication.dlstream.input.MousePacket2;
import com.lornelia.games.communication.dlstream.input.MultiControllerDevicePacket;
import com.lornelia.games.communication.dlstream.input.MultiControllerPacket;
import com.lornelia.games.communication.dlstream.rstp.RtspConnection;
import com.lornelia.games.communication.dlstream.rstp.io.data.RtspRoomRes;
import com.lornelia.games.communication.jni.DLStreamBridge;
import com.lornelia.gamestream.core.binding.helper.InputHelper;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.event.InterruptComboKeyEvent;
import com.lornelia.gamestream.core.event.SendMouseEvent;
import com.lornelia.gamestream.core.utils.CommonUtil;
import com.lornelia.gamestream.core.utils.GSLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NvConnection implements RtspConnection.OnRtspConnectionListener {

	/**
	 * Time of the last key code 8 in unreliable mode; the polling thread reports that key as down
	 * while less than 50 ms have passed since then.
	 */
	long timeStamp ;
	private Date date;
	private String host;


	//只允许一个连接进入早期阶段
	private static final Semaphore connectionAllowed = new Semaphore(1);

	/**
	 * Static, so it is shared by all instances; the unreliable-mode polling loop runs only while
	 * this is false, and stop or reconnect set it true to end that loop.
	 */
	private static boolean isStop = true;

	/**
	 * Set true in doStart and reconnect; nothing in this class sets it false.
	 */
	public static boolean isConnecting = true;

	/**
	 * Read once when the class loads (default true) and read again at every start call, so a
	 * changed preference applies from the next connection on.
	 */
	private static boolean mIsReliable = SPController.getInstance().getBooleanValue("key_reliable_mode", true);

	/**
	 * These event objects are built once and posted again on every input call, so subscribers get
	 * the same instance each time.
	 */
	private final SendMouseEvent mMouseSendDown = new SendMouseEvent(1);//鼠标按下
	private final SendMouseEvent mMouseSendMove = new SendMouseEvent(3);//鼠标移动
	private final InterruptComboKeyEvent mInterruptComboKey = new InterruptComboKeyEvent(true);//打断组合键


	private final ConnectionContext context;
	/**
	 * Each 128-byte little-endian buffer is reused for every packet of its kind; only the first
	 * getPacketLength() bytes of array() go to the bridge.
	 */
	private final ByteBuffer mMouseByteBuffer = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
	private final ByteBuffer mKeyboardBuffer = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
	private final ByteBuffer mControllerBuffer = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
	private final ByteBuffer mControllerDeviceBuffer = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
	private final MousePacket mMousePacket = new MousePacket();
	private final KeyboardPacket mKeyboardPacket = new KeyboardPacket();
	private final KeyboardPacket2 mKeyboardPacket2 = new KeyboardPacket2();

	/**
	 * Guards mMousePacket, mKeyboardPacket and their buffers between input callers and the
	 * unreliable-mode polling thread.
	 */
	private final Lock mLock = new ReentrantLock();
	private final GStreamAppSub mGstreamApp;
	private final StreamConfiguration mConfiguration;
	private final String mSessionKey;

	/**
	 * Replaced with a new instance in start when the previous stop closed the RTSP channel.
	 */
	private RtspConnection mRtspConnection = new RtspConnection();
	private VideoDecoderRenderer mVideoDecoderRenderer;
	private AudioRenderer mAudioRenderer;
	/**
	 * Set at each start; getEstablishConnectionTime measures from it.
	 */
	private long mEstablishConnectionTimestamp;
	private InetAddress mInetAddress = null;
	private static final float MOUSE_CONST_VALUE = Short.MAX_VALUE;
	/**
	 * Last absolute position and relative motion sent in reliable mode; button and scroll packets
	 * reuse the position, so they act at the most recent cursor location.
	 */
	private short mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY;

	//用于日志记录
	private LogInput logInput = new LogInput();
	/**
	 * True only until the first start, so the first call logs "connect" and each later call logs
	 * "reconnection".
	 */
	private boolean reconnection = true;


	public float mouseSpeed;

	/**
	 * Copies host, session key, ports, app id and the video size, fps and bitrate from gstreamApp
	 * and config into the shared ConnectionContext. The Context passed in must be an Activity,
	 * because it is cast for RtspConnection.
	 */
	public NvConnection(Context context, GStreamAppSub gstreamApp, String sessionKey, NvConnectionListener listener, StreamConfiguration config) {
		mGstreamApp = gstreamApp;
		host = mGstreamApp.getHost();
		mSessionKey = gstreamApp.getSessionKey();
		this.context = new ConnectionContext(context);
		this.context.connListener = listener;
		this.context.streamConfig = config;
		this.context.rtspTcpPort = gstreamApp.getRtspTcpPort();

		mConfiguration = config;
		this.context.sessionKey = gstreamApp.getSessionKey();

		this.context.negotiateVideoPort = gstreamApp.getVideoPort();
		this.context.negotiateAudioPort = gstreamApp.getAudioPort();
		this.context.negotiateControlPort = gstreamApp.getControlPort();
		this.context.negotiateTestNetDelayPort = gstreamApp.getTestNetDelayPort();

		this.context.isEnableTestNetDelay = SPController.getInstance().getBooleanValue("key_enable_test_network_delay", true);
		// A port of 0 is what the context carries when the network delay test is turned off in
		// preferences.
		if (!this.context.isEnableTestNetDelay) {
			this.context.negotiateTestNetDelayPort = 0;
		}

		this.context.appId = gstreamApp.getAppId();

		mouseSpeed = SPController.getInstance().getMouseSpeed();
		this.context.negotiateMousePort = gstreamApp.getMousePort();

		this.context.negotiatedWidth = config.getWidth();
		this.context.negotiatedHeight = config.getHeight();
		this.context.negotiatedFps = config.getRefreshRate();
		this.context.negotiatedBitrate = config.getBitrate();

		// Registers this object for RTSP callbacks; connected() is the step that starts the native
		// stream.
		mRtspConnection.setActivity((Activity) this.context.context);
		mRtspConnection.setRtspConnectionListener(this);
	}

	public void updateRoom() {
		mRtspConnection.updateRoom();
	}

	public void applayControl() {
		mRtspConnection.applayControl();
	}

	public void forgoControl() {
		mRtspConnection.forgoControl();
	}

	public void retractControl(List<RtspRoomRes.ClientId> clientIdList) {
		mRtspConnection.retractControl(clientIdList);
	}

	public void processControl(int canctrl, int ctrlmode, String ctrlObj) {
		mRtspConnection.processControl(canctrl, ctrlmode, ctrlObj);
	}

	public void requestIdr() {
		mRtspConnection.doRequestIdr();
	}

	public void sendClipboardData(String data) {
		mRtspConnection.doClipboard(data);
	}

	public void destroyRoom(String deviceName, String roomCode) {
		mRtspConnection.destroyRoom(deviceName, roomCode);
	}

	public void sendSpecialOperateNew(short specialOperate, short reversedValuesOne, short reversedValuesTwo, short size) {


	}

	/**
	 * Dispatches on specialOperate. 3 changes bitrate, 12 sends a controller device action, and 2
	 * plays a fixed key sequence. Any other value is only logged.
	 */
	public void sendSpecialOperate(short specialOperate, int reversedValuesOne, int reversedValuesTwo, int specialDataLength, int specialData) {
		GSLog.info("-sendSpecialOperate--> specialOperate = " + specialOperate + " ,reversedValuesOne = " + reversedValuesOne + " ,reversedValuesTwo = " + reversedValuesTwo);
		// When reversedValuesTwo is 0, the bridge's local bitrate is set before RTSP is asked to
		// change it. When it is nonzero, only the RTSP request is made.
		if (specialOperate == 3) {
			if (reversedValuesTwo != 0) {
				mRtspConnection.doChangeBitrate(reversedValuesOne);
			} else {
				DLStreamBridge.SetBridgeBitRate(reversedValuesOne);
				mRtspConnection.doChangeBitrate(reversedValuesOne);
			}
		} else if (specialOperate == 12) {
			// The device id is offset by one, like in sendControllerInput, so index 0 becomes
			// device 1.
			MultiControllerDevicePacket controllerDevicePacket = new MultiControllerDevicePacket();
			controllerDevicePacket.setDeviceAction((byte)reversedValuesOne);
			controllerDevicePacket.setDeviceId((byte) (1 + reversedValuesTwo));
			controllerDevicePacket.toWire(mControllerDeviceBuffer);
			DLStreamBridge.sendInputPacket(mControllerDeviceBuffer.array(), controllerDevicePacket.getPacketLength());
		} else if(specialOperate==2){
			// Presses three key codes in order, holds them 300 ms, then releases them in reverse
			// order. Each press also posts mInterruptComboKey through the wait=true overload.
			sendKeyboardInput((short) 162, KeyboardPacket.KEY_DOWN, (byte) 0);
			sendKeyboardInput((short) 160, KeyboardPacket.KEY_DOWN, (byte) 0);
			sendKeyboardInput((short) 27, KeyboardPacket.KEY_DOWN, (byte) 0);

			// The sleep blocks the calling thread for the whole hold time.
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			sendKeyboardInput((short) 27, KeyboardPacket.KEY_UP, (byte) 0);
			sendKeyboardInput((short) 160, KeyboardPacket.KEY_UP, (byte) 0);
			sendKeyboardInput((short) 162, KeyboardPacket.KEY_UP, (byte) 0);


		}
	}

	public void sendSpecialOperateStr(short rid, int operate, int id, int width, int height, byte[] data, short length) {

	}

	/**
	 * Maps a view position to the 0..32767 range. Reliable mode sends it at once; otherwise it
	 * only updates mMousePacket for the polling thread to send.
	 */
	public void sendRepairMouseMove(float x, float y, int referenceWidth, boolean needReverseX, float relativeAxisX, float relativeAxisY) {
		EventBus.getDefault().post(mMouseSendMove);
		if (mIsReliable) {
			// The content offset is added before scaling, and the result is capped at 32767 before
			// the cast to short. For example, with a content width of 1920 and x plus offset of
			// 960, 32767/1920*960 = 16383.5, which truncates to 16383.
			mDeltaX = (short) Math.min(32767f / ConstantData.DL_CONTENT_WIDTH * (x + InputHelper.offsetX), MOUSE_CONST_VALUE);
			mDeltaY = (short) Math.min(32767f / ConstantData.DL_CONTENT_HEIGHT * (y + InputHelper.offsetY), MOUSE_CONST_VALUE);
			mRelativeAxisX = (short) relativeAxisX;
			mRelativeAxisY = (short) relativeAxisY;
			MousePacket2 mousePacket2 = new MousePacket2((byte) 0, (byte) 0, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, (byte) 0, (byte) 0);
			// The relative axes are cleared once the packet is built, so later button and scroll
			// packets carry no stale relative motion.
			mRelativeAxisX = 0;
			mRelativeAxisY = 0;
			mousePacket2.toWire(mMouseByteBuffer);
			DLStreamBridge.sendInputPacket(mMouseByteBuffer.array(), mousePacket2.getPacketLength());
		} else {
			// Unreliable mode scales without the offset or the cap and writes to the buffer under
			// the lock; the bytes are sent later by the polling thread.
			mLock.lock();
			mMousePacket.setAbsX((short) (32767f / ConstantData.DL_CONTENT_WIDTH * x));
			mMousePacket.setAbsY((short) (32767f / ConstantData.DL_CONTENT_HEIGHT * y));
			mMousePacket.setRelX((short) relativeAxisX);
			mMousePacket.setRelY((short) relativeAxisY);
			mMousePacket.toWire(mMouseByteBuffer);
			mLock.unlock();
		}
	}

	public void sendRootedMouseMove(float x, float y) {

	}

	public void sendMouseMove(float x, float y, int referenceWidth, boolean needReverseX) {

	}

	public void sendMouseButtonDown(byte mouseButton, float x, float y) {
		sendMouseButtonDown(mouseButton, x, y, true);
	}

	/**
	 * Posts the press event, and the combo interrupt only when wait is true, before sending or
	 * recording the button.
	 */
	public void sendMouseButtonDown(byte mouseButton, float x, float y, boolean wait) {

		EventBus.getDefault().post(mMouseSendDown);

		if (wait) {
			EventBus.getDefault().post(mInterruptComboKey);
		}

		// Action byte 0x07 marks a press, at the last position stored by sendRepairMouseMove.
		if (mIsReliable) {
			MousePacket2 mousePacket2 = new MousePacket2((byte) 0x07, mouseButton, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, (byte) 0, (byte) 0);
			GSLog.info("-sendMouseButtonDown--> mouseButton = " + mouseButton + " ,mDeltaX = " + mDeltaX + " ,mDeltaY = " + mDeltaY + " ,mRelativeAxisX = " + mRelativeAxisX + " ,mRelativeAxisY = " + mRelativeAxisY);
			mousePacket2.toWire(mMouseByteBuffer);
			DLStreamBridge.sendInputPacket(mMouseByteBuffer.array(), mousePacket2.getPacketLength());
		} else {
			// All three button flags are rewritten. A press of 1 sets left and clears right and
			// middle, 3 sets right and 2 sets middle; any other value clears all three.
			mLock.lock();

			mMousePacket.setLeftMouseButton(1 == mouseButton);
			mMousePacket.setRightMouseButton(3 == mouseButton);
			mMousePacket.setMiddleMouseButton(2 == mouseButton);
			mMousePacket.toWire(mMouseByteBuffer);

			mLock.unlock();
		}
	}

	public void sendMouseButtonUp(byte mouseButton, float x, float y) {
		sendMouseButtonUp(mouseButton, x, y, false);
	}

	/**
	 * The short overload passes wait=false, so a release does not post the combo interrupt by
	 * default, unlike press, scroll and key input.
	 */
	public void sendMouseButtonUp(byte mouseButton, float x, float y, boolean wait) {

		if (wait) {
			EventBus.getDefault().post(mInterruptComboKey);
		}

		// Action byte 0x08 marks a release, sent with the same stored position and axes as a
		// press.
		if (mIsReliable) {
			MousePacket2 mousePacket2 = new MousePacket2((byte) 0x08, mouseButton, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, (byte) 0, (byte) 0);
			GSLog.info("-sendMouseButtonUp--> mouseButton = " + mouseButton + " ,mDeltaX = " + mDeltaX + " ,mDeltaY = " + mDeltaY + " ,mRelativeAxisX = " + mRelativeAxisX + " ,mRelativeAxisY = " + mRelativeAxisY);
			mousePacket2.toWire(mMouseByteBuffer);
			DLStreamBridge.sendInputPacket(mMouseByteBuffer.array(), mousePacket2.getPacketLength());
		} else {
			mLock.lock();
			if (1 == mouseButton) {
				mMousePacket.setLeftMouseButton(false);
			}

			if (3 == mouseButton) {
				mMousePacket.setRightMouseButton(false);
			}

			if (2 == mouseButton) {
				mMousePacket.setMiddleMouseButton(false);
			}
			mMousePacket.toWire(mMouseByteBuffer);
			mLock.unlock();
		}
	}

	public void sendMouseScroll(byte scrollClicks) {
		sendMouseScroll(scrollClicks, true);
	}

	/**
	 * Scroll clicks travel in the seventh MousePacket2 field in reliable mode, or set the shared
	 * packet's wheel otherwise.
	 */
	public void sendMouseScroll(byte scrollClicks, boolean wait) {
		if (wait) {
			EventBus.getDefault().post(mInterruptComboKey);
		}

		if (mIsReliable) {
			MousePacket2 mousePacket2 = new MousePacket2((byte) 0, (byte) 0, mDeltaX, mDeltaY, mRelativeAxisX, mRelativeAxisY, scrollClicks, (byte) 0);
			mousePacket2.toWire(mMouseByteBuffer);
			DLStreamBridge.sendInputPacket(mMouseByteBuffer.array(), mousePacket2.getPacketLength());
		} else {
			mLock.lock();
			mMousePacket.setWheel(scrollClicks);
			mMousePacket.toWire(mMouseByteBuffer);
			mLock.unlock();
		}
	}

	/**
	 * Reliable mode passes the key to mKeyboardPacket2, whose thread stop() ends. Unreliable mode
	 * writes the key into the shared keyboard packet.
	 */
	public void sendKeyboardInput(short keyCode, byte keyDirection, byte modifier, boolean wait) {

		if (wait) {
			EventBus.getDefault().post(mInterruptComboKey);
		}

		if (mIsReliable) {
			mKeyboardPacket2.setKeyCode(keyCode, keyDirection, modifier);
		} else {
			// Key code 8 is not written here; only its time is stored, and the polling thread
			// turns it into a down state for 50 ms.
			if (keyCode == 8) {
				timeStamp = System.currentTimeMillis();
			} else {
				mLock.lock();

				mKeyboardPacket.setKeyCode(keyCode, keyDirection, modifier);
				mKeyboardPacket.toWire(mKeyboardBuffer);

				mLock.unlock();
			}
		}
	}

	/**
	 * Builds a fresh packet per call, so concurrent calls share only mControllerBuffer. Device id
	 * is 1 + controllerNumber, for example controller 0 becomes device 1.
	 */
	public void sendControllerInput(short controllerNumber, short activeGamepadMask, short buttonFlags, byte leftTrigger, byte rightTrigger, short leftStickX, short leftStickY, short rightStickX, short rightStickY) {
		MultiControllerPacket controllerPacket = new MultiControllerPacket();
		controllerPacket.setDeviceId((byte) (1 + controllerNumber));
		controllerPacket.setButtonFlags(buttonFlags);
		controllerPacket.setLeftTrigger(leftTrigger);
		controllerPacket.setRightTrigger(rightTrigger);
		controllerPacket.setLeftThumbX(leftStickX);
		controllerPacket.setLeftThumbY(leftStickY);
		controllerPacket.setRightThumbX(rightStickX);
		controllerPacket.setRightThumbY(rightStickY);
		controllerPacket.toWire(mControllerBuffer);

		DLStreamBridge.sendInputPacket(mControllerBuffer.array(), controllerPacket.getPacketLength());
	}

	public void sendControllerInput(short buttonFlags, byte leftTrigger, byte rightTrigger, short leftStickX, short leftStickY, short rightStickX, short rightStickY) {

	}

	public void sendUnicodeKeyboardInput(int unicodeChar, int modifier) {

	}

	public void sendKeyboardInput(short keyCode, byte keyDirection, byte modifier) {
		sendKeyboardInput(keyCode, keyDirection, modifier, true);
	}


	/**
	 * Builds a 9-byte packet by hand and sends it straight to the bridge, bypassing both input
	 * modes and the combo interrupt.
	 */
	public void sendKeyboardDirect(final short keyCode, final byte keyDirection) {
		byte[] additionalMods = new byte[9];
		Arrays.fill(additionalMods, (byte) 0);

		// Byte 0 is fixed at 0x08. On key up no other byte is set, so the packet carries all zeros
		// after byte 0.
		additionalMods[0] = 0x08;

		// Modifier keys set bit flags in byte 1, any other key goes into byte 3
		if (KeyboardPacket.KEY_DOWN == keyDirection) {
			if (keyCode == 160) {
				additionalMods[1] |= 0x2;
			} else if (keyCode == 161) {
				additionalMods[1] |= 0x20;
			} else if (keyCode == 162) {
				additionalMods[1] |= 0x1;
			} else if (keyCode == 163) {
				additionalMods[1] |= 0x10;
			} else if (keyCode == 164) {
				additionalMods[1] |= 0x4;
			} else if (keyCode == 165) {
				additionalMods[1] |= 0x40;
			} else if (keyCode == 91) {
				additionalMods[1] |= 0x8;
			} else if (keyCode == 92) {
				additionalMods[1] |= 0x80;
			} else {
				// Only the low byte of a non-modifier code is kept. For example, 65 stays 65,
				// while 300 & 0xFF gives 44.
				additionalMods[3] = (byte) (keyCode & 0xFF);
			}
		}

		DLStreamBridge.sendInputPacket(additionalMods, (short) 9);
		DLStreamBridge.sendInputPacket(additionalMods, (short) 9);

	}

	/**
	 * The bridge gets both the caller's length and data.length, along with the fixed values 2 and
	 * 48000.
	 */
	public void sendAudioInput(int length, int flag, byte[] data) {
		DLStreamBridge.sendAudioPacket(2, length, flag, 48000, data.length, data);
	}

	/**
	 * Stops and cleans up the native bridge, then either keeps the RTSP channel for a reconnect or
	 * closes it. In both cases it frees the connection slot that doStart acquired.
	 */
	public void stop(boolean needReconnect) {
		isStop = true;
		long startTime = System.currentTimeMillis();

		//非重连情况释放掉rtsp信令通道，否则保留等待重连
		GSLog.info("-DLStreamBridge-stopConnection-> ");
		// Uses the same class lock as setup in doStart, so native setup and teardown cannot
		// interleave across instances.
		synchronized(DLStreamBridge.class){
			GSLog.info("conn conn 底层断开链接 isNeedReconnected = "+needReconnect);
			DLStreamBridge.stopConnection();
			DLStreamBridge.cleanupBridge();
		}
		GSLog.info("--stop-consume-0> " + (System.currentTimeMillis() - startTime) + " ms");
		// Closing RTSP marks it for replacement, so the next start builds a new RtspConnection
		// instead of reusing the closed one.
		if (!needReconnect) {
			GSLog.info("conn conn 发送connClose 指令");
			mKeyboardPacket2.stopThread();
			mRtspConnection.doCloseConnection();
			needResetRtspConnection = true;
			GSLog.info("--stop-consume-1> " + (System.currentTimeMillis() - startTime) + " ms");
		} else {
			needResetRtspConnection = false;
		}
		// Lets the next doStart past acquire; a stop with no earlier acquire raises the permit
		// count above one.
		connectionAllowed.release();

		GSLog.info("--stop-consume-2> " + (System.currentTimeMillis() - startTime) + " ms");
	}

	/**
	 * Forwards as message 5 with the value multiplied by 1000, so 5000 becomes 5,000,000.
	 */
	@Override
	public void changeBitrate(int bitrate) {
		if (context != null) {
			if (context.connListener != null) {
				context.connListener.notifyMessage(5, bitrate * 1000);
			}
		}
	}

	@Override
	public void multiPTask(String status) {
		if (context != null) {
			if (context.connListener != null) {
				context.connListener.multiPTask(status);
			}
		}
	}

	public ConnectionContext getContext() {
		return context;
	}

	public int getAverageNetworkLatency() {
		return DLStreamBridge.getAverageNetworkLatency();
	}

	/**
	 * Milliseconds since the last start call, not since the bridge started.
	 */
	public long getEstablishConnectionTime() {
		return System.currentTimeMillis() - mEstablishConnectionTimestamp;
	}

	public boolean isEnableAllowMulti() {
		return mRtspConnection.isEnableAllowMulti();
	}

	public void startRelay() {
		mRtspConnection.startRelay();
	}

	public void stopRelay() {
		mRtspConnection.stopRelay();
	}

	public ConnectionContext getConnContext() {
		return context;
	}

	public void start(AudioRenderer audioRenderer, VideoDecoderRenderer videoDecoderRenderer) {
		start(audioRenderer, videoDecoderRenderer, false);
	}


	/**
	 * Runs from connected(). It starts the polling thread in unreliable mode, waits for the single
	 * connection permit, and then sets up and starts the native bridge.
	 */
	private void doStart(final AudioRenderer audioRenderer, final VideoDecoderRenderer videoDecoderRenderer) {

		isConnecting = true;

		// Polling loop: every 30 ms it sends the mouse packet and resets it. It then sends key
		// code 8 as down if it was seen in the last 50 ms, or as up otherwise, all under mLock.
		if(!mIsReliable){
			new Thread(new Runnable() {
				@Override
				public void run() {
					while(!isStop){

						try {
							GSLog.info("---sendInputPacket---> ");
							mLock.lock();
							DLStreamBridge.sendInputPacket(mMouseByteBuffer.array(),mMousePacket.getPacketLength());
							mMousePacket.reset();
							mMousePacket.toWire(mMouseByteBuffer);
							// For example, key 8 recorded 20 ms ago is sent as down; 60 ms ago it
							// is sent as up.
							if(System.currentTimeMillis()-timeStamp<50){
								mKeyboardPacket.setKeyCode((short)8, KeyboardPacket.KEY_DOWN, (byte)0);
							}else{
								mKeyboardPacket.setKeyCode((short)8, KeyboardPacket.KEY_UP, (byte)0);
							}
							mKeyboardPacket.toWire(mKeyboardBuffer);
							DLStreamBridge.sendInputPacket(mKeyboardBuffer.array(),mKeyboardPacket.getPacketLength());
							mLock.unlock();
							Thread.sleep(30);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
				}
			}).start();
		}

		context.videoCapabilities = videoDecoderRenderer.getCapabilities();
		context.serverAddress = host;

		GSLog.info("---NvConnection---> start 0");
		// Blocks until any earlier connection has called stop. If interrupted, the failure is
		// reported and the bridge is never started.
		try {
			connectionAllowed.acquire();
		} catch (InterruptedException e) {
			context.connListener.displayMessage(e.getMessage());
			context.connListener.stageFailed("Acquire the connection", 0);
			return;
		}
		GSLog.info("---NvConnection---> start 1");
		synchronized (DLStreamBridge.class) {
			DLStreamBridge.setupBridge(videoDecoderRenderer, audioRenderer, context.connListener, this);
			DLStreamBridge.SetBridgeBitRate(mConfiguration.getBitrate());
			GSLog.info("-DLStreamBridge-startConnection-> isEnableAllowMulti = " + mRtspConnection.isEnableAllowMulti());
			// HEVC is requested only when multi-user mode is off and the stream config supports
			// it. The later flag is 1 exactly when multi-user mode is on.
			DLStreamBridge.startConnection(
					context.serverAddress,
					context.sessionId,
					context.negotiatedFps,
					context.negotiatedWidth,
					context.negotiatedHeight,
					context.negotiateControlPort,
					100,
					0,
					0,
					context.streamConfig.getAudioConfiguration(),
					!mRtspConnection.isEnableAllowMulti() && context.streamConfig.getHevcSupported(),
					context.negotiateHdr,
					0,
					0,
					0,
					1,
					mRtspConnection.isEnableAllowMulti() ? 1 : 0,
					context.streamConfig.getModel());

		}
		GSLog.info("---NvConnection---> start 3");
	}

	/**
	 * RTSP callback that supplies the session id; the renderers saved in start are used here.
	 */
	@Override
	public void connected(String sessionId) {
		context.sessionId = sessionId;
		doStart(mAudioRenderer, mVideoDecoderRenderer);
	}

	@Override
	public void setClientId(int clientId) {
		if (context != null) {
			if (context.connListener != null) {
				context.connListener.setClientId(clientId);
			}
		}
	}

	/**
	 * Written by stop and read by the next start call.
	 */
	boolean needResetRtspConnection;

	/**
	 * Ends the polling loop through isStop and notifies the listener of termination and then of
	 * reconnect. It does not stop the bridge or free the permit; that stays with stop.
	 */
	@Override
	public void reconnect(int reason) {
		isStop = true;
		isConnecting = true;
		GSLog.info("-reconnect-> 0");
		if (context != null) {
			if (context.connListener != null) {
				GSLog.info("conn conn NvConnection里 回调connectionTerminated");
				context.connListener.connectionTerminated(reason);
			}
		}

		GSLog.info("-DLStreamBridge-stopConnection-> 0");

		GSLog.info("-reconnect-> 1");

		if (context != null) {
			if (context.connListener != null) {
				context.connListener.reconnect();
			}
		}
	}

	@Override
	public void onStage(String params, int stage, int times) {
		if (context != null) {
			if (context.connListener != null) {
				context.connListener.onStage(params, stage, times);
			}
		}
	}

	/**
	 * Logs the attempt, stores the renderers, and opens RTSP. The bridge starts later, in
	 * connected.
	 */
	public void start(AudioRenderer audioRenderer, VideoDecoderRenderer videoDecoderRenderer, boolean isRelay) {
		if (reconnection) {
			date = new Date();
			String time = date.getTime()+"";
			logInput.set("connect", time,host);
			reconnection = false;
		} else {
			date = new Date();
			String time = date.getTime()+"";
			logInput.set("reconnection", time,host);
		}


		// Rereads the mode before the polling thread could start, so one connection uses one input
		// path throughout.
		mIsReliable = SPController.getInstance().getBooleanValue("key_reliable_mode", true);

		mEstablishConnectionTimestamp = System.currentTimeMillis();
		isStop = false;
		mAudioRenderer = audioRenderer;
		mVideoDecoderRenderer = videoDecoderRenderer;

		// Needed after a non-reconnect stop, because that stop closed the old RTSP channel.
		if (needResetRtspConnection) {
			mRtspConnection = new RtspConnection();
			mRtspConnection.setActivity((Activity) context.context);
			mRtspConnection.setRtspConnectionListener(this);
		}

		// An IP literal connects on the calling thread. Any other host is resolved on a new
		// thread, so the DNS lookup does not block the caller.
		if (CommonUtil.isIp(host)) {
			GSLog.info("conn conn NvConnection里 RtsConnection start0");
			mRtspConnection.connect(host, context.negotiateControlPort, mSessionKey, mConfiguration, mGstreamApp);
		} else {
			// Failed resolution, or an exception from connect, is reported as termination code
			// 2000.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						mInetAddress = InetAddress.getByName(host);
					} catch (UnknownHostException e) {
						e.printStackTrace();
					}
					if (mInetAddress != null) {
						host = mInetAddress.getHostAddress();
						// A resolved address that CommonUtil.isIp does not accept is wrapped in
						// square brackets before connecting.
						if (!CommonUtil.isIp(host)) {
							host = "[" + host + "]";
						}
						try {
							GSLog.info("conn conn NvConnection里 RtsConnection start1");
							mRtspConnection.connect(host, context.negotiateControlPort, mSessionKey, mConfiguration, mGstreamApp);
						} catch (Exception e) {
							GSLog.info("conn conn NvConnection里 connectionTerminated0 2000");
							context.connListener.connectionTerminated(2000);
						}
					} else {
						GSLog.info("conn conn NvConnection里 connectionTerminated1 2000");
						context.connListener.connectionTerminated(2000);
					}
				}
			}).start();
		}
	}
}
