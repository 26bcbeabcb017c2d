/*
 * Process-wide singleton that opens one SocketConnection and, once connection() fires, sends a
 * heartbeat frame on a one-thread scheduler: first after 1 s, then every 30 s (at 1, 31, 61 s and
 * so on). Incoming text is parsed as JSON: msgType 601 logs the msg field, and msgType 602 stops
 * the client. stop turns off the heartbeat, shuts the scheduler, disconnects the socket and clears
 * both the socket and the singleton reference, so the next start builds a new instance. send
 * passes data to the socket only while the heartbeat flag is on.
 */
package com.lornelia.cloud.app.imwebsocket;

import android.content.Context;

import com.lornelia.dlbaselib.util.Base64Utils;

import java.nio.ByteBuffer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;

import okio.ByteString;

public class WebSocketClient2 extends BaseWebSocketListener implements Runnable {

    private static final String HEARTBEAT_JSON = "{\"cmd\":\"heart\",\"data\":{},\"ext\":{}}";

    private static final int HEARTBEAT_DELAY_SECONDS = 1;
    private static final int HEARTBEAT_INTERVAL_SECONDS = 30;

    private static final int MSG_NOTICE = 601;
    private static final int MSG_RECONNECT = 602;

    private Context mContext;
    private SocketConnection mSocket;
    private ScheduledExecutorService mScheduledExecutorService;

    private int mHeartBeatCount;
    private boolean mHeartBeatRunning = false;

    private static WebSocketClient2 mInstance;

    /**
     * The context is used only by the call that creates the instance. Later calls ignore it.
     */
    public static WebSocketClient2 getInstance(Context context) {

        if (mInstance == null) {
            synchronized (WebSocketClient2.class) {
                if (mInstance == null)
                    mInstance = new WebSocketClient2(context);
            }
        }
        return mInstance;
    }

    private WebSocketClient2(Context context) {
        this.mContext = context;
    }

    public static void start(Context context) {
        getInstance(context).connect();
    }


    private void connect() {
        // A second connect on the same instance is a no-op while a socket exists. The heartbeat
        // count restarts only with a new socket.
        if (mSocket == null) {
            mSocket = new SocketConnection(mContext, this);
            mSocket.connect();
            mHeartBeatCount = 0;
        }
    }

    // Frame layout: 4-byte length prefix followed by the encoded payload
    private ByteString encodePacket(String msg){
        String encoded = Base64Utils.encode(msg);
        // Example: a 12-character encoded string gives a 16-byte buffer, a big-endian int 12
        // followed by 12 bytes. The char count equals the byte count only because Base64 output is
        // ASCII.
        ByteBuffer buffer = ByteBuffer.allocate(encoded.length()+ 4);
        buffer.putInt(encoded.length());
        buffer.put(encoded.getBytes());
        return ByteString.of(buffer.array());
    }

    @Override
    public void onText(String s) {

        Logger.logTagged("imWebSocket", "返回的数据: " + s);

        try{
            JSONObject o = new JSONObject(s);
            Logger.logTagged("imWebSocket", o+"");
            // getInt throws JSONException when msgType is not numeric, and that is caught below.
            if(o.has("msgType")&&Integer.valueOf(o.getInt("msgType"))!=null)
            {
                int acc = o.getInt("msgType");
                if(acc==MSG_NOTICE){
                    String msgs= o.getString("msg");

                    Logger.logTagged("imWebSocket",msgs);
                }else if(acc == MSG_RECONNECT){
                    // msgType 602 tears the client down through stop, which also clears the
                    // singleton.
                    stop();
                }
            }
        }catch (JSONException ex){
            // Text that is not valid JSON is printed and otherwise ignored.
            ex.printStackTrace();
        }
    }

    @Override
    public void connection() {
        Logger.logTagged("imWebSocket","连接成功");

        //启动心跳
        startHeartbeat();
    }

    @Override
    public boolean send(Object packet) {
        // Returns false before connection() or after stop, even if the socket is open.
        if (mHeartBeatRunning) {
            return mSocket.send(packet);
        }
        return false;
    }

    public void startHeartbeat() {
        Logger.logTagged("imWebSocket","启动心跳");
        mHeartBeatRunning = true;
        // The scheduler is created only once, so a repeated connection() sets the flag again
        // without starting a second heartbeat chain.
        if (mScheduledExecutorService == null) {
            mScheduledExecutorService = Executors.newScheduledThreadPool(1);
            mScheduledExecutorService.schedule(this, HEARTBEAT_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

    public void stop() {
        mHeartBeatRunning = false;
        if (mScheduledExecutorService != null) {
            // shutdown blocks further scheduling. run checks the cleared flag first, so it stops
            // rescheduling.
            mScheduledExecutorService.shutdown();
        }
        if (mSocket != null) {
            mSocket.disconnect();
        }
        // Dropping the singleton reference detaches this object, and the next getInstance builds a
        // new client.
        mInstance = null;
        mSocket = null;
    }

    @Override
    public void run() {
        if (mHeartBeatRunning) {
            // The count rises only on a send the socket accepts, so failed heartbeats are not
            // counted.
            if (send(encodePacket(HEARTBEAT_JSON))) {
                mHeartBeatCount++;
                Logger.logTagged("imWebSocket","发送心跳成功" + mHeartBeatCount);
            }
            // Each run schedules the next one, forming a single self-renewing chain that ends once
            // the flag is false.
            mScheduledExecutorService.schedule(this, HEARTBEAT_INTERVAL_SECONDS, TimeUnit.SECONDS);
        }
    }

}
