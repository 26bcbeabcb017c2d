package com.lornelia.cloud.core.dialog;

import com.lornelia.cloud.Finger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.lornelia.cloud.util.CloudSocketManager;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.base.communication.dlstream.http.GStreamApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import backend.Backend;

/** The queue's push: when the machine another player holds is freed, the queued player on the game page is told a machine is
 * ready, takes it and reaches the stream. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CoreQueuePushTest.RealSleep.class)
public class CoreQueuePushTest {

    @Test(timeout = 60000)
    public void aFreedMachineReachesTheQueuedPlayerWhoPlaysOnIt() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account other = backend.account("13900000121");
        String otherToken = backend.issueToken(other);
        Backend.Session held = new Backend.Session(); // another player holds the last machine
        held.uname = other.uname;
        held.productCode = "PRODUCT1001";
        held.sessionKey = "held-121";
        backend.sessions.put(other.uname, held);
        int machines = backend.machines;
        backend.machines = backend.sessions.size();
        Backend.Account me = RunningApp.signIn(backend, "13900000122");
        RunningApp.saveUser(me.uname, me.token);
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE);
        try {
            CloudSocketManager.getInstance().connect(); // the push socket, as the home page opens it
            RunningApp.await(() -> WebSocketClientWrapper.getInstance().isConnected());
            NewServiceInfoActivity.start(app, "PRODUCT1002");
            NewServiceInfoActivity detail = Robolectric.buildActivity(NewServiceInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Finger.tap(detail.findViewById(R.id.fl_start));
            RunningApp.await(400, 50, () -> ShadowDialog.getLatestDialog() instanceof QueueDialog && ShadowDialog.getLatestDialog().isShowing()
                    && backend.queue.contains(me.uname));

            RealSleep.realSeconds = true; // the offer's countdown from here on
            HttpURLConnection quit = (HttpURLConnection) new URL(backend.baseUrl() + "v1/provider/release_connect").openConnection();
            quit.setRequestProperty("Authorization", "Bearer " + otherToken); // the other player quits
            assertEquals(200, quit.getResponseCode());
            for (int i = 0; i < 100 && !readyShown(); i++) { // the push is handled after a short delay
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertTrue("the queued player is offered the machine (the stand-in's txt)", readyShown());
            TextView start = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hint_rightBtn);
            RunningApp.await(() -> start.getText().toString().matches("Start game \\(\\d+s\\)"));
            assertTrue("the offer counts its seconds: " + start.getText(), start.getText().toString().matches("Start game \\(\\d+s\\)"));

            Finger.tap(start);
            Intent[] started = new Intent[1];
            RunningApp.await(200, 50, () -> (started[0] = shadowOf(detail).getNextStartedActivity()) != null
                    && GameStreamActivity.class.getName().equals(started[0].getComponent().getClassName()));
            assertEquals(backend.sessions.get(me.uname).sessionKey,
                    ((GStreamApp) started[0].getParcelableExtra("com.lornelia.gamestream.KEY_GSTREAM_KEY")).getSessionKey());
        } finally {
            RealSleep.realSeconds = false;
            backend.machines = machines;
            backend.sessions.remove(other.uname);
            backend.queue.remove(me.uname);
        }
    }

    /** Once realSeconds is set, a SystemClock.sleep of a second or more off the main thread waits for real, so the offer's
     * countdown (a thread that sleeps a second a step) lasts its seconds; other sleeps pass at once on the test clock, as they do
     * without this shadow. */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class RealSleep extends ShadowPausedSystemClock {
        static volatile boolean realSeconds;

        @Implementation
        protected static void sleep(long millis) {
            if (!realSeconds || millis < 1000 || Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(millis);
            } else {
                try {
                    Thread.sleep(millis);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /** Whether the "machine ready" offer showed (its countdown runs out at once on Robolectric's clock, so it may be gone). */
    private static boolean readyShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView content = d instanceof HintDialog ? d.findViewById(R.id.dialog_hint_content) : null;
            if (content != null && "A machine is ready for you".contentEquals(content.getText())) return true;
        }
        return false;
    }
}
