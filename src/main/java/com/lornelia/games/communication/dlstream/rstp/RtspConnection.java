/*
 * Runs a JSON control channel over a WebSocket to a streaming host and drives a fixed handshake:
 * after the socket opens it sends "conn", then "initStateSync", then "resolutionListGet", then
 * "resolutionConfirm", and it sends each step only after the server answers the one before with
 * result 200. Incoming text frames are parsed into RtspRes, mapped by their type string to
 * RTSP_REQ_TYPE and handled in notifyMessageToListener, which advances mCurrentStage and reports
 * progress through OnRtspConnectionListener. A heartbeat timer and a reconnect timer share the
 * connecting, connected and doDisconnect flags with the OkHttp callbacks. Socket failures, closes,
 * heartbeat timeouts and non-200 replies all go through doReconnect, which calls the listener's
 * reconnect every second until a socket opens again or disConnect is called.
 */
package com.lornelia.games.communication.dlstream.rstp;

import android.app.Activity;
import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.http.GStreamAppSub;
import com.lornelia.base.components.AppInfo;
import app.resources.ResourceIds;
import org.greenrobot.eventbus.EventBus;
import com.lornelia.games.communication.dlstream.StreamConfiguration;
import com.lornelia.games.communication.dlstream.input.LogInput;
import com.lornelia.games.communication.dlstream.rstp.io.data.RtspClipboardReq;
import com.lornelia.games.communication.dlstream.rstp.io.data.RtspCommonReq;
import com.lornelia.games.communication.dlstream.rstp.io.data.RtspNegotiateReq;
import com.lornelia.games.communication.dlstream.rstp.io.data.RtspReq;
import com.lornelia.games.communication.dlstream.rstp.io.data.RtspRes;
import com.lornelia.games.communication.dlstream.rstp.io.data.RtspRoomReq;
import com.lornelia.games.communication.dlstream.rstp.io.data.RtspRoomRes;
import com.lornelia.gamestream.core.bean.event.ForceDisconnectEvent;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.GsonUtil;
import com.lornelia.gamestream.core.utils.LogToFile;
import com.lornelia.gamestream.core.utils.NetIpUtils;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class RtspConnection {

	/**
	 * Period in milliseconds between runs of the reconnect task scheduled by doReconnect.
	 */
	private static final int RECONNECT_INTERVAL = 1000;
	/**
	 * Heartbeat timeout in seconds; the heart timer multiplies it by 1000, so 15000 ms is three
	 * 5000 ms heartbeat periods.
	 */
	private static final int TIMEOUT_VALUE = 15;
	/**
	 * Result value a handshake reply must carry for the next step to be sent; any other value
	 * leads to doReconnect.
	 */
	private static final int RESULT_CODE_OK = 200;
	private static final int HEARTBEAT_INTERVAL = 5000;

	/**
	 * Stage numbers record how far the handshake got; notifyStage passes the current one to the
	 * listener, and doSetErrorCode turns it into an error code when the socket fails.
	 */
	public static final int STAGE_CONNECTING = 1;
	public static final int STAGE_DO_RTSP_REQ = 2;
	public static final int STAGE_RTSP_NEGOTIATE = 3;
	public static final int STAGE_RTSP_RESOLUTION_REQ = 4;
	public static final int STAGE_RTSP_RESOLUTION_CONFIRM = 5;
	public static final int STAGE_CONNECTED = 6;

	public static final int SOCKET_INITIATIVE_CODE = 1000;

	/**
	 * Static, so the same Activity is seen by every instance of this class.
	 */
	public static Activity mActivity;

	/**
	 * Serialized heartbeat request; it stays null until resolutionConfirm succeeds, and
	 * sendMessage skips null text, so heartbeat ticks before then only run the timeout check.
	 */
	private String mHeartBeatStr;
	private RtspCommonReq mRtspHeartBeatReq;
	private int mCurrentStage;
	/**
	 * Set by disConnect and cleared by connect; while it is true, doReconnect returns at once, so
	 * callbacks that arrive after a deliberate close schedule nothing.
	 */
	private boolean doDisconnect;
	/**
	 * Last failure reason; the reconnect task overwrites it with 1014 before calling the listener.
	 */
	private int mCurrentErrorCode = 0;
	private GStreamAppSub gStreamAppSub;
	private LogInput logInput = new LogInput();
	private boolean reconnection = true;
	private int model;
	private boolean mEnableAllowMulti;
	/**
	 * Tracks network changes between text messages: 3 after a message arrives off Wi-Fi, 1 when
	 * Wi-Fi is back, then 2 once the forced reconnect has been triggered.
	 */
	private int wifiReconnectState = 0;
	private Date date;

	private static final String TAG = "RtspConnection ";

	public interface OnRtspConnectionListener {
		void onStage(String stage, int stageNum, int costTime);

		void connected(String sessionId);

		void reconnect(int errCode);
		
		void setClientId(int clientId);

		void changeBitrate(int bitrate);

		void multiPTask(String msg);
	}

	public void setActivity(Activity mAct) {
		mActivity = mAct;
	}

	private OnRtspConnectionListener mListener;
	/**
	 * Volatile because OkHttp callback threads, both timer threads and public callers read it and
	 * replace it.
	 */
	private volatile WebSocket mWebSocket;
	private WebSocketListener mWebSocketListener;

	/**
	 * The host.
	 */
	private String mHost;

	private Timer mReconnectTimer;
	private TimerTask mReconnectTimerTask;

	private Timer mHeartTimer;
	private TimerTask mHeartTimerTask;

	/**
	 * Start of the current stage; notifyStage reports the milliseconds since this value and then
	 * resets it, so each costTime covers one stage only.
	 */
	private long mConnectTimestamp;
	/**
	 * Refreshed by every heartbeat or serverClose reply and when the heart timer is reset; the
	 * heart timer compares it with the current time.
	 */
	private long mLastHeartbeatTimeStamp;
	private StreamConfiguration configuration;
	/**
	 * Assigned by the server in handshake replies and copied into every outgoing command; it is 0
	 * until the first "conn" reply.
	 */
	private int clientId;
	private volatile String sessionId;

	/**
	 * Guards against a second connect while a socket is opening or open; the close and failure
	 * callbacks clear both flags.
	 */
	private boolean connecting;
	private boolean connected;

	/**
	 * Synchronized with doReconnect so that one thread cannot cancel a reconnect loop while
	 * another is creating it.
	 */
	private synchronized void cancelReconnectTimer() {
		if (mReconnectTimerTask != null) {
			mReconnectTimerTask.cancel();
			mReconnectTimerTask = null;
		}
		if (mReconnectTimer != null) {
			mReconnectTimer.cancel();
			mReconnectTimer = null;
		}
	}

	/**
	 * The first run happens at once (delay 0) and repeats every 5000 ms. Example: the last reply
	 * came at t=0, the ticks at 5000, 10000 and 15000 send heartbeats (15000 is not greater than
	 * 15000), and the tick at 20000 calls doReconnect.
	 */
	private synchronized void resetHeartTimer() {
		cancelHeartTimer();
		mHeartTimerTask = new TimerTask() {
			@Override
			public void run() {
				GSLog.info("send heartbeat");
				if (System.currentTimeMillis() - mLastHeartbeatTimeStamp > TIMEOUT_VALUE * 1000) {
					GSLog.info("HeartBeat timeout ");
					// 1013 marks a heartbeat timeout.
					mCurrentErrorCode = 1013;
					GSLog.info("RtspConnection conn conn Rtsp里触发重连回调9");
					doReconnect();
				} else {
					sendMessage(mHeartBeatStr);
				}
			}
		};
		mHeartTimer = new Timer(true);
		// Stamped before scheduling, so the immediate first tick does not see a stale time from an
		// earlier connection and time out.
		mLastHeartbeatTimeStamp = System.currentTimeMillis();
		mHeartTimer.schedule(mHeartTimerTask, 0, HEARTBEAT_INTERVAL);
	}

	/**
	 * Not synchronized itself; it runs inside resetHeartTimer and doReconnect, which hold the
	 * lock, and from disConnect, which does not.
	 */
	private void cancelHeartTimer() {
		if (mHeartTimerTask != null) {
			mHeartTimerTask.cancel();
			mHeartTimerTask = null;
		}
		if (mHeartTimer != null) {
			mHeartTimer.cancel();
			mHeartTimer = null;
		}
	}

	/**
	 * Connect.
	 *
	 * @param host          the host
	 * @param port          the port
	 * @param sessionKey    the session key
	 * @param configuration the configuration
	 * @param gStreamAppSub the gStreamAppSub
	 */
	public void connect(String host, final int port, String sessionKey
			, StreamConfiguration configuration
			, GStreamAppSub gStreamAppSub) {
		GSLog.info("RtspConnection conn conn connect " + host);
		// A duplicate call while opening or connected is ignored; after a close or failure both
		// flags are false, so connect can be called again.
		if (connected || connecting) {
			GSLog.info("RtspConnection conn conn 状态判断：" +
					" connected = " + connected +
					" ,connecting = " + connecting);
			return;
		}
		this.configuration = configuration;
		this.gStreamAppSub = gStreamAppSub;
		// The session key goes only into the real URL; hostForLog leaves it out so the key does
		// not reach the logs.
		mHost = String.format(Locale.ENGLISH, "ws://%s:%d/?sessionKey=%s", host, port, sessionKey);
		String hostForLog = String.format(Locale.ENGLISH, "ws://%s:%d/", host, port);
		LogToFile.d(TAG, "mHost " + hostForLog);
		notifyStage("mHost = " + hostForLog);
		GSLog.info("RtspConnection -connect -> mHost " + hostForLog);
		GSLog.info("RtspConnection conn conn connect host: " + host);
		GSLog.info("RtspConnection configuration: " + configuration.toString());
		GSLog.info("RtspConnection GStreamAppSub: " + gStreamAppSub.toString());
		// Only the type is set here; the clientId is added and the JSON built once
		// resolutionConfirm succeeds.
		mRtspHeartBeatReq = new RtspCommonReq();
		mRtspHeartBeatReq.setType("heartbeat");

		// Clears a previous disConnect so that failures on this new connection can trigger
		// reconnects again.
		doDisconnect = false;
		connecting = true;

		GSLog.info("RtspConnection conn conn connecting = " + connecting);

		// A new listener is built on each connect call; its callbacks run on OkHttp threads, not
		// on the caller's thread.
		mWebSocketListener = new WebSocketListener() {
			@Override
			public void onOpen(WebSocket webSocket, Response response) {
				super.onOpen(webSocket, response);
				// Opening restarts stage timing, ends any running reconnect loop, starts the
				// heartbeat and sends the first handshake message.
				mConnectTimestamp = System.currentTimeMillis();
				connected = true;
				connecting = false;
				cancelReconnectTimer();
				resetHeartTimer();
				GSLog.info("RtspConnection conn conn onOpen");
				LogToFile.d(TAG, "onOpen");
				doRtsp();
			}

			@Override
			public void onMessage(WebSocket webSocket, String text) {
				super.onMessage(webSocket, text);
				GSLog.info("RtspConnection conn conn onMessage " + text);
				boolean wifi = NetIpUtils.isWifi(AppInfo.getContext());
				// Example: a message on mobile data sets the state to 3; the next message on Wi-Fi
				// sets it to 1, the check below sets it to 2 and reconnects; later Wi-Fi messages
				// leave it at 2.
				if (wifi && wifiReconnectState == 3) {
					wifiReconnectState = 1;
				} else if (!wifi) {
					wifiReconnectState = 3;
				}
				// Force one reconnect when the network comes back to Wi-Fi from a non-Wi-Fi network
				if (wifiReconnectState == 1 && wifi) {
					wifiReconnectState = 2;
					connecting = false;
					connected = false;
					doSetErrorCode();
					doReconnect();
				}
				// Heartbeat traffic is kept out of the file log so it is not flooded every 5
				// seconds.
				if (!TextUtils.isEmpty(text) && !text.contains("heartbeat")) {
					LogToFile.d(TAG, "onMessage " + text);
				}

				// If parsing fails or yields null, type stays "", which matches no case below, so
				// the message is dropped.
				RtspRes res = null;
				String type = "";
				try {
					res = GsonUtil.getGson().fromJson(text, RtspRes.class);
					if (res != null) {
						type = res.getType();
					}
				} catch (Exception e) {

				}
				switch (type) {
					case "conn":
						notifyMessageToListener(RTSP_REQ_TYPE.RTSP_REQ_TYPE_CONN, res, text);
						break;
					case "peripheralStateChange":
						notifyMessageToListener(RTSP_REQ_TYPE.RTSP_REQ_TYPE_PERIPHERAL_STAGE_CHANGE, res, text);
						break;
					case "resolutionListGet":
						notifyMessageToListener(RTSP_REQ_TYPE.RTSP_REQ_TYPE_RESOLUTION_LIST_GET, res, text);
						break;
					case "resolutionConfirm":
						notifyMessageToListener(RTSP_REQ_TYPE.RTSP_REQ_TYPE_RESOLUTION_CONFIRM, res, text);
						break;
					case "initStateSync":
						notifyMessageToListener(RTSP_REQ_TYPE.RTSP_REQ_TYPE_INIT_STATE_SYNC, res, text);
						break;
					case "serverClose":
						notifyMessageToListener(RTSP_REQ_TYPE.RTSP_REQ_TYPE_SERVER_CLOSE, res, text);
						break;
					case "heartbeat":
						notifyMessageToListener(RTSP_REQ_TYPE.RTSP_REQ_TYPE_HEARTBEAT, res, text);
						break;
					case "birateChange":
						notifyMessageToListener(RTSP_REQ_TYPE.RTSP_REQ_TYPE_BIRATE_CHANGE, res, text);
						break;
					case "destroyRoom":
						notifyMessageToListener(RTSP_REQ_TYPE.RTSP_REQ_TYPE_DESTROY_ROOM, res, text);
						break;
					case "updateRoom":
						notifyMessageToListener(RTSP_REQ_TYPE.RTSP_REQ_TYPE_UPDATE_ROOM, res, text);
						break;
					case "startRelay":
						notifyMessageToListener(RTSP_REQ_TYPE.RTSP_REQ_TYPE_START_RELAY, res, text);
						break;
					case "stopRelay":
						notifyMessageToListener(RTSP_REQ_TYPE.RTSP_REQ_TYPE_STOP_RELAY, res, text);
						break;
					case "applyControl":
						notifyMessageToListener(RTSP_REQ_TYPE.RTSP_REQ_TYPE_APPLY_CONTROL, res, text);
						break;
					case "processControl":
						notifyMessageToListener(RTSP_REQ_TYPE.RTSP_REQ_TYPE_PROCESS_CONTROL, res, text);
						break;
					case "retractControl":
						notifyMessageToListener(RTSP_REQ_TYPE.RTSP_REQ_TYPE_RETRACT_CONTROL, res, text);
						break;
					case "forgoControl":
						notifyMessageToListener(RTSP_REQ_TYPE.RTSP_REQ_TYPE_FORGO_CONTROL, res, text);
						break;
					case "anchorOnline":
						notifyMessageToListener(RTSP_REQ_TYPE.RTSP_REQ_TYPE_ANCHOR_ONLINE, res, text);
						break;
					case "anchorOffline":
						// The "anchorOffline" type is routed to RTSP_REQ_TYPE_HOST_OFFLINE.
						notifyMessageToListener(RTSP_REQ_TYPE.RTSP_REQ_TYPE_HOST_OFFLINE, res, text);
						break;
				}
			}

			@Override
			public void onMessage(WebSocket webSocket, ByteString bytes) {
				super.onMessage(webSocket, bytes);
				GSLog.info("RtspConnection onMessage " + bytes);
			}

			@Override
			public void onFailure(WebSocket webSocket, Throwable t, Response response) {
				super.onFailure(webSocket, t, response);
				// OkHttp may pass a null response here, for example when no HTTP reply was
				// received; string concatenation then prints "null".
				GSLog.info("RtspConnection onFailure " + t.getMessage() + " reason " + response);
				LogToFile.d(TAG, "onFailure " + t.getMessage() + " reason " + response);
				connecting = false;
				connected = false;
				// The error code is derived from the stage reached, for example 1002 if the socket
				// failed while waiting for the "conn" reply.
				doSetErrorCode();
				GSLog.info("RtspConnection conn conn Rtsp里触发重连回调8");
				doReconnect();
			}

			@Override
			public void onClosing(WebSocket webSocket, int code, String reason) {
				super.onClosing(webSocket, code, reason);
				connecting = false;
				connected = false;
				GSLog.info("RtspConnection conn conn onClosing " + code + " reason " + reason);
				LogToFile.d(TAG, "onClosing " + code + " reason " + reason);
				// 1005 is the WebSocket status for a close frame that carried no status code; it
				// is logged as a connection failure.
				if (code == 1005) {
					logInput.set("failure", "HeavyConnectionFailure", code + "");
				}
				// Unlike onFailure and onClosed, this path keeps whatever error code was last set
				// instead of deriving it from the stage.
				doReconnect();
			}

			@Override
			public void onClosed(WebSocket webSocket, int code, String reason) {
				super.onClosed(webSocket, code, reason);
				GSLog.info("RtspConnection conn conn onClosed " + code + " reason " + reason);
				LogToFile.d(TAG, "onClosed " + code + " reason " + reason);
				connecting = false;
				connected = false;
				doSetErrorCode();
				GSLog.info("RtspConnection conn conn Rtsp里触发重连回调7");
				doReconnect();
			}
		};

		// Start time for the first stage, reported by the notifyStage call below.
		mConnectTimestamp = System.currentTimeMillis();
		startSocket();
		mCurrentStage = STAGE_CONNECTING;
		notifyStage(AppInfo.getContext().getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_connect")));
	}

	private void startSocket() {
		// A new client is built per socket with 2-second timeouts and OkHttp's own retry turned
		// off, so every failure reaches onFailure and the reconnect logic here.
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.connectTimeout(2, TimeUnit.SECONDS)
				.readTimeout(2, TimeUnit.SECONDS)
				.writeTimeout(2, TimeUnit.SECONDS)
				.retryOnConnectionFailure(false)
				.build();
		GSLog.info("conn conn gamestream-common-c111 socket 打开链接");
		// newWebSocket returns at once; the result arrives later through onOpen or onFailure.
		mWebSocket = okHttpClient.newWebSocket(new Request.Builder().url(mHost).build(), mWebSocketListener);
	}

	private void closeSocket(String reason) {
		if (mWebSocket != null) {
			GSLog.info("conn conn gamestream-common-c111 主动closeSocket");
			// cancel drops the socket at once without a closing handshake; the field is cleared so
			// later sends are skipped.
			mWebSocket.cancel();
			mWebSocket = null;
		}
	}

	public boolean isEnableAllowMulti() {
		return mEnableAllowMulti;
	}

	/**
	 * First handshake step; its reply is handled as "conn" in notifyMessageToListener, which then
	 * sends the negotiate request.
	 */
	private void doRtsp() {
		mCurrentStage = STAGE_DO_RTSP_REQ;
		GSLog.info(TAG + "doRtsp0 ");
		LogToFile.d(TAG, "doRtsp0 ");
		RtspReq req = new RtspReq();
		req.setClientChannel("tt");
		req.setClientId(clientId);
		req.setClientType(1);
		req.setCpboardShare(0);
		req.setMultiVersion(1);
		req.setClientVersion(1);
		req.setType("conn");
		mEnableAllowMulti = false;
		// Multi-connection settings come from the room bean; without one, multi-connection is
		// explicitly turned off.
		if (gStreamAppSub != null && gStreamAppSub.getMultiRoomBean() != null) {
			GSLog.info(TAG + " doRtsp11 setAllowMultiConn " + gStreamAppSub.getMultiRoomBean().getAllowMulticonn());
			req.setMulti(gStreamAppSub.getMultiRoomBean().getMultiBean());
			req.setAllowMultiConn(gStreamAppSub.getMultiRoomBean().getAllowMulticonn());
		} else {
			GSLog.info(TAG + " doRtsp22 setAllowMultiConn 0 ");
			req.setAllowMultiConn(0);
		}

		// Any nonzero allow value enables multi mode, which doRtspNegotiate uses to pick the video
		// code.
		if (req.getAllowMultiConn() != 0) {
			mEnableAllowMulti = true;
		}

		String jsonStr = GsonUtil.getGson().toJson(req);
		sendMessage(jsonStr);
		GSLog.info(TAG + "doRtsp1 mEnableAllowMulti = " + mEnableAllowMulti);
		LogToFile.d(TAG, "doRtsp1 ");
	}

	/**
	 * Null or empty messages are never sent, and nothing is sent while mWebSocket is null, for
	 * example after closeSocket.
	 */
	private void sendMessage(String message) {
		if (!TextUtils.isEmpty(message) && !message.contains("heartbeat")) {
			LogToFile.d(TAG, "sendMessage " + message);
		}

		if (mWebSocket != null && !TextUtils.isEmpty(message)) {
			// The logged ret is OkHttp's result for whether the frame was queued; it is false once
			// the socket is closing or cancelled.
			GSLog.info(TAG + "sendMessage " + message + " ,ret = " + mWebSocket.send(message));
		}
	}


	/**
	 * Second handshake step, sent after a successful "conn" reply; its reply arrives as
	 * "initStateSync".
	 */
	private void doRtspNegotiate(int clientId) {
		mCurrentStage = STAGE_RTSP_NEGOTIATE;
		RtspNegotiateReq req = new RtspNegotiateReq();
		req.setAudioChannels(1);
		// The configured bitrate is divided by 1000 with integer division, for example 8000
		// becomes 8 and 999 becomes 0.
		req.setBitrate(configuration.getBitrate() / 1000);
		req.setCapslock(0);
		req.setNumlock(0);
		req.setFps(configuration.getRefreshRate());
		req.setClientId(clientId);
		// Code 3 is sent only when HEVC is supported and multi mode is off; in every other case 2
		// is sent.
		req.setVideoCode(configuration.getHevcSupported() && !mEnableAllowMulti ? 3 : 2);
		req.setSampleRate(1);
		req.setEncodeWidth(configuration.getWidth());
		req.setEncodeHeight(configuration.getHeight());
		req.setType("initStateSync");
		req.setModel(configuration.getModel());
		String jsonStr = GsonUtil.getGson().toJson(req);
		sendMessage(jsonStr);
	}

	/**
	 * Third step, sent after "initStateSync" succeeds; vals are unused (0, 0).
	 */
	private void doRtspResolution() {
		mCurrentStage = STAGE_RTSP_RESOLUTION_REQ;
		sendCommand("resolutionListGet", 0, 0);
	}

	/**
	 * Final step; it confirms the configured width and height as val1 and val2.
	 */
	private void doRtspResolutionConfirm() {
		mCurrentStage = STAGE_RTSP_RESOLUTION_CONFIRM;
		sendCommand("resolutionConfirm", configuration.getWidth(), configuration.getHeight());
	}

	/**
	 * Maps the stage reached to an error code, for example STAGE_RTSP_RESOLUTION_REQ (4) gives
	 * 1006; stage 0, before any connect, falls to 1012.
	 */
	private void doSetErrorCode() {
		GSLog.info("-doSetErrorCode-> mCurrentStage = " + mCurrentStage);
		switch (mCurrentStage) {
			case STAGE_CONNECTING:
				mCurrentErrorCode = 1001;
				break;
			case STAGE_DO_RTSP_REQ:
				mCurrentErrorCode = 1002;
				break;
			case STAGE_RTSP_NEGOTIATE:
				mCurrentErrorCode = 1004;
				break;
			case STAGE_RTSP_RESOLUTION_REQ:
				mCurrentErrorCode = 1006;
				break;
			case STAGE_RTSP_RESOLUTION_CONFIRM:
				mCurrentErrorCode = 1008;
				break;
			case STAGE_CONNECTED:
				mCurrentErrorCode = 1015;
				break;
			default:
				mCurrentErrorCode = 1012;
				break;
		}
	}

	/**
	 * Synchronized so that callbacks from the heartbeat thread and from OkHttp threads cannot
	 * start two reconnect loops; any existing loop is cancelled before a new one starts.
	 */
	private synchronized void doReconnect() {
		if (doDisconnect) {
			GSLog.info("RtspConnection conn conn Rtsp里触发重连 return doDisconnect = " + doDisconnect);
			return;
		}
		cancelHeartTimer();
		cancelReconnectTimer();
		closeSocket("Anormalclosure");
		// The task does not reopen the socket itself; each run, immediately and then every second,
		// reports reconnect to the listener and resets the stage to connecting. It stops only when
		// onOpen, disConnect or another doReconnect cancels the timer.
		mReconnectTimerTask = new TimerTask() {
			@Override
			public void run() {
				closeSocket("Anormalclosure");
				GSLog.info("RtspConnection in doReconnect closeSocket----------");
				mCurrentErrorCode = 1014;
				if (mListener != null) {
					GSLog.info("RtspConnection conn conn Rtsp里触发重连回调");
					mListener.reconnect(mCurrentErrorCode);
				}
				mConnectTimestamp = System.currentTimeMillis();
				mCurrentStage = STAGE_CONNECTING;
				GSLog.info("RtspConnection in doReconnect closeSocket++++++++++");
				notifyStage(AppInfo.getContext().getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_connect")));
			}
		};
		mReconnectTimer = new Timer(true);
		mReconnectTimer.schedule(mReconnectTimerTask, 0, RECONNECT_INTERVAL);
	}

	public void setRtspConnectionListener(OnRtspConnectionListener listener) {
		this.mListener = listener;
	}

	/**
	 * The elapsed time is cast to int milliseconds; the timestamp is reset only when a listener is
	 * set, so stages reported with no listener add their time to the next one.
	 */
	private void notifyStage(String stage) {
		if (mListener != null) {
			mListener.onStage(stage, mCurrentStage, (int) (System.currentTimeMillis() - mConnectTimestamp));
			GSLog.info("RtspConnection -----------mConnectTimestamp:" + mConnectTimestamp);
			GSLog.info("RtspConnection -----------mConnectTimestamp:" + (System.currentTimeMillis() - mConnectTimestamp));
			mConnectTimestamp = System.currentTimeMillis();
		}
	}

	/**
	 * The flag is set before the socket is closed, so any failure callback triggered by the close
	 * returns early in doReconnect instead of scheduling a reconnect.
	 */
	public void disConnect() {
		GSLog.info("-disConnect-> ");
		doDisconnect = true;
		closeSocket("Anormalclosure");
		cancelReconnectTimer();
		cancelHeartTimer();
	}

	/**
	 * connClose must be sent before disConnect, because disConnect clears mWebSocket and
	 * sendMessage would then send nothing.
	 */
	public void doCloseConnection() {
		sendCommand("connClose", 0, 0);
		disConnect();
	}

	public void doRestConnection() {
		sendCommand("connReset", 0, 0);
	}

	public void doMouseModeChange(int mouseType) {
		sendCommand("mouseTypeChange", mouseType, 0);
	}

	public void doChangeCursorMode() {
		sendCommand("cursorTypeChange", 0, 0);
	}

	public void doPeripheralStageChange(int what, int arg1) {
		sendCommand("peripheralStateChange", what, arg1);
	}

	public void doRequestIdr() {
		GSLog.info("-doRequestIdr-> ");
		sendCommand("iFrameReq", 0, 0);
	}
	
	/**
	 * The "birateChange" spelling matches the type string the receive switch handles.
	 */
	public void doChangeBitrate(int newBitrate) {
		sendCommand("birateChange", newBitrate, 0);
	}

	public void doClipboard(String data) {
		RtspClipboardReq cReq = new RtspClipboardReq();
		cReq.setClientId(clientId);
		cReq.setData(data);
		cReq.setType("cpboard");
		String jsonStr = GsonUtil.getGson().toJson(cReq);
		sendMessage(jsonStr);
	}

	/**
	 * Sends the generic request shape of clientId, type, val1 and val2; callers pass 0 for unused
	 * values.
	 */
	private void sendCommand(String type, int val1, int val2) {
		RtspCommonReq commonReq = new RtspCommonReq();
		commonReq.setClientId(clientId);
		commonReq.setType(type);
		commonReq.setVal1(val1);
		commonReq.setVal2(val2);
		String jsonStr = GsonUtil.getGson().toJson(commonReq);
		sendMessage(jsonStr);
	}

	private enum RTSP_REQ_TYPE {
		RTSP_REQ_TYPE_CONN,//conn
		RTSP_REQ_TYPE_PERIPHERAL_STAGE_CHANGE,//peripheralStateChange
		RTSP_REQ_TYPE_RESOLUTION_LIST_GET,//resolutionListGet
		RTSP_REQ_TYPE_RESOLUTION_CONFIRM,//resolutionConfirm
		RTSP_REQ_TYPE_INIT_STATE_SYNC,//initStateSync
		RTSP_REQ_TYPE_SERVER_CLOSE,//serverClose
		RTSP_REQ_TYPE_HEARTBEAT,//heartbeat
		RTSP_REQ_TYPE_BIRATE_CHANGE,//birateChange

		RTSP_REQ_TYPE_DESTROY_ROOM,//destroyRoom
		RTSP_REQ_TYPE_UPDATE_ROOM,//updateRoom
		RTSP_REQ_TYPE_START_RELAY,//startRelay
		RTSP_REQ_TYPE_STOP_RELAY,//stopRelay
		RTSP_REQ_TYPE_APPLY_CONTROL,//applyControl
		RTSP_REQ_TYPE_PROCESS_CONTROL,//processControl
		RTSP_REQ_TYPE_RETRACT_CONTROL,//retractControl
		RTSP_REQ_TYPE_FORGO_CONTROL,//forgoControl
		RTSP_REQ_TYPE_ANCHOR_ONLINE,//anchorOnline
		RTSP_REQ_TYPE_HOST_OFFLINE,//anchorOffline
	}

	/**
	 * Each successful handshake reply stores clientId and sends the next step; a non-200 reply
	 * sets a stage-specific code (1003, 1005, 1007, 1009) and reconnects.
	 */
	private void notifyMessageToListener(RTSP_REQ_TYPE type, RtspRes res, String text) {
		switch (type) {
			case RTSP_REQ_TYPE_CONN:
				if (res.getResult() == RESULT_CODE_OK) {
					RtspRes res1 = GsonUtil.getGson().fromJson(text, RtspRes.class);
					clientId = res.getClientId();
					if (mListener != null)
						mListener.setClientId(clientId);
					sessionId = res.getSessionId();
					GSLog.info("conn conn gamestream-common-c111 conn返回sessionId = " + sessionId);
					// With an empty sessionId the handshake stops here without negotiating or
					// reconnecting.
					if (TextUtils.isEmpty(sessionId)) return;

					notifyStage(AppInfo.getContext().getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_connection")));
					doRtspNegotiate(res1.getClientId());
				} else {
					mCurrentErrorCode = 1003;
					GSLog.info("RtspConnection conn conn Rtsp里触发重连回调1");
					doReconnect();
				}
				break;
			case RTSP_REQ_TYPE_INIT_STATE_SYNC:
				if (res.getResult() == RESULT_CODE_OK) {
					clientId = res.getClientId();
					notifyStage(AppInfo.getContext().getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_connection_rtsp_req")));
					doRtspResolution();
				} else {
					mCurrentErrorCode = 1005;
					GSLog.info("RtspConnection conn conn Rtsp里触发重连回调2");
					doReconnect();
				}
				break;
			case RTSP_REQ_TYPE_RESOLUTION_LIST_GET:
				if (res.getResult() == RESULT_CODE_OK) {
					clientId = res.getClientId();
					notifyStage(AppInfo.getContext().getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_connection_rtsp_resolution_req")));
					doRtspResolutionConfirm();
				} else {
					mCurrentErrorCode = 1007;
					GSLog.info("RtspConnection conn conn Rtsp里触发重连回调3");
					doReconnect();
				}
				break;
			case RTSP_REQ_TYPE_RESOLUTION_CONFIRM:
				if (res.getResult() == RESULT_CODE_OK) {
					clientId = res.getClientId();
					// The heartbeat JSON is built only now, so heartbeats carry the final
					// clientId; the timer started in onOpen has been sending nothing until this
					// point.
					mRtspHeartBeatReq.setClientId(clientId);
					mHeartBeatStr = GsonUtil.getGson().toJson(mRtspHeartBeatReq);
					notifyStage(AppInfo.getContext().getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_connection_rtsp_resolution_confirm")));
					if (mListener != null) {
						GSLog.info("conn conn gamestream-common-c111 connected sessionId = " + sessionId);
						mListener.connected(sessionId);
					}
					// The stage becomes connected after the listener's connected callback, so a
					// failure from here on maps to 1015.
					mCurrentStage = STAGE_CONNECTED;
					notifyStage(AppInfo.getContext().getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_connection_rtsp_complete")));
				} else {
					mCurrentErrorCode = 1009;
					GSLog.info("RtspConnection conn conn Rtsp里触发重连回调4");
					doReconnect();
				}
				break;
			case RTSP_REQ_TYPE_BIRATE_CHANGE:
				// Bitrate-change replies are accepted but not acted on.
				break;
			case RTSP_REQ_TYPE_PERIPHERAL_STAGE_CHANGE:
				if (res.getResult() == RESULT_CODE_OK) {
					GSLog.info("-RTSP_REQ_TYPE_PERIPHERAL_STAGE_CHANGE--> ");
				}
				break;
			case RTSP_REQ_TYPE_SERVER_CLOSE:
				if (res.getResult() == RESULT_CODE_OK) {
					GSLog.info("---> serverClose");
					// A forced close (force == 1) posts ForceDisconnectEvent and does not
					// reconnect; any other serverClose reconnects with 1010, or 1011 for a non-200
					// result.
					if(res.getForce()==1){
						mCurrentErrorCode = 1016;
						EventBus.getDefault().post(new ForceDisconnectEvent());
					}else{
						mCurrentErrorCode = 1010;
						GSLog.info("RtspConnection conn conn Rtsp里触发重连回调5");
						doReconnect();
					}
				} else {
					mCurrentErrorCode = 1011;
					GSLog.info("RtspConnection conn conn Rtsp里触发重连回调6");
					doReconnect();
				}
				// falls through to the heartbeat handling
			case RTSP_REQ_TYPE_HEARTBEAT:
				// Reached by heartbeat replies and, through the fall-through, by every serverClose
				// message.
				mLastHeartbeatTimeStamp = System.currentTimeMillis();
				GSLog.info("OnMessage heartbeat-------------");
				break;
			case RTSP_REQ_TYPE_DESTROY_ROOM:
			case RTSP_REQ_TYPE_UPDATE_ROOM:
			case RTSP_REQ_TYPE_START_RELAY:
			case RTSP_REQ_TYPE_STOP_RELAY:
			case RTSP_REQ_TYPE_APPLY_CONTROL:
			case RTSP_REQ_TYPE_PROCESS_CONTROL:
			case RTSP_REQ_TYPE_RETRACT_CONTROL:
			case RTSP_REQ_TYPE_FORGO_CONTROL:
			case RTSP_REQ_TYPE_ANCHOR_ONLINE:
			case RTSP_REQ_TYPE_HOST_OFFLINE:
				// Room and control messages are passed to the listener as the raw JSON text,
				// without parsing here.
				if (mListener != null) {
					mListener.multiPTask(text);
				}
				break;
		}
	}

	/**
	 * Room commands are sent as they are serialized; no reply is awaited, and only the relay
	 * commands change local state.
	 */
	public void destroyRoom(String ownerId, String roomId) {
		RtspRoomReq.DestroyRoom destroyRoom = new RtspRoomReq.DestroyRoom(ownerId, roomId);
		String jsonStr = GsonUtil.getGson().toJson(destroyRoom);
		sendMessage(jsonStr);
	}

	public void updateRoom() {
		RtspRoomReq.UpdateRoom updateRoom = new RtspRoomReq.UpdateRoom();
		String jsonStr = GsonUtil.getGson().toJson(updateRoom);
		sendMessage(jsonStr);
	}

	public void startRelay() {
		RtspRoomReq.StartRelay startRelay = new RtspRoomReq.StartRelay();
		String jsonStr = GsonUtil.getGson().toJson(startRelay);
		sendMessage(jsonStr);
		// The local room's relay flag is updated right after sending, without waiting for the
		// server's reply.
		setRelay(true);
	}

	public void stopRelay() {
		RtspRoomReq.StopRelay stopRelay = new RtspRoomReq.StopRelay();
		String jsonStr = GsonUtil.getGson().toJson(stopRelay);
		sendMessage(jsonStr);
		setRelay(false);
	}

	/**
	 * Each link of the room chain is null-checked, so the flag is left alone when no room is
	 * configured.
	 */
	private void setRelay(boolean relay) {
		if (gStreamAppSub != null && gStreamAppSub.getMultiRoomBean() != null
				&& gStreamAppSub.getMultiRoomBean().getMultiBean() != null
				&& gStreamAppSub.getMultiRoomBean().getMultiBean().getRoom() != null) {
			gStreamAppSub.getMultiRoomBean().getMultiBean().getRoom().setIsRelay(relay);
			gStreamAppSub.getMultiRoomBean().getMultiBean().getRoom().setIsRelay(relay);
		}
	}

	public void applayControl() {
		RtspRoomReq.ApplyControl applyControl = new RtspRoomReq.ApplyControl();
		String jsonStr = GsonUtil.getGson().toJson(applyControl);
		sendMessage(jsonStr);
	}

	/**
	 * All three values are passed into the ProcessControl request unchanged.
	 */
	public void processControl(int allowImgTransmission, int controlClientId, String flowLimitInfo) {
		RtspRoomReq.ProcessControl processControl = new RtspRoomReq.ProcessControl(allowImgTransmission, controlClientId, flowLimitInfo);
		String jsonStr = GsonUtil.getGson().toJson(processControl);
		sendMessage(jsonStr);
	}

	public void retractControl(List<RtspRoomRes.ClientId> clientIds) {
		RtspRoomReq.RetractControl retractControl = new RtspRoomReq.RetractControl(clientIds);
		String jsonStr = GsonUtil.getGson().toJson(retractControl);
		sendMessage(jsonStr);
	}

	public void forgoControl() {
		RtspRoomReq.ForgoControl forgoControl = new RtspRoomReq.ForgoControl();
		String jsonStr = GsonUtil.getGson().toJson(forgoControl);
		sendMessage(jsonStr);
	}
}
