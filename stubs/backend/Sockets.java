// Part of the backend stand-in (see Backend): the websockets, a tiny RFC 6455 server on 127.0.0.1.
// ws://host:port/?sessionKey=K is the stream's control channel ("RTSP", JSON text): each request
// (conn, initStateSync, resolutionListGet, resolutionConfirm, heartbeat, ...) is answered with its type, result 200, the
// clientId and the sessionId (a birateChange's val1 becomes the held machine's bitrate); a session key that no held machine owns gets result 401. Any other path is a push socket:
// the cloud-PC socket (?token=Bearer T, CloudSocketManager) and the stream's push link (ipClient?ip=…, WebSocketHandle).
// Their frames are binary: a 4-byte big-endian length, then the Base64 of the JSON {cmd, data, ext} (CloudPcWebsocketHandleStub
// codes them with Base64Utils; WebSocketHandle's MessageCodec frames the same way, one byte per character). A "heart" is
// answered with a heart; a token no account holds gets cmd "invalid". Backend.push sends cmd "server" with
// data.data = the JSON text of {type, data} and ext.msgId, which the app acks (msgAck / rollAck). The IM socket (path im,
// WebSocketClient2) sends the same binary hearts and reads text frames {msgType: 601 notice with msg, 602 reconnect}.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class Sockets {

    private final Backend b;
    private final ServerSocket server;
    /** The open cloud push sockets of each account. */
    private final Map<String, List<OutputStream>> pushed = new ConcurrentHashMap<>();
    /** The open IM sockets (they name no account). */
    private final List<OutputStream> im = new CopyOnWriteArrayList<>();
    /** The open control channels, by session key. */
    private final Map<String, Socket> controls = new ConcurrentHashMap<>();

    Sockets(Backend b) throws IOException {
        this.b = b;
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    daemon(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    int port() {
        return server.getLocalPort();
    }

    /** Closes the session's control channel from the server side (close frame 1000, then the socket); false when none is open. */
    boolean dropControl(String sessionKey) {
        Socket s = controls.remove(sessionKey);
        if (s == null) return false;
        try {
            send(s.getOutputStream(), 8, new byte[]{0x03, (byte) 0xe8});
            s.close();
        } catch (IOException ignored) {
            // gone already
        }
        return true;
    }

    void close() {
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "backend-ws");
        t.setDaemon(true);
        t.start();
    }

    private void serve(Socket s) {
        try (s) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            StringBuilder head = new StringBuilder();
            while (head.length() < 4 || !head.substring(head.length() - 4).equals("\r\n\r\n")) head.append((char) in.readUnsignedByte());
            String[] lines = head.toString().split("\r\n");
            String path = lines[0].split(" ")[1], key = null;
            for (String line : lines) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            int at = path.indexOf("sessionKey=");
            String sessionKey = at < 0 ? null : path.substring(at + 11).split("&")[0];
            String clientId = "" + b.nextId();
            int t = path.indexOf("token=");
            String token = t < 0 ? null : java.net.URLDecoder.decode(path.substring(t + 6).split("&")[0], "UTF-8").replaceFirst("^Bearer\\s*", "");
            Backend.Account account = token == null ? null : b.tokens.get(token);
            if (token != null && account == null) {
                frame(out, Backend.m("cmd", "invalid", "data", Backend.m(), "ext", Backend.m("msgId", "0")));
                return;
            }
            if (account != null) pushed.computeIfAbsent(account.uname, k -> new CopyOnWriteArrayList<>()).add(out);
            if (path.startsWith("/im")) im.add(out);
            if (sessionKey != null) controls.put(sessionKey, s);
            try {
                loop(in, out, sessionKey, clientId);
            } finally {
                if (sessionKey != null) controls.remove(sessionKey, s);
                if (account != null) pushed.get(account.uname).remove(out);
                im.remove(out);
            }
        } catch (Exception e) {
            // the peer went away
        }
    }

    private void loop(DataInputStream in, OutputStream out, String sessionKey, String clientId) throws IOException {
        while (true) {
            int op = in.readUnsignedByte() & 0x0f, len = in.readUnsignedByte();
            boolean masked = (len & 0x80) != 0;
            long n = len & 0x7f;
            if (n == 126) n = in.readUnsignedShort();
            else if (n == 127) n = in.readLong();
            byte[] mask = new byte[4], data = new byte[(int) n];
            if (masked) in.readFully(mask);
            in.readFully(data);
            for (int i = 0; masked && i < data.length; i++) data[i] ^= mask[i % 4];
            if (op == 8) {
                send(out, 8, data);
                return;
            }
            if (op == 9) send(out, 10, data);
            if (op == 1 && sessionKey != null) {
                send(out, 1, Backend.GSON.toJson(control(new String(data, StandardCharsets.UTF_8), sessionKey, clientId))
                        .getBytes(StandardCharsets.UTF_8));
            }
            if (op == 2 && data.length > 4) { // a push frame: heart gets a heart; acks (msgAck, rollAck) need no answer
                String text = new String(Base64.getDecoder().decode(new String(data, 4, data.length - 4, StandardCharsets.ISO_8859_1)),
                        StandardCharsets.UTF_8);
                JsonObject msg = Backend.obj(JsonParser.parseString(text));
                if (msg.has("cmd") && "heart".equals(msg.get("cmd").getAsString())) {
                    frame(out, Backend.m("cmd", "heart", "data", Backend.m(), "ext", Backend.m("msgId", "0"))); // msgId 0: nothing to ack
                }
            }
        }
    }

    /** Sends a push frame: 4-byte length, then the Base64 of the message's JSON. */
    private static void frame(OutputStream out, Object message) throws IOException {
        byte[] body = Base64.getEncoder().encode(Backend.GSON.toJson(message).getBytes(StandardCharsets.UTF_8));
        send(out, 2, java.nio.ByteBuffer.allocate(4 + body.length).putInt(body.length).put(body).array());
    }

    /** Sends an IM notice (msgType 601) to every open IM socket. */
    void notice(String msg) {
        byte[] text = Backend.GSON.toJson(Backend.m("msgType", 601, "msg", msg)).getBytes(StandardCharsets.UTF_8);
        for (OutputStream out : im) {
            try {
                send(out, 1, text);
            } catch (IOException e) {
                im.remove(out);
            }
        }
    }

    /** Pushes {type, data} to the account's open cloud push sockets as a "server" command; false when none is open. */
    boolean push(String uname, String type, Object data) {
        List<OutputStream> outs = pushed.getOrDefault(uname, List.of());
        Object message = Backend.m("cmd", "server", "data", Backend.m("data", Backend.GSON.toJson(Backend.m("type", type, "data", data))),
                "ext", Backend.m("msgId", b.nextId()));
        boolean sent = false;
        for (OutputStream out : outs) {
            try {
                frame(out, message);
                sent = true;
            } catch (IOException e) {
                outs.remove(out);
            }
        }
        return sent;
    }

    private Object control(String text, String sessionKey, String clientId) {
        JsonObject req = Backend.obj(JsonParser.parseString(text));
        String type = req.has("type") ? req.get("type").getAsString() : "";
        boolean held = b.sessions.values().stream().anyMatch(x -> sessionKey.equals(x.sessionKey));
        var res = Backend.m("type", type, "result", held ? 200 : 401, "clientId", clientId, "sessionId", held ? sessionKey : "");
        if (type.equals("resolutionListGet")) {
            res.put("list", List.of(Backend.m("width", 1280, "height", 720), Backend.m("width", 1920, "height", 1080)));
        } else if (type.equals("birateChange") && held) {
            b.sessions.values().stream().filter(x -> sessionKey.equals(x.sessionKey)).forEach(x -> x.bitrate = req.get("val1").getAsInt());
        } else if (type.equals("resolutionConfirm")) {
            res.put("val1", req.has("val1") ? req.get("val1") : null);
            res.put("val2", req.has("val2") ? req.get("val2") : null);
        }
        return res;
    }

    private static synchronized void send(OutputStream out, int op, byte[] data) throws IOException {
        out.write(0x80 | op);
        if (data.length < 126) {
            out.write(data.length);
        } else {
            out.write(126);
            out.write(data.length >> 8);
            out.write(data.length & 0xff);
        }
        out.write(data);
        out.flush();
    }
}
