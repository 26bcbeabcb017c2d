package com.lornelia.cloud.app.queuefloating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.components.ServiceHelper;
import com.lornelia.cloud.core.dialog.QueueDialog;
import com.lornelia.cloud.util.CloudDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import backend.Backend;

/** The floating queue ball: while the player waits for a machine and leaves the screen, the ball opens showing the place. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensQueueBallTest {

    @Test(timeout = 60000)
    public void leavingTheScreenWhileQueuedOpensTheBall() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13700000311");
        me.verified = true; // not a test of the real-name check: the account has passed it
        String token = backend.issueToken(me);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        CloudDataStore.putPreference(activity, "UserPhoneNum", me.uname);
        CloudDataStore.putPreference(activity, "UserToken", token);
        RunningApp.saveUser(me.uname, token);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE);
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
}
