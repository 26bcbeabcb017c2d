/*
 * Three tests of NewServiceInfoActivity. The first logs an account in by password, opens the
 * second catalogue game's page and waits for its name. It then grants the Bluetooth permissions,
 * taps Start and polls until a GameStreamActivity intent is recorded whose stream key carries the
 * game's product code. The second feeds an empty permission result to the page and checks that the
 * page stays open. The third refreshes a GameAccountPopup that has a pending selection and no
 * stored accounts, and checks that the list's height is 0.
 */
package com.lornelia.cloud.app.serviceinfo.serviceinfonew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.R;
import com.lornelia.cloud.mode.LoginMode;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The game's detail page shows the game the backend stand-in serves, and its Start button goes
 * through the queue/confirm calls and hands on to the stream screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensMainDetailTest {

    @Test(timeout = 60000)
    public void detailPageShowsTheGameAndStartOpensTheStream() throws Exception {
        backend.Backend server = backend.Backend.shared();
        Application app = RunningApp.start();
        backend.Backend.Account account = server.account("13800000002");
        account.password = "secret1";
        account.verified = true; // not a test of the real-name check: the account has passed it
        // A one-element array lets the callback lambda write the status. It holds -1 until the
        // callback runs.
        int[] login = {-1};
        LoginMode.loginByPassword(app, account.mobile, com.lornelia.dlbaselib.util.CryptoUtils.encode("secret1"), (status, msg) -> login[0] = status);
        waitFor(() -> login[0] == 2); // the app has stored the login (the page's own requests carry it)

        Map<String, Object> game = server.games.get(1);
        NewServiceInfoActivity.start(app, (String) game.get("product_code"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        NewServiceInfoActivity detail = Robolectric.buildActivity(NewServiceInfoActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.tv_game_name);
        waitFor(() -> game.get("game_name").equals(name.getText().toString()));
        assertEquals(game.get("game_name"), name.getText().toString());

        // Granted before the tap, so the start path finds the permissions already held.
        shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH, android.Manifest.permission.BLUETOOTH_CONNECT,
                android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_ADVERTISE); // the user allows them
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Finger.tap(detail.findViewById(R.id.fl_start));
        Intent[] started = new Intent[1];
        // The stream may be started from the application or from the activity, so both recorders
        // are polled. && binds tighter than ||, so each side is one recorder's match. Each
        // getNextStartedActivity call consumes an intent, so a non-stream intent found first is
        // dropped and polling continues.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && GameStreamActivity.class.getName().equals(started[0].getComponent().getClassName())
                || (started[0] = shadowOf(detail).getNextStartedActivity()) != null
                && GameStreamActivity.class.getName().equals(started[0].getComponent().getClassName()));
        // If the wait timed out, started[0] may be null or an intent for another screen, and these
        // checks report it.
        assertNotNull(started[0]);
        assertEquals(GameStreamActivity.class.getName(), started[0].getComponent().getClassName());
        // The stream key travels as a parcelable extra under this name. Its product code must be
        // the game whose page was opened.
        com.lornelia.base.communication.dlstream.http.GStreamApp key = started[0].getParcelableExtra("com.lornelia.gamestream.KEY_GSTREAM_KEY");
        assertEquals(game.get("product_code"), key.getProductCode());
    }

    @Test(timeout = 60000)
    public void anInterruptedPermissionRequestLeavesThePageOpen() throws Exception {
        Application app = RunningApp.start();
        NewServiceInfoActivity.start(app, (String) backend.Backend.shared().games.get(1).get("product_code"));
        NewServiceInfoActivity detail = Robolectric.buildActivity(NewServiceInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // an interrupted request delivers empty arrays
        detail.onRequestPermissionsResult(100, new String[0], new int[0]);
        // The boxed false is compared with isFinishing, so the page must not have begun to close.
        assertEquals(false, detail.isFinishing());
    }

    @Test(timeout = 60000)
    public void theAccountPopupRefreshesWithAPendingSelectionAndNoStoredAccounts() throws Exception {
        Application app = RunningApp.start();
        NewServiceInfoActivity.start(app, (String) backend.Backend.shared().games.get(1).get("product_code"));
        NewServiceInfoActivity detail = Robolectric.buildActivity(NewServiceInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        com.lornelia.cloud.app.serviceinfo.gameaccount.GameAccountPopup popup = new com.lornelia.cloud.app.serviceinfo.gameaccount.GameAccountPopup(detail, "detail");
        popup.setSelectedAccount(new com.lornelia.gamestream.core.bean.GameAccountInfo());
        popup.refreshAccounts(); // nothing stored: the list is empty, not a crash
        // With no stored accounts, the refreshed list must collapse to a height of 0.
        assertEquals(0, popup.getContentView().findViewById(R.id.pop_serviceinfo_id_recyclerview).getLayoutParams().height);
    }

    /** Idles the main looper while the requests run on their threads, until the condition holds (or 20 s pass). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
