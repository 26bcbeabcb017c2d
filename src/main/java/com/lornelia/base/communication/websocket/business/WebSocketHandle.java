/*
 * Runs a push-message WebSocket session on top of WebSocketClientWrapper. connect builds the URL
 * for an ip and opens it, handleConnect starts a background keep-alive thread, and the wrapper
 * hands incoming frames back to the preProcessMessage overloads. Binary frames are unwrapped and
 * decoded to JSON text, acknowledged when they carry a message id, and turned into a map that
 * holds only push-radio payloads. The keep-alive thread shares the send timestamps, the last close
 * code and the reconnect count with the callbacks, and connect always tears down the previous
 * thread through disConnect before opening a new socket.
 */
package com.lornelia.base.communication.websocket.business;

import android.text.TextUtils;

import com.lornelia.base.communication.websocket.AbstractWebSocketHandleStub;
import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.lornelia.base.communication.websocket.WebSocketHelper;
import com.lornelia.dlbaselib.util.JsonUtils;
import com.lornelia.dlbaselib.util.Base64Utils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.widget.messageview.RadioMsgHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.Proxy;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

/**
 * Sends each text as a 4-byte big-endian length followed by the Base64-encoded body. Sends a
 * heartbeat every 30 s and reconnects on silence or on close code 7 or 8.
 */
public class WebSocketHandle extends AbstractWebSocketHandleStub {
    private static final String TAG = "websocketHandle ";
    /**
     * This is 180000 ms; needReconnect fires only when the gap is strictly greater than this.
     */
    private static final int KEEP_ALIVE_TIME_OUT = 30 * 6 * 1000;//180s没收到就重连
    private static final int HEART_INTERVAL_TIME = 30 * 1000;//30s
    private static final String KEEP_ALIVE_DATA = "{\"cmd\":\"heart\",\"data\":{},\"ext\":{}}";
    public static final String MSG_TYPE_PUSH_RADIO = "push-radio";
    private static final String REPLY_MSG_ID_DATA = "{\"cmd\":\"rollAck\", \"data\":{}, \"ext\":{\"msgId\":%s}}";
    private WebSocketClientWrapper mWebSocketClientWrapper;
    private Thread mKeepAliveThread;
    /**
     * Loop flag for the keep-alive thread; it is cleared by disConnect and when the retry limit is
     * reached.
     */
    private boolean isRunning = false;
    private long mLastSendKeepAliveTime;
    private long mLastReceiveKeepAliveTime;
    private String mConnectIp;
    /**
     * Last close code from onClseInBackground, reset to 0 by handleConnect; the values 7 and 8
     * switch the keep-alive loop onto its retry path.
     */
    private int mCloseCode;
    private static final int RECONNECT_COUNT = 6;//最大重连次数
    /**
     * Counts retries on the close-code path and is reset to 0 after each heartbeat sent on the
     * normal path.
     */
    private int mReconectCount;
    private static final int LENGTH_COUNT = 4;//从前往后包体长度的长度，这里是4个字节

    public WebSocketHandle() {
        mWebSocketClientWrapper = new WebSocketClientWrapper();
        mWebSocketClientWrapper.setWebSocketHandleStub(this);
        OkHttpClient okHttpClient;
        // Debug builds keep the default proxy handling and other builds bypass any proxy; both
        // turn off OkHttp's own connection retry, leaving reconnects to the keep-alive thread.
        if (GSLog.mIsDebug) {
            okHttpClient = new OkHttpClient.Builder().retryOnConnectionFailure(false).build();
        } else {
            okHttpClient = new OkHttpClient.Builder().retryOnConnectionFailure(false).proxy(Proxy.NO_PROXY).build();
        }
        mWebSocketClientWrapper.initOkhttpClient(okHttpClient);

    }


    private void send(String msg) {
        GSLog.info(TAG + "send msg = " + msg);
        String origin = Base64Utils.encode(msg);
        // Base64 text is ASCII, so its length equals its byte count; a 40-char body yields a
        // 44-byte frame whose first four bytes are 0,0,0,40, because ByteBuffer is big-endian by
        // default.
        ByteBuffer buffer = ByteBuffer.allocate(origin.length() + LENGTH_COUNT);
        buffer.putInt(origin.length());
        buffer.put(origin.getBytes());
        boolean isConnect = mWebSocketClientWrapper.send(ByteString.of(buffer.array()));
        GSLog.info(TAG + "send isConnect = " + isConnect);
        // Only an accepted send moves this stamp, so needReconnect sees the gap grow while
        // heartbeats keep failing.
        if (isConnect) {
            //只有发送才更新下，不发送，不更新
            mLastReceiveKeepAliveTime = System.currentTimeMillis();
        }
    }

    //收到ext中带的msgId，需要返回一个ack
    private void sendReplyMsg(String msgId) {
        // The msgId is inserted unquoted, so "42" gives "ext":{"msgId":42}, a JSON number.
        String msg = String.format(REPLY_MSG_ID_DATA, msgId);
        GSLog.info(TAG + "sendReplyMsg : " + msg);
        send(msg);
    }

    private void startKeepAliveThread() {
        // disConnect nulls this field, so every connection gets a newly built thread; a Java
        // Thread can be started only once.
        if (mKeepAliveThread == null) {
            mKeepAliveThread = new Thread() {
                @Override
                public void run() {
                    while (isRunning) {
                        try {
                            Thread.sleep(HEART_INTERVAL_TIME);
                            // Read once so both comparisons test the same value even if the close
                            // callback changes it meanwhile.
                            int code = mCloseCode;
                            if (code == 8 || code == 7) {
                                if (mWebSocketClientWrapper.isConnected()) {
                                    continue;
                                }
                                GSLog.info(TAG + " HTTP_STATUS_ERROR websocket reconnecting......" + code);
                                // connect calls disConnect, which stops and clears this thread, so
                                // a new thread is started to keep retrying and this one returns.
                                connect(mConnectIp);
                                // The attempt is counted after it is made, so the sixth retry on
                                // this path ends the loop instead of scheduling another thread.
                                if (++mReconectCount >= RECONNECT_COUNT) {//重连达到最大次数
                                    isRunning = false;
                                    GSLog.info(TAG + " connect beyond max reconnect count");
                                } else {
                                    startKeepAliveThread();
                                }
                                return;
                            } else {
                                if (mWebSocketClientWrapper.hasConnected()) {
                                    // This is checked before this round's heartbeat, so it judges
                                    // earlier rounds; connect then tears this thread down, and a
                                    // later handleConnect starts a new one.
                                    if (needReconnect()) {//断线延时
                                        connect(mConnectIp);
                                        GSLog.info(TAG + " needReconnect websocket reconnecting......" + code);
                                        return;
                                    }
                                    sendKeepAliveMessage();
                                    mReconectCount = 0;
                                }
                            }
                        } catch (InterruptedException e) {
                            // disConnect interrupts the sleep, which ends this thread.
                            break;
                        }
                    }
                }
            };
            mKeepAliveThread.setName("keepAliveThread");
        }
        if (!isRunning || !mKeepAliveThread.isAlive()) {
            isRunning = true;
            mKeepAliveThread.start();
        }
    }

    /**
     * 连接服务器
     *
     * @param host 服务器ip
     */
    public void connect(final String host) {

        // Stops the old socket and keep-alive loop and zeroes both timestamps first, so the old
        // loop is told to stop before the new socket opens.
        disConnect();
        mConnectIp = host;
        mWebSocketClientWrapper.connect(WebSocketHelper.getWssUrl(host));
        GSLog.info(TAG + "connect wssUrl : " + WebSocketHelper.getWssUrl(host));
    }

    /**
     * 断开websocket
     */
    public void disConnect() {
        GSLog.info(TAG + "websocket disconnect");
        mWebSocketClientWrapper.disConnect();
        resetLastReceiveKeepAliveTime();
        mLastSendKeepAliveTime = 0;
        isRunning = false;
        if (mKeepAliveThread != null) {
            mKeepAliveThread.interrupt();
        }
        mKeepAliveThread = null;
    }

    public WebSocketClientWrapper getWebSocketClientWrapper() {
        return mWebSocketClientWrapper;
    }

    @Override
    public void handleConnect(WebSocket webSocket, Response response) {
        GSLog.info(TAG + "handleConnect");
        super.handleConnect(webSocket, response);
        // Runs on every successful open; the loop sleeps 30 s before it reads mCloseCode, so the
        // reset below takes effect before the first check.
        startKeepAliveThread();
        mCloseCode = 0;
    }

    public boolean needReconnect() {

        GSLog.info(TAG + " websocket keepAlive diffTime " + (mLastSendKeepAliveTime - mLastReceiveKeepAliveTime));
        // A zero stamp means no data yet. Example: a send accepted at 0 s followed by unaccepted
        // heartbeats stamped up to 210 s gives a gap of 210000, which exceeds 180000, so the loop
        // reconnects.
        return mLastReceiveKeepAliveTime != 0 && mLastSendKeepAliveTime != 0 && Math.abs(mLastSendKeepAliveTime - mLastReceiveKeepAliveTime) > KEEP_ALIVE_TIME_OUT;
    }

    @Override
    public HashMap<String, Object> onClseInBackground(int code) {
        GSLog.info(TAG + "onClseInBackground code = " + code);
        // Only records the code for the keep-alive loop and returns null.
        mCloseCode = code;
        return null;
    }

    @Override
    public HashMap<String, Object> preProcessMessage(String original) {
        GSLog.info(TAG + "preProcessMessage0 ：originalData = " + original);
        HashMap<String, Object> map = new HashMap<>();
        WebSocketBean bean = JsonUtils.fromJson(original, WebSocketBean.class);
        // An invalid command closes just the wrapper's socket, not through disConnect, so the
        // keep-alive state is kept; no ack is sent and the map stays empty.
        if (bean != null && "invalid".equals(bean.getCmd())) {
            mWebSocketClientWrapper.disConnect();
            return map;
        } else if (bean != null && bean.getExt() != null && bean.getExt().getMsgId() != null && !"0".equals(bean.getExt().getMsgId())) {
            sendReplyMsg(bean.getExt().getMsgId());
        }
        // Every early return gives an empty map rather than null.
        if (bean == null || bean.getData() == null || bean.getData().getPackageX() == null) {
            return map;
        }
        Object payload = bean.getData().getPackageX();
        GSLog.info(TAG + "preProcessMessage payload = " + payload.toString());
        //payload 是收到的包体，类型有多种，这里如果不需要处理，就直接取值当前类型，比如String -- payload.toString()
        //可以根据不同的类型放到不同的map里面，转换为JavaBean对象。
        //这里只取了push-radio
        try {
            // The payload is re-parsed from its toString form; any type other than push-radio, or
            // a parse failure caught below, leaves the map empty.
            RadioMsgHelper.MessagBean messagBean = new Gson().fromJson(payload.toString(), new TypeToken<RadioMsgHelper.MessagBean<RadioMsgHelper.BaseBean>>() {
            }.getType());
            if (messagBean != null && !TextUtils.isEmpty(messagBean.getType())) {
                String type = messagBean.getType();
                switch (type) {
                    case MSG_TYPE_PUSH_RADIO:
                        map.put(MSG_TYPE_PUSH_RADIO, messagBean);
                        break;
                }
            }
        } catch (Exception e) {
            GSLog.info(TAG + "preProcessMessage exception : " + e.getMessage());
        }

        return map;
    }

    /**
     * 重置重连时间，复位为0
     */
    public void resetLastReceiveKeepAliveTime() {
        // Zero keeps needReconnect false until the next accepted send.
        mLastReceiveKeepAliveTime = 0;
    }

    /**
     * 发送心跳
     */
    public void sendKeepAliveMessage() {
        send(KEEP_ALIVE_DATA);
        // Stamped after the send, so a successful heartbeat leaves the two times nearly equal.
        mLastSendKeepAliveTime = System.currentTimeMillis();
    }

    /**
     * 二进制数据在这边处理
     */
    @Override
    public HashMap<String, Object> preProcessMessage(ByteString byteString) {
        GSLog.info(TAG + "preProcessMessage1 : " + byteString);
        byte[] byteStringData = byteString.toByteArray();
        //前4个字节是包体长度信息，需要去掉，后面的才是真正的包体内容
        byte[] left = Arrays.copyOfRange(byteStringData, LENGTH_COUNT, byteStringData.length);
        return preProcessMessage(Base64Utils.decode(new String(left)));
    }
}
