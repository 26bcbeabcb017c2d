package com.lornelia.gamestream.core.task;

import android.os.Handler;
import android.os.Message;

import com.lornelia.gamestream.core.utils.EncryptUtil;
import com.lornelia.gamestream.core.utils.GSLog;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * One request to the cloud machine's tool port: a 6-byte little-endian header (int payload length,
 * short packet type) and the encrypted JSON payload; the reply has the same framing. The reply's
 * "code" (0 when it has none) reaches the callback as Message.what with the decrypted reply as
 * obj; a connection failure arrives as 101.
 */
public class RequestTask {
    /** Packet type of the game-account requests; the server configuration goes as 2562. */
    public static final short TYPE_ACCOUNT = 2561;
    public static final int CODE_CANNOT_CONNECT = 101;
    private static final int TIMEOUT_MS = 5000;

    private final String host;
    private final int port;
    private final short type;
    private final String payload;
    private final Handler callback;

    public RequestTask(String host, int port, String payload, Handler callback) {
        this(host, port, TYPE_ACCOUNT, payload, callback);
    }

    public RequestTask(String host, int port, short type, String payload, Handler callback) {
        this.host = host;
        this.port = port;
        this.type = type;
        this.payload = payload;
        this.callback = callback;
    }

    public void execute() {
        Thread t = new Thread(this::request, "RequestTask");
        t.start();
    }

    public void request() {
        int code;
        String reply = null;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
            socket.setSoTimeout(TIMEOUT_MS);
            byte[] body = (payload == null ? "" : payload).getBytes(StandardCharsets.UTF_8);
            ByteBuffer header = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
            header.putInt(body.length).putShort(type);
            OutputStream out = socket.getOutputStream();
            out.write(header.array());
            out.write(body);
            out.flush();

            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] replyHeader = new byte[6];
            in.readFully(replyHeader);
            int length = ByteBuffer.wrap(replyHeader).order(ByteOrder.LITTLE_ENDIAN).getInt();
            byte[] replyBody = new byte[Math.max(0, length)];
            in.readFully(replyBody);
            String text = new String(replyBody, StandardCharsets.UTF_8);
            try {
                reply = EncryptUtil.decryptAES(text, "type_drive_secret");
            } catch (IllegalArgumentException notEncrypted) {
                reply = text;
            }
            code = new JSONObject(reply).optInt("code", 0);
        } catch (Exception e) {
            GSLog.info("RequestTask " + host + ":" + port + " failed: " + e.getMessage());
            code = reply == null ? CODE_CANNOT_CONNECT : 0;
        }
        if (callback != null) {
            Message msg = Message.obtain(callback, code, reply);
            callback.sendMessage(msg);
        }
    }
}
