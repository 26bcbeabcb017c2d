// Part of the backend stand-in (see Backend): the websockets, a tiny RFC 6455 server on 127.0.0.1.
// ws://host:port/?sessionKey=K is the stream's control channel ("RTSP", JSON text): each request
// (conn, initStateSync, resolutionListGet, resolutionConfirm, heartbeat, ...) is answered with its type, result 200, the
// clientId and the sessionId; a session key that no held machine owns gets result 401. Any other path is the push socket
// (backend.ws, the cloud-PC socket and the stream's push link): it is kept open and its pings answered.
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

class Sockets {

    private final Backend b;
    private final ServerSocket server;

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
            }
        } catch (Exception e) {
            // the peer went away
        }
    }

    private Object control(String text, String sessionKey, String clientId) {
        JsonObject req = Backend.obj(JsonParser.parseString(text));
        String type = req.has("type") ? req.get("type").getAsString() : "";
        boolean held = b.sessions.values().stream().anyMatch(x -> sessionKey.equals(x.sessionKey));
        var res = Backend.m("type", type, "result", held ? 200 : 401, "clientId", clientId, "sessionId", held ? sessionKey : "");
        if (type.equals("resolutionListGet")) {
            res.put("list", List.of(Backend.m("width", 1280, "height", 720), Backend.m("width", 1920, "height", 1080)));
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
