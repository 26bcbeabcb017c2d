package com.lornelia.magicmirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.analytics.store.AnalyticsStore;

/** The analytics job: an event is stored in SQLite, then uploaded to the options' server URL. */
@RunWith(RobolectricTestRunner.class)
public class BaseAnalyticsTest {

    private HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void trackedEventIsStoredThenUploadedToTheServerUrl() throws Exception {
        BlockingQueue<String> bodies = new ArrayBlockingQueue<>(4);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/track", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                bodies.add(out.toString("UTF-8"));
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();

        Context context = RuntimeEnvironment.getApplication();
        SdkOptions options = new SdkOptions();
        options.setAppKey("key1");
        options.setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/track");
        Analytics.setOptions(context, options);
        Analytics.setProperty(context, "theme", "dark");

        Map<String, Object> props = new HashMap<>();
        props.put("game_id", 42);
        Analytics.trackEventWithProperties(context, "game_start", props);

        String body = bodies.poll(10, TimeUnit.SECONDS);
        assertTrue("no upload reached the server", body != null);
        JSONObject event = new JSONArray(body).getJSONObject(0);
        assertEquals("game_start", event.getString("$event"));
        assertEquals("key1", event.getString("$appkey"));
        assertEquals(42, event.getJSONObject("$content").getInt("game_id"));
        assertEquals("dark", event.getJSONObject("$content").getString("theme"));

        long deadline = System.currentTimeMillis() + 5000;
        while (AnalyticsStore.getInstance(context).count() > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(0, AnalyticsStore.getInstance(context).count());
    }
}
