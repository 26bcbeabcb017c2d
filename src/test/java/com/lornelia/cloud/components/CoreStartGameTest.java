/*
 * Drives the game start of ServiceHelper against the shared Backend and checks the Intent that
 * opens GameStreamActivity. The first test signs an account in through connect, then polls for the
 * started Intent and checks that its GStreamApp parcel carries the product, the session key the
 * backend recorded and the host it gave. The second skips the network and calls
 * ServerConnectCallback directly with a machine parsed from JSON. The third checks that reaching a
 * machine through a relay clears the stored queue mark of the product passed to connectToProduct.
 * Backend.shared() keeps one backend for all these steps, so each test uses its own account
 * number.
 */
package com.lornelia.cloud.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lornelia.cloud.RunningApp;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.api.connection.ServerConnectCallback;
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantStore;
import com.lornelia.cloud.data.io.connection.ServerConnectionRes;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.SpUtils;
import com.lornelia.cloud.websocket.DataBean;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * Starting a game: ServiceHelper.connect goes through the line choice, the minors check, login_business, server_init,
 * the queue confirm and server_confirm, and opens the stream screen on the machine the backend gave.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreStartGameTest {

    @Test
    public void connectGetsAMachineAndLaunchesTheStream() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000101");
        // Without this flag the start would stop at the real-name prompt, as CoreRealNameTest
        // shows for an unverified account.
        me.verified = true; // not a test of the real-name check: the account has passed it
        Activity activity = connect(backend, me);

        Intent started = null;
        // Poll up to 200 rounds of 50 ms, about 10 seconds in all, because connect returns before
        // the backend steps finish; each round sleeps, drains the main looper, then checks the
        // application first and the activity second, since the stream screen may be started from
        // either context.
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started == null) started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(GameStreamActivity.class.getName(), started.getComponent().getClassName());
        GStreamApp key = started.getParcelableExtra("com.lornelia.gamestream.KEY_GSTREAM_KEY");
        assertEquals("PRODUCT1002", key.getProductCode());
        // The key must match the session the backend stored under this account's uname, which
        // proves the stream uses the machine server_confirm handed out.
        assertEquals(backend.sessions.get(me.uname).sessionKey, key.getSessionKey());
        assertEquals("127.0.0.1", key.getHost());
    }

    @Test
    public void withTheAccountAssistantOffAndNoGameLoginTheStreamStillLaunches() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CloudDataStore.putPreference(activity, "UserPhoneNum", "13900000109");
        SpUtils.putPreference(activity, "key_account_assistant_is_open", false); // the user switched the assistant off
        AccountAssistantStore.saveStartMode("PRODUCT1002", 0); // and keeps no game login
        // The app's own Gson parses the JSON, so the field names follow the bean's mapping; the id
        // 7 and ports 9000 to 9003 only have to be consistent, and the assertions check just the
        // session key.
        ServerConnectionRes machine = GsonHelper.getGson().fromJson("{\"c_id\": 7, \"product_code\": \"PRODUCT1002\", \"server_info\": "
                + "{\"productCode\": \"PRODUCT1002\", \"realip\": \"127.0.0.1\", \"session_key\": \"s7\", "
                + "\"centport\": 9000, \"videoport\": 9001, \"audioport\": 9002, \"speedport\": 9003}}", ServerConnectionRes.class);

        new ServerConnectCallback(() -> machine, activity, true, false, false).onExpandArchive(null); // server_confirm gave the machine

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the stream screen opens", started);
        assertEquals(GameStreamActivity.class.getName(), started.getComponent().getClassName());
        GStreamApp key = started.getParcelableExtra("com.lornelia.gamestream.KEY_GSTREAM_KEY");
        assertEquals("s7", key.getSessionKey());
        // The expected value is 1 even though the assistant switch is stored as false and the
        // product's start mode is 0.
        assertEquals(1, key.getIsGAssistantOpen());
    }

    @Test
    public void aRelayServerClearsTheQueueMarkOfTheProductBeingStarted() throws Exception {
        Backend.shared();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The queue mark is a boolean app preference keyed by "mqueue" followed by the product
        // code.
        CloudDataStore.putAppPreference("mqueuePRODUCT1002", Boolean.TRUE); // the user queued for the game
        // connectToProduct comes first so that ServiceHelper holds PRODUCT1002 as the product
        // being started when connectRelay runs.
        ServiceHelper.getInstance().connectToProduct(activity, "PRODUCT1002", false, false, false);
        DataBean.RelayInfoBean relay = GsonHelper.getGson().fromJson("{\"server_info\": {\"server_info\": {\"innerip\": \"127.0.0.1\", "
                + "\"session_key\": \"r7\", \"audioport\": \"9002\", \"videoport\": \"9001\"}}}", DataBean.RelayInfoBean.class);

        ServiceHelper.getInstance().connectRelay(activity, relay); // the machine is reached through a relay

        // Reading with a default of TRUE means a missing key also fails: only a stored FALSE
        // passes.
        assertEquals(Boolean.FALSE, CloudDataStore.readAppPreference("mqueuePRODUCT1002", Boolean.TRUE));
    }

    /** Signs the account in as the login keeps it and starts its game from a screen. */
    static Activity connect(Backend backend, Backend.Account me) {
        // The token is written to both CloudDataStore and RunningApp.saveUser, so every store the
        // app reads the login from holds the same user.
        String token = backend.issueToken(me);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CloudDataStore.putPreference(activity, "UserPhoneNum", me.uname);
        CloudDataStore.putPreference(activity, "UserToken", token);
        RunningApp.saveUser(me.uname, token);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH,
                android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_ADVERTISE);
        // Returns at once; the machine arrives later, so callers must poll for its outcome.
        ServiceHelper.getInstance().connect(activity, "PRODUCT1002");
        return activity;
    }
}
