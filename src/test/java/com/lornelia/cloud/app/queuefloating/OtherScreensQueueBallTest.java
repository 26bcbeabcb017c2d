package com.lornelia.cloud.app.queuefloating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;

import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.components.ServiceHelper;
import com.lornelia.cloud.core.dialog.QueueDialog;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.wiget.dialog.HintDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import backend.Backend;

/** The floating queue ball: while the player waits for a machine and leaves the screen, the ball opens showing the place; the queue dialog moves to the screen the game is started again from. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensQueueBallTest {

    @Test(timeout = 60000)
    public void leavingTheScreenWhileQueuedOpensTheBall() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13700000311");
        me.verified = true; // not a test of the real-name check: the account has passed it
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        signIn(backend, me, activity);
        ShadowSettings.setCanDrawOverlays(true); // the user allowed the app over other apps
        int machines = backend.machines;
        backend.machines = backend.sessions.size(); // every machine taken
        try {
            ServiceHelper.getInstance().connect(activity, "PRODUCT1002");
            RunningApp.await(200, 50, () -> ShadowDialog.getLatestDialog() instanceof QueueDialog && ShadowDialog.getLatestDialog().isShowing());

            shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // the commands sent while the dialog shows
            controller.pause().stop(); // the player leaves the screen
            Intent ball = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("the floating ball service starts", ball);
            assertEquals(FloatingService.class.getName(), ball.getComponent().getClassName());
            assertEquals("open", 102, ball.getIntExtra(FloatingService.KEY_ACTION, 0));
            assertEquals(String.valueOf(backend.queue.indexOf(me.uname) + 1), ball.getStringExtra(FloatingService.KEY_QUEUE_NUM));
        } finally {
            backend.machines = machines;
            backend.queue.remove(me.uname);
        }
    }

    @Test(timeout = 60000)
    public void startingAgainFromAnotherScreenMovesTheQueueDialogWithoutActingForTheOldOne() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13700000312");
        me.verified = true; // not a test of the real-name check: the account has passed it
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        String token = signIn(backend, me, first.get());
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("wss_token", token).commit(); // the token the requests carry
        ((ShadowAppOpsManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class))).setMode(
                AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ERRORED); // no overlay allowed
        int machines = backend.machines;
        backend.machines = backend.sessions.size(); // every machine taken
        try {
            ServiceHelper.getInstance().connect(first.get(), "PRODUCT1002");
            RunningApp.await(200, 50, () -> ShadowDialog.getLatestDialog() instanceof QueueDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog old = ShadowDialog.getLatestDialog();

            first.pause().stop(); // another screen opens over it, and the player starts the game there
            Activity second = Robolectric.buildActivity(Activity.class).setup().get();
            ServiceHelper.getInstance().connect(second, "PRODUCT1002");
            RunningApp.await(200, 50, () -> ShadowDialog.getLatestDialog() instanceof QueueDialog && ShadowDialog.getLatestDialog() != old);

            assertFalse("the old screen's dialog is closed", old.isShowing());
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                assertFalse("no overlay permission prompt for the old screen", shown instanceof HintDialog && shown.isShowing());
            }
        } finally {
            backend.machines = machines;
            backend.queue.remove(me.uname);
        }
    }

    /** Signs the account in as the login keeps it, with the Bluetooth permissions the start asks for; answers its token. */
    private static String signIn(Backend backend, Backend.Account me, Activity activity) {
        String token = backend.issueToken(me);
        CloudDataStore.putPreference(activity, "UserPhoneNum", me.uname);
        CloudDataStore.putPreference(activity, "UserToken", token);
        RunningApp.saveUser(me.uname, token);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE);
        return token;
    }
}
