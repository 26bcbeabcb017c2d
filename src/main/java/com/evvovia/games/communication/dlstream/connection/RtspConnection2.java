/*
 * Runs one signalling session for a WebRTC stream. connect() stores the GStreamAppSub and opens a
 * WebSocket. That socket's listener then drives the handshake, resolution negotiation, and the
 * exchange of SDP and ICE candidates with the remote side. Outgoing handshake, SDP, candidate,
 * rate and cancel messages go through an HttpRequestClient built from the same GStreamAppSub.
 * Short control messages go as JSON over the socket. Three daemon Timers (reconnect, heartbeat,
 * no-data) share the connected, connecting and clientState flags. Each progress step is also
 * reported as a trace event by an HTTP GET on its own thread. For this reason connect() must run
 * before any method that reads mAppsub.
 */
package com.evvovia.games.communication.dlstream.connection;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.evvovia.base.communication.dlstream.http.GStreamAppSub;
import com.evvovia.base.components.AppInfo;
import com.evvovia.games.communication.dlstream.StreamConfig;
import com.evvovia.games.communication.dlstream.rstp.io.data.RtspClipboardReq;
import com.evvovia.games.communication.dlstream.rstp.io.data.RtspCommonReq;
import com.evvovia.games.communication.dlstream.rstp.io.data.RtspRoomReq;
import com.evvovia.games.communication.dlstream.rstp.io.data.RtspRoomRes;
import com.evvovia.gamestream.core.base.IGamesListener;
import com.evvovia.gamestream.core.binding.helper.HttpRequestClient;
import com.evvovia.gamestream.core.binding.helper.SessionCallback;
import com.evvovia.gamestream.core.utils.GSLog;
import com.evvovia.gamestream.core.utils.GsonUtil;
import com.evvovia.gamestream.core.utils.LogToFile;

import app.resources.ResourceIds;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * Holds the state of a single session. Only the timer start and stop methods and reconnect2 lock
 * this object. The flags are read and written from the caller, the OkHttp callback thread, timer
 * threads and ad hoc background threads.
 */
public class RtspConnection2 {
    /**
     * Set from the current stage by updateErrorCode, or forced to 1014 by each reconnect tick,
     * then handed to listener.reconnect.
     */
    private int errorCode = 0;
    private ConnectionListener listener;
    /**
     * Assigned 1 in connect() and in each reconnect tick; updateErrorCode turns it into an error
     * code and notifyStage reports it.
     */
    private int stage;
    private long stageStartTime;
    /**
     * When true, reconnect2 logs and schedules nothing; connect() resets it to false.
     */
    private boolean doDisconnect;
    private String host;

    private Timer reconnectTimer;
    private TimerTask reconnectTask;

    private Timer heartbeatTimer;
    private TimerTask heartbeatTask;

    private Timer noDataTimer;
    private TimerTask noDataTask;

    /**
     * Volatile because heartbeat ticks and OkHttp callbacks read it on their own threads while
     * closeSocket may null it at any time.
     */
    private volatile WebSocket webSocket;
    private RtspCommonReq heartbeatReq;
    private boolean ready;
    /**
     * Stamped onto every common request and clipboard request sent over the socket.
     */
    private int clientId;
    private SessionCallback callback;
    /**
     * connect() proceeds only while both connecting and connected are false; onOpen sets
     * connecting, onConnectSuccess sets both.
     */
    private boolean connecting;
    private boolean connected;
    /**
     * Shared scratch fields: each HTTP call overwrites request and response, some from background
     * threads, so they hold only the latest call's values.
     */
    public JSONObject request;
    public JSONObject heartbeatMsg;
    public JSONObject msg;
    public Response response;
    private GStreamAppSub mAppsub;
    private HttpRequestClient httpClient = null;
    public String startTime;
    /**
     * True from the moment httpClient is created until the first cancel request is sent by
     * exitLocal or closeConnection, so the cancel is sent at most once per client.
     */
    public boolean initHttp = false;
    /**
     * Counts handshake retries made by the no-data timer; reset to 0 each time that timer starts.
     */
    public int retryCount = 0;
    /**
     * Last bitrate chosen by changeBitrate; -1 when the requested level has no mapping.
     */
    public int bitrate = 0;

    /**
     * 10 marks the untouched default level checked by isDefaultRate; any changeBitrate call
     * overwrites it.
     */
    public int rateLevel = 10;
    /**
     * Socket callbacks run on an OkHttp thread, so the HTTP calls made from them block that thread
     * until they finish.
     */
    private final WebSocketListener webSocketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // Order matters here: the reconnect loop is cancelled so its 5 s ticks stop, then
            // clientState is set to 1 so startHeartbeat picks a 1000 ms period, and only then is
            // the handshake sent.
            sendEvent("webSocketOpen", 4);
            stageStartTime = System.currentTimeMillis();
            connected = false;
            connecting = true;
            stopReconnect();
            clientState = 1;
            startHeartbeat();
            sendHandshake();
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            // A completed close clears both flags and captures the error code for the current
            // stage. It then starts the 5 s reconnect loop through reconnect2 unless doDisconnect
            // is set.
            super.onClosed(webSocket, code, reason);
            GSLog.info("TAG:zhangsan:RtspConnconn " + "conn onClosed " + code + " reason " + reason);
            LogToFile.d("TAG:zhangsan:RtspConn", "onClosed " + code + " reason " + reason);
            connecting = false;
            connected = false;
            updateErrorCode();
            reconnect2();
            GSLog.info("TAG:zhangsan:RtspConnconn " + "conn Rtsp里触发重连回调7");
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            // Only the flags are cleared here; the error code and reconnect are left to onClosed.
            connecting = false;
            connected = false;
            GSLog.info("TAG:zhangsan:RtspConnconn " + "conn onClosing " + code + " reason " + reason);
            LogToFile.d("TAG:zhangsan:RtspConn", "onClosing " + code + " reason " + reason);

        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            // Failures never start the reconnect loop; at most they report event 999 and call
            // onDisconnect(0).
            LogToFile.d("TAG:zhangsan:RtspConn", "onFailure " + t.getMessage() + " reason " + response);

            // A failure counts only when its message is non-empty and does not mention the socket
            // being closed; a null message skips reporting entirely.
            if (t.getMessage() != null && t.getMessage() != "" && !t.getMessage().isEmpty()) {
                if (!t.getMessage().contains("Socket is closed") && !t.getMessage().contains("Socket closed")) {
                    sendEvent("loadingOnFailure", 999);
                    if (listener != null) {

                        listener.onDisconnect(0);
                    }
                }
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);

            try {
                // Every text frame is expected as {"data":{"package":{"type":...}}}. A missing key
                // throws JSONException, which is printed below, and the frame is dropped.
                JSONObject pack = new JSONObject(text).getJSONObject("data").getJSONObject("package");
                switch (pack.getString("type")) {
                    //协商分辨率
                    case "negotiated_resolution": {
                        //停止无数据重试
                        stopNoDataTimer();
                        // A resolution list shows the remote side is answering, so the no-data
                        // retry timer has already been stopped before this event is reported.
                        sendEvent("negotiated_resolution", 6);
                        int size = pack.getJSONArray("resoList").length();
                        // With zero or one resolution offered there is nothing to choose; return
                        // leaves onMessage without sending set_resolution. For example, a resoList
                        // of length 1 ends here.
                        if (size <= 1) {
                            return;
                        }
                        request = new JSONObject();
                        try {
                            request.put("type", "set_resolution");
                            request.put("from", mAppsub.getFrom_uuid());
                            request.put("to", mAppsub.getTo_uuid());
                            request.put("width", 1600);
                            request.put("height", 900);
                            // Always asks for a fixed 1600x900. The request is synchronous on the
                            // socket thread, and an IOException is only printed.
                            response = httpClient.sendRequest(httpClient.baseUrl + httpClient.sendDataPath, request, true);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    }
                    //sdp
                    case "sdp":
                        sendEvent("sdp", 7);
                        if (callback != null) {
                            // The remote SDP string is passed on unchanged; without a callback the
                            // frame is ignored.
                            callback.setRemoteSdp(pack.getString("sdp"));
                        }
                        break;
                    //触发ice
                    case "candidate":
                        sendEvent("candidate", 10);
                        // The candidate field is a JSON array and is forwarded whole, matching the
                        // one-element array built in sendCandidate.
                        JSONArray candidates = pack.getJSONArray("candidate");
                        if (callback != null) {
                            callback.addRemoteCandidates(candidates);
                        }
                        break;
                    case "client_exit":
                        // Honoured only after onConnectSuccess has set clientState to 15.
                        // exitLocal(true) suppresses its own onDisconnect(0) so the listener
                        // receives code 1 instead.
                        if (clientState == 15) {
                            exitLocal(true);
                            listener.onDisconnect(1);
                        }
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
            try {
                //解析二进制数据
                byte[] compressedMsg = bytes.V();
                // The first four bytes of a binary frame are skipped. The rest is turned into a
                // String with the platform default charset and handed to MessageDecoder. Any
                // exception is printed and the frame is lost.
                byte[] data = Arrays.copyOfRange(compressedMsg, 4, compressedMsg.length);
                MessageDecoder.decode(new String(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Guards exitLocal so its body runs once. Nothing in this class resets it, so later calls on
     * the same instance do nothing.
     */
    public int exitCount = 0;
    /**
     * 3 after stopAllTimers or at start, 1 while handshaking, 15 once connected. startHeartbeat
     * also uses it as the heartbeat period in seconds.
     */
    public int clientState = 3;

    /**
     * onDisconnect receives 0 for failures or abnormal exits and 1 for a remote client_exit.
     * onStage receives the stage text, the stage number and the milliseconds since the previous
     * stage. reconnect is called with the error code on every 5 s reconnect tick.
     */
    public interface ConnectionListener {
        void onDisconnect(int errorCode);

        void onStage(String stage, int stageCode, int delay);

        void reconnect(int errorCode);
    }

    public void setConnectionListener(ConnectionListener listener) {
        this.listener = listener;
    }

    private void updateErrorCode() {
        GSLog.info("-doSetErrorCode-> mCurrentStage = " + stage);
        // Stages 1 to 6 map to fixed codes and anything else to 1012. For example, stage 1 gives
        // 1001, while stage 0 before connect() gives 1012.
        switch (stage) {
            case 1:
                errorCode = 1001;
                break;
            case 2:
                errorCode = 1002;
                break;
            case 3:
                errorCode = 1004;
                break;
            case 4:
                errorCode = 1006;
                break;
            case 5:
                errorCode = 1008;
                break;
            case 6:
                errorCode = 1015;
                break;
            default:
                errorCode = 1012;
                break;
        }
    }

    /**
     * flag true means the caller reports the disconnect itself; false makes this method report
     * event 777 and call onDisconnect(0).
     */
    public void exitLocal(boolean flag) {
        if (exitCount == 0) {
            exitCount = 1 + exitCount;
            updateErrorCode();
            // All timers stop before the socket closes, so no heartbeat, no-data or reconnect tick
            // runs against the dropped session.
            stopAllTimers();
            connected = false;
            connecting = false;
            // The cancel request blocks on HTTP, so it runs on its own thread; exitLocal may
            // itself be running on a timer or socket thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (initHttp) {
                            response = httpClient.sendRequest(httpClient.baseUrl + httpClient.cancelPath, null, false);
                            initHttp = false;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            // Close socket if necessary
            closeSocket("Anormalclosure");

            // Call our callback
            if (callback != null) callback.onConnectionClosed();
            // Only the abnormal path reports to the listener here; after closeSocket the socket
            // field is null, so nothing more is sent.
            if (!flag) {
                sendEvent("abnormal exit", 777);
                listener.onDisconnect(0);
            }

        }
    }

    public void closeConnection(final Boolean flag) {
        // Must run before closeSocket: once webSocket is null, sendRaw drops the connClose message
        // silently.
        sendCommonReq("connClose", 0, 0);
        connected = false;
        connecting = false;
        // Unlike exitLocal, this path does not touch exitCount or clientState, so a later
        // exitLocal still runs.
        stopHeartbeat();
        stopNoDataTimer();
        if (callback != null) callback.stopTimers();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (initHttp) {
                        response = httpClient.sendRequest(httpClient.baseUrl + httpClient.cancelPath, null, false);
                        initHttp = false;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();


        // Close socket if necessary
        closeSocket("Anormalclosure");
        // Cancels any pending reconnect ticks so listener.reconnect is not called after a
        // deliberate close.
        stopReconnect();
        // Call our callback
        if (callback != null) callback.onConnectionClosed();
    }

    private void closeSocket(String msg) {
        // cancel() drops the connection at once without a close handshake. Nulling the field turns
        // later sendRaw calls and heartbeat ticks into no-ops.
        if (webSocket != null) {
            GSLog.info("conn conn gamestream-common-c111 主动closeSocket");
            webSocket.cancel();
            webSocket = null;
        }

    }

    public String currentTimeString() {
        Date currentTime = new Date();
        // "HH" is the 24-hour field, so 14:05:09 prints as 14:05:09.
        // Formatting uses the default locale.
        return new SimpleDateFormat("yyyy-MM-dd :HH:mm:ss").format(currentTime);
    }

    public void sendEvent(String event, int eventCode) {
        // Builds {"event":name,"ordered":code,"more":{}} into the shared msg field. The codes
        // follow session progress: 1 initHttp, 4 open, 5 handshake, 6 resolution, 7 sdp, 9 and 12
        // outgoing SDP and candidate, 10 candidate, 13 success, 14 no data, 777 abnormal exit, 999
        // failure.
        msg = new JSONObject();
        try {
            msg.put("event", event);
            msg.put("ordered", eventCode);
            msg.put("more", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        reportLog(msg);
    }

    public void reportLog(JSONObject reportEvent) {
        // The base URL can be replaced by the backend.url system property; the logstore path and
        // API version are appended to it.
        String url = System.getProperty("backend.url", "https://log.example/") + "logstores/local-desk-pro/track?APIVersion=0.6.0";
        // Built on the caller's thread, so mAppsub must already be set by connect(). Each value
        // goes through enc, and the string starts with "&" because the URL already has a query.
        // trace_id joins the uid with startTime, so all events since the last openWebSocket share
        // one id.
        String data = "&$from=webrtc-android-ydn-bdzm&$log_type=webrtc&$log_second_type=trace_log&$timestamp=" + System.currentTimeMillis() + "&$uname=" + enc(mAppsub.getUid()) + "&trace_id=" + enc(mAppsub.getUid() + ":" + startTime) + "&data=" + enc(reportEvent.toString()) + "&currentTime=" + enc(currentTimeString()) + "&deviceType=" + enc(Build.MANUFACTURER + "_" + Build.MODEL) + "&deviceVersion=" + enc(Build.VERSION.RELEASE) + "&from_uuid=" + enc(mAppsub.getFrom_uuid()) + "&to_uuid=" + enc(mAppsub.getTo_uuid()) + "&turnList=" + enc(mAppsub.getTurn()) + "&userType=" + enc(mAppsub.getUserType());


        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Each report uses its own thread and a plain GET with 3 s connect and read
                    // timeouts. The body stream is closed only on status 200, and errors are
                    // printed and otherwise ignored.
                    URL postUrl = new URL(url + data);
                    // Create the connection
                    HttpURLConnection connection = (HttpURLConnection) postUrl.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setDoOutput(false);
                    connection.setDoInput(true);
                    connection.setReadTimeout(3000);
                    connection.setConnectTimeout(3000);
                    int code = connection.getResponseCode();
                    if (code == 200) {
                        connection.getInputStream().close();
                    }
                    connection.disconnect();

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * String.valueOf turns null into the text "null". UTF-8 is a charset every Java platform must
     * support, so the fallback returns the raw text only in theory.
     */
    private static String enc(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    private void reconnect2() {
        // Locks the same monitor as the synchronized timer methods, so starting and stopping
        // timers cannot interleave with this setup.
        synchronized (RtspConnection2.this) {
            if (doDisconnect) {
                GSLog.info("TAG:zhangsan:RtspConnconn" + " conn " + "Rtsp里触发重连 return doDisconnect = " + doDisconnect);
            } else {
                // The heartbeat and any earlier reconnect loop are cleared first, so at most one
                // reconnect Timer exists.
                stopHeartbeat();
                stopReconnect();
                closeSocket("Anormalclosure");
                //重连
                reconnectTask = new TimerTask() {
                    // Each tick drops the socket again, sets errorCode to 1014, asks the listener
                    // to reconnect, and restarts stage 1 timing. The task does not call
                    // openWebSocket itself.
                    @Override
                    public void run() {
                        closeSocket("Anormalclosure");
                        errorCode = 1014;
                        if (listener != null) {
                            GSLog.info("TAG:zhangsan:RtspConnconn" + " conn " + "Rtsp里触发重连回调");
                            listener.reconnect(errorCode);
                        }
                        stageStartTime = System.currentTimeMillis();
                        stage = 1;
                        notifyStage(AppInfo.getContext().getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_connect")));

                    }
                };
                reconnectTimer = new Timer(true);
                // Fires immediately, then every 5000 ms on a daemon thread, until stopReconnect
                // runs from onOpen, closeConnection or stopAllTimers.
                reconnectTimer.schedule(reconnectTask, 0, 5000);
            }

        }
    }

    public void onConnectSuccess() {
        // clientState becomes 15 before startHeartbeat, so the heartbeat slows from once a second
        // to every 15 s. The no-data timer is cancelled because data is flowing.
        sendEvent("success", 13);

        connected = true;
        connecting = true;
        clientState = 15;
        startHeartbeat();
        if (callback != null) {
            callback.onConnected();
        }
        stopNoDataTimer();
    }
        public boolean isReady() {
            return ready;
        }

    /**
     * 无数据重试
     */
    public synchronized void startNoDataTimer() {
        // Kill any existing no-data timer first
        stopNoDataTimer();
        // Reset so each new timer allows a full five retries.
        retryCount = 0;
        noDataTask = new TimerTask() {
            @Override
            public void run() {
                // The first tick is at 5 s. Ticks at 5, 10, 15, 20 and 25 s resend the handshake
                // and raise retryCount to 5. The tick at 30 s reports event 14 and calls
                // exitLocal(false), which cancels this timer from inside its own task.
                if (retryCount < 5) {
                    retryCount++;
                    sendHandshake();
                } else {
                    sendEvent("no_date_receive", 14);
                    exitLocal(false);
                }
            }
        };
        noDataTimer = new Timer(true);
        noDataTimer.schedule(noDataTask, 5000, 5000);
    }

    /**
     * 停止无数据重连
     */
    private synchronized void stopNoDataTimer() {
        // Both the task and the Timer are cancelled so the timer thread ends. A cancelled Timer
        // cannot be scheduled again, which is why start methods always build a new one.
        if (noDataTask != null) {
            noDataTask.cancel();
            noDataTask = null;
        }
        if (noDataTimer != null) {
            noDataTimer.cancel();
            noDataTimer = null;
        }
    }


    public void requestIdr() {
        GSLog.info("-doRequestIdr-> ");
        // Sends an iFrameReq over the socket; dropped if no socket is open.
        sendCommonReq("iFrameReq", 0, 0);
    }

    public void attachActivity(Activity currentActivity) {
    }

    public void setGamesListener(IGamesListener listener) {
    }

    /**
     * Follows the same path as a closed socket: clear the flags, record the stage's error code,
     * and enter the reconnect loop.
     */
    public void restartConnection() {
        connecting = false;
        connected = false;
        updateErrorCode();
        reconnect2();

    }

    private void notifyStage(String stageInfo) {
        // Copies the field once so the null check and the call see the same listener.
        ConnectionListener listener = this.listener;
        if (listener != null) {
            // The delay is measured from the previous stage report, then the clock restarts. For
            // example, a report 1200 ms after connect() passes 1200.
            listener.onStage(stageInfo, stage, (int) (System.currentTimeMillis() - stageStartTime));
            stageStartTime = System.currentTimeMillis();
        }
    }

    private synchronized void stopReconnect() {
        if (reconnectTask != null) {
            reconnectTask.cancel();
            reconnectTask = null;
        }
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
    }

    private void sendCommonReq(String commonType, int val1, int val2) {
        // Serialised with Gson into the {"clientId","type","val1","val2"} shape shown in the
        // comments below, then sent by sendRaw.
        RtspCommonReq commonReq = new RtspCommonReq();
        commonReq.setClientId(this.clientId);
        commonReq.setType(commonType);
        commonReq.setVal1(val1);
        commonReq.setVal2(val2);
        sendRaw(GsonUtil.getGson().toJson(commonReq));
    }

    private void setRelay(boolean isRelay) {
        GStreamAppSub appsub = this.mAppsub;
        // Each link of the room chain is null-checked, so a session without room data leaves the
        // relay flag untouched.
        if (appsub != null && appsub.getMultiRoomBean() != null && this.mAppsub.getMultiRoomBean().getMultiBean() != null
                && this.mAppsub.getMultiRoomBean().getMultiBean().getRoom() != null) {
            this.mAppsub.getMultiRoomBean().getMultiBean().getRoom().setIsRelay(isRelay);
            this.mAppsub.getMultiRoomBean().getMultiBean().getRoom().setIsRelay(isRelay);
        }
    }

    /**
     * 鼠标状态
     * {"clientId":1,"type":"mouseTypeChange","val1":0,"val2":0}
     */
    public void sendMouseType(int mouseType) {
        sendCommonReq("mouseTypeChange", mouseType, 0);
    }

    /**
     * 插拔通知
     * {"clientId":1,"type":"peripheralStateChange","val1":0,"val2":0}
     */
    public void sendPeripheralState(int deviceType, int state) {
        sendCommonReq("peripheralStateChange", deviceType, state);

    }

    /******************************************************************
     *	设置码率
     *{"clientId":1,"type":"birateChange","val1":1000,"val2":0}
     ******************************************************************/
    public void sendBitrateChange(int bitRate) {
        // The bitrate travels in val1 under the type string as written.
        sendCommonReq("birateChange", bitRate, 0);
    }

    /**
     * 鼠标形态
     * {"clientId":1,"type":"cursorTypeChange","val1":0,"val2":0}
     */
    public void sendCursorTypeChange() {
        sendCommonReq("cursorTypeChange", 0, 0);
    }

    /**
     * 文件传输:剪切板
     * {"clientId":1,"type":"cpboard","data":"213123"}
     */
    public void sendClipboard(String data) {
        // Clipboard text uses its own request type with a data field instead of val1 and val2.
        RtspClipboardReq clipBoardReq = new RtspClipboardReq();
        clipBoardReq.setClientId(this.clientId);
        clipBoardReq.setData(data);
        clipBoardReq.setType("cpboard");

        sendRaw(GsonUtil.getGson().toJson(clipBoardReq));
    }

    /*
     * 重连
     * {"clientId":1,"type":"connReset","val1":0,"val2":0}
     */
    public void sendConnReset() {
        sendCommonReq("connReset", 0, 0);
    }

    /*********************************************
     * 机超模式申请控制
     *********************************************/
    public void sendApplyControl() {
        String msg = GsonUtil.getGson().toJson(new RtspRoomReq.ApplyControl());
        sendRaw(msg);

    }

    /*********************************************
     * 机超模式主动释放控制
     *********************************************/
    public void sendForgoControl() {
        String msg = GsonUtil.getGson().toJson(new RtspRoomReq.ForgoControl());
        sendRaw(msg);
    }

    /*********************************************
     * 机超模式主动撤回控制
     *********************************************/
    public void sendRetractControl(List<RtspRoomRes.ClientId> list) {
        // The client ids passed in are serialised inside the RetractControl request.
        RtspRoomReq.RetractControl retractControl = new RtspRoomReq.RetractControl(list);
        String msg = GsonUtil.getGson().toJson(retractControl);
        sendRaw(msg);

    }

    /*********************************************
     * 机超模式开始中继
     *********************************************/
    public void sendStartRelay() {

        String msg = GsonUtil.getGson().toJson(new RtspRoomReq.StartRelay());
        sendRaw(msg);
        // The local room model is flipped to relay after the message is handed to sendRaw.
        setRelay(true);

    }

    /*********************************************
     * 机超模式停止中继
     *********************************************/
    public void sendStopRelay() {

        String msg = GsonUtil.getGson().toJson(new RtspRoomReq.StopRelay());
        sendRaw(msg);
        setRelay(false);

    }

    /*********************************************
     * 机超模式更新房间
     *********************************************/
    public void sendUpdateRoom() {
        String msg = GsonUtil.getGson().toJson(new RtspRoomReq.UpdateRoom());
        sendRaw(msg);
    }

    /*********************************************
     * 机超模式销毁房间
     *********************************************/
    public void sendDestroyRoom(String clientId, String roomStatus) {
        String msg = GsonUtil.getGson().toJson(new RtspRoomReq.DestroyRoom(clientId, roomStatus));
        sendRaw(msg);

    }

    /*********************************************
     * 机超模式进程控制
     *********************************************/
    public void sendProcessControl(int pid, int cmd, String path) {

        String msg = GsonUtil.getGson().toJson(new RtspRoomReq.ProcessControl(pid, cmd, path));
        sendRaw(msg);
    }

    /**
     * Candidates go over HTTP, not the socket. Each local candidate is wrapped in a one-element
     * array matching the form received in the "candidate" frame. The call is synchronous on the
     * caller's thread.
     */
    public void sendCandidate(final IceCandidate iceCandidate) {
        // Send candidate
        request = new JSONObject();
        try {
            request.put("type", "candidate");
            request.put("from", mAppsub.getFrom_uuid());
            request.put("to", mAppsub.getTo_uuid());
            JSONArray candidatesAry = new JSONArray();
            JSONObject param = new JSONObject();
            param.put("candidate", iceCandidate.sdp);
            param.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);
            param.put("sdpMid", iceCandidate.sdpMid);
            candidatesAry.put(param);
            request.put("candidate", candidatesAry);
            response = httpClient.sendRequest(httpClient.baseUrl + httpClient.sendDataPath, request, true);
            // Event 12 carries a value from the HTTP response appended to its name.
            sendEvent("sendCandidate:" + response.a0(), 12);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启webSocket
     */
    public void openWebSocket() {
        //启动链接后搞一个链接无数据的定时器
        startNoDataTimer();
        // The no-data timer starts first, so a socket that never delivers a resolution list still
        // gets handshake retries and, after about 30 s, an exit. startTime then fixes the trace id
        // for this session's reports.
        startTime = currentTimeString();
        // 超时均为5秒
        OkHttpClient client = new OkHttpClient.Builder()
                .h(5L, TimeUnit.SECONDS)
                .x(5L, TimeUnit.SECONDS)
                .D(5L, TimeUnit.SECONDS)
                .y(false)
                .build();
        // The HTTP client is created once and reused across reopenings; only that first creation
        // reports initHttp and arms the one-time cancel.
        if (httpClient == null) {
            sendEvent("initHttp", 1);
            httpClient = new HttpRequestClient(mAppsub);
            initHttp = true;
        }

        if (callback != null) {
            // A peer connection is created only when the callback has none, so a reopen keeps the
            // existing one.
            if (callback.getPeerConnection() == null) {

                callback.createPeerConnection();
            }
        }
        String url = "";
        // The device query always carries from_uuid; the "test" environment selects the test
        // signalling endpoint.
        if ("test".equals(mAppsub.getEnvironment())) {
            url = "wss://signal-test.example/device?device=" + mAppsub.getFrom_uuid();
        } else {
            if ("pre".equals(mAppsub.getEnvironment()) || "rc".equals(mAppsub.getEnvironment())) {
                url = "";
            } else {
                url = "wss://signal.example/device?device=" + mAppsub.getFrom_uuid();
            }
        }
        // This override wins over the environment choice. Its value is joined directly to
        // "device?device=", so it needs its own trailing slash.
        if (System.getProperty("backend.ws") != null) url = System.getProperty("backend.ws") + "device?device=" + mAppsub.getFrom_uuid();

        Request request = new Request.Builder()
                .url(url)
                .build();
        // newWebSocket returns at once; the connection result arrives later through
        // webSocketListener's onOpen or onFailure.
        webSocket = client.newWebSocket(request, webSocketListener);
    }

    /**
     * 发送socket json数据
     *
     * @param msg json数据
     */
    private void sendRaw(String msg) {
        // Messages are dropped when no socket is open or the text is empty. The boolean from send,
        // false once the socket is closing or its queue is full, is only logged.
        if (webSocket != null && !TextUtils.isEmpty(msg)) {
            boolean ret = webSocket.send(msg);
            GSLog.info("TAG:zhangsan:RtspConnsendMessage " + msg + " ,ret = " + ret);
        }
    }

    /**
     * Same cancel-and-null pattern as the other timers, so startHeartbeat can always create a
     * fresh Timer.
     */
    private synchronized void stopHeartbeat() {
        if (heartbeatTask != null) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    /**
     * 发送sdp给服务器
     *
     * @param sessionDescription 本地sdp
     */
    public void sendSdp(SessionDescription sessionDescription) {
        // Send our answer SDP
        request = new JSONObject();
        try {
            // The local description is sent as the answer, tagged by typevalue; event 9 reports
            // the HTTP result.
            request.put("type", "sdp");
            request.put("from", mAppsub.getFrom_uuid());
            request.put("to", mAppsub.getTo_uuid());
            request.put("sdp", sessionDescription.description);
            request.put("typevalue", "answer");
            response = httpClient.sendRequest(httpClient.baseUrl + httpClient.sendDataPath, request, true);
            sendEvent("sendSdp:" + response.a0(), 9);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改码率
     *
     * @param rateType
     */
    public void changeBitrate(int rateType) {
        rateLevel = rateType;
        int bitrateTest = -1;
        // Levels 1 to 5 map to 1000, 2000, 3000, 5000 and 8000; any other level leaves -1. For
        // example, rateType 4 stores 5000. rateLevel takes the raw level either way.
        switch (rateType) {
            case 1:
                bitrateTest = 1000;
                break;
            case 2:
                bitrateTest = 2000;
                break;
            case 3:
                bitrateTest = 3000;
                break;
            case 4:
                bitrateTest = 5000;
                break;
            case 5:
                bitrateTest = 8000;
                break;
        }

        this.bitrate = bitrateTest;

        // The request object is local and final here, so the background thread does not touch the
        // shared request field, though response is still shared.
        final JSONObject request = new JSONObject();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    request.put("type", "change_rate");
                    request.put("from", mAppsub.getFrom_uuid());
                    request.put("to", mAppsub.getTo_uuid());
                    request.put("bitrate", bitrate);
                    response = httpClient.sendRequest(httpClient.baseUrl + httpClient.sendDataPath, request, true);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 重置帧率
     *
     * @param fps
     */
    public void changeFps(final int fps) {
        // Sent on a new thread so the caller does not block on HTTP; failures are only printed.
        final JSONObject request = new JSONObject();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    request.put("type", "change_fps");
                    request.put("from", mAppsub.getFrom_uuid());
                    request.put("to", mAppsub.getTo_uuid());
                    request.put("fps", fps);
                    response = httpClient.sendRequest(httpClient.baseUrl + httpClient.sendDataPath, request, true);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void setCallback(SessionCallback callback) {
        this.callback = callback;
    }

    /**
     * 是否为默认码率档位
     *
     * @return
     */
    public boolean isDefaultRate() {
        // 10 is rateLevel's initial value; changeBitrate never maps 10 to a bitrate.
        return rateLevel == 10;
    }

    public void sendHandshake() {
        // Marks the session as handshaking. The heartbeat period only changes when startHeartbeat
        // next runs, as onOpen does right after setting it.
        clientState = 1;
        request = new JSONObject();
        try {
            request.put("type", "handshake");
            request.put("appcode", 0);
            // A non-empty turn list lowers the requested start bitrate from 6000 to 3500;
            // getTurn() must not be null here.
            if (mAppsub.getTurn().size() > 0) {
                request.put("bitrate", 3500);
            } else {
                request.put("bitrate", 6000);
            }
            request.put("capslock", 1);
            request.put("channel", "safari");
            request.put("deviceState", 1);
            request.put("deviceType", 3);
            request.put("endpointType", "ios-safari");
            request.put("fps", 60);
            request.put("from", mAppsub.getFrom_uuid());
            request.put("to", mAppsub.getTo_uuid());
            request.put("numlock", 1);
            request.put("runLevel", 0);
            request.put("sessionKey", mAppsub.getSession_key());
            request.put("version", 200);
            // Synchronous HTTP from onOpen or a no-data tick; event 5 reports the response.
            response = httpClient.sendRequest(httpClient.baseUrl + httpClient.sendDataPath, request, true);
            sendEvent("sendHandshake:" + response.a0(), 5);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void startHeartbeat() {
        heartbeatMsg = new JSONObject();
        try {
            // The heartbeat is a fixed {"cmd":"heart","data":{},"ext":{}} message, built once per
            // start and sent unchanged on every tick.
            heartbeatMsg.put("cmd", "heart");
            heartbeatMsg.put("data", new JSONObject());
            heartbeatMsg.put("ext", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Kill any existing heartbeat first
        stopHeartbeat();
        heartbeatTask = new TimerTask() {
            @Override
            public void run() {
                if (webSocket != null) {
                    webSocket.send(heartbeatMsg.toString());
                }

            }
        };
        heartbeatTimer = new Timer(true);
        // The first heartbeat goes out at once. The period is clientState seconds read now: 1
        // gives 1000 ms, 3 gives 3000 ms, 15 gives 15000 ms. Timer.schedule rejects a zero or
        // negative period, so clientState must be positive here.
        heartbeatTimer.schedule(heartbeatTask, 0, clientState * 1000);

    }

    public void stopAllTimers() {
        stopReconnect();
        stopHeartbeat();
        // Resets to the idle state, so a heartbeat started before the next handshake ticks every 3
        // s.
        clientState = 3;
        stopNoDataTimer();
        if (callback != null) {
            callback.stopTimers();
        }
    }

    public void connect(String host, int port, String sessionKey, StreamConfig streamConfig, GStreamAppSub appsub) {

        GSLog.info("TAG:zhangsan:RtspConnconn" + " conn " + "connect " + host);
        // A second connect while connecting or connected is only logged; the first session is left
        // as it is.
        if (!connected && !connecting) {
            // mAppsub must be set before openWebSocket, which reads it for the URL, the HTTP
            // client and the trace event.
            mAppsub = appsub;
            // Locale.ENGLISH keeps the port digits ASCII whatever the device locale.
            this.host = String.format(Locale.ENGLISH, "ws://%s:%d/?sessionKey=%s", host, port, sessionKey);
            LogToFile.d("TAG:zhangsan:RtspConn", "mHost " + this.host);
            // This report still carries the previous stage number; stage becomes 1 only after the
            // socket is opened below.
            notifyStage("mHost = " + this.host);
            GSLog.info("TAG:zhangsan:RtspConn-connect" + " -> mHost " + this.host);
            GSLog.info("TAG:zhangsan:RtspConnconn" + " conn " + "connect host: " + host);
            heartbeatReq = new RtspCommonReq();
            heartbeatReq.setType("heartbeat");
            doDisconnect = false;
            connecting = true;
            GSLog.info("TAG:zhangsan:RtspConnconn" + " conn " + "connecting = " + connecting);
            stageStartTime = System.currentTimeMillis();
            openWebSocket();
            stage = 1;
            notifyStage(AppInfo.getContext().getString(ResourceIds.getStringId(AppInfo.getContext(), "dl_connect")));
        } else {
            GSLog.info("TAG:zhangsan:RtspConnconn" + " conn " + "状态判断： connected = " + connected + " ,connecting = " + connecting);
        }
    }
}
