/*
 * Checks that the stream screen shows its reconnect view and tries the control channel again. The
 * first test connects, makes Robolectric report Wi-Fi as the active network, and polls until the
 * reconnect view has appeared and gone again and the reconnection count's text has changed. The
 * second points the control port at a port where nothing listens and waits for the reconnect view
 * to appear, then pauses and stops the screen. Both remove the account's session from the shared
 * backend before asserting.
 */
package com.lornelia.gamestream.core.ui.gamestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.net.ServerSocket;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.gamestream.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import backend.Backend;

/** When the phone is back on Wi-Fi the session drops its control channel and reconnects. */
@RunWith(RobolectricTestRunner.class)
public class StreamReconnectTest {

    @Test(timeout = 60000)
    public void backOnWifiTheSessionReconnects() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000170");
        GameStreamActivity stream = StreamTestMachines.open(StreamTestMachines.hold(backend, me.uname, "key-roam-1", 44));
        // connect returns the connecting screen, and checking it is gone makes sure the first
        // connection finished before the network changes.
        assertEquals(View.GONE, StreamTestMachines.connect(stream).getVisibility());
        View reconnecting = stream.findViewById(R.id.reconnect_view);
        TextView count = stream.findViewById(R.id.tv_reconnection_count);
        // The count's text is captured now so a later change proves a reconnection was counted.
        String before = count.getText().toString();

        ConnectivityManager connectivity = (ConnectivityManager) stream.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network reported by the shadow ConnectivityManager changes, to a
        // connected Wi-Fi network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the next heartbeat answer finds Wi-Fi back: the control channel is closed and opened again
        boolean shown = false;
        // The loop ends only once the view has been seen visible at least once and then is no
        // longer visible; shown stays true once set. 400 passes of 50 ms is about 20 s, inside the
        // 60 s timeout.
        for (int i = 0; i < 400 && !(shown && reconnecting.getVisibility() != View.VISIBLE); i++) {
            // Idling runs the main-looper work the session's threads posted, which is where the
            // views' visibility changes.
            shadowOf(Looper.getMainLooper()).idle();
            shown |= reconnecting.getVisibility() == View.VISIBLE;
            Thread.sleep(50);
        }
        backend.sessions.remove(me.uname);
        assertTrue(shown);
        assertTrue(reconnecting.getVisibility() != View.VISIBLE);
        assertTrue(!before.equals(count.getText().toString()));
    }

    @Test(timeout = 60000)
    public void aRefusedControlChannelIsTriedAgain() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000173");
        GStreamApp app = StreamTestMachines.hold(backend, me.uname, "key-refused-1", 45);
        int closedPort;
        // Binding port 0 makes the system pick a free port; the try block closes the socket at
        // once, so nothing listens there afterwards.
        try (ServerSocket free = new ServerSocket(0)) {
            closedPort = free.getLocalPort();
        }
        app.setControlPort(closedPort); // nothing listens there: the control channel's connect is refused
        // The controller is kept, unlike StreamTestMachines.open, so the test can pause and stop
        // the screen afterwards.
        ActivityController<GameStreamActivity> controller =
                Robolectric.buildActivity(GameStreamActivity.class, StreamTestMachines.launchIntent(app)).setup();
        GameStreamActivity stream = controller.get();
        // connect gives up after its 200 passes even if the connecting screen stays, and its
        // result is not checked here.
        StreamTestMachines.connect(stream);
        View reconnecting = stream.findViewById(R.id.reconnect_view);
        boolean shown = false;
        // Up to 200 passes of 50 ms, about 10 s, stopping as soon as the reconnect view is
        // visible.
        for (int i = 0; i < 200 && !shown; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = reconnecting.getVisibility() == View.VISIBLE;
            Thread.sleep(50);
        }
        controller.pause().stop(); // leaving ends the session and its tries
        backend.sessions.remove(me.uname);
        assertTrue(shown);
    }
}
