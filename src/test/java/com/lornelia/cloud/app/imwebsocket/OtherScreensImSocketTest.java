package com.lornelia.cloud.app.imwebsocket;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * IM websocket client: started the way the lifecycle manager starts it, it opens the IM socket on
 * the backend stand-in and sends frames once open; the logout's stopClient closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensImSocketTest {

    @Test
    public void imClientConnectsAndStopsOnLogout() throws Exception {
        backend.Backend.shared();
        Application app = RuntimeEnvironment.getApplication();
        ImWebSocketInit.init(app);
        WebSocketClient2 client = WebSocketClient2.getInstance(app);

        long deadline = System.currentTimeMillis() + 5000;
        while (!client.send("ping") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(client.send("ping"));

        ImWebSocketInit.stopClient(app);
        assertFalse(client.send("ping"));
    }
}
