/*
 * Tests queuing at two levels. The first test makes the shared Backend report no free machine by
 * setting its machine count to the number of held sessions, starts a game through
 * ServiceHelper.connect, and checks that the QueueDialog shows the account's place in
 * backend.queue; cancelling opens a confirm dialog whose right button makes the backend drop the
 * account. Its finally block restores the count and removes the account, so later tests see the
 * backend as before. The second test runs QueuePageLayer's virtual countdown on the paused main
 * looper and expects its finish listener to fire.
 */
package com.lornelia.cloud.core.dialog;

import com.lornelia.cloud.Finger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.app.queuefloating.QueueFloatingManager;
import com.lornelia.cloud.bean.VirtualQueue;
import com.lornelia.cloud.components.ServiceHelper;
import com.lornelia.cloud.core.common.component.dialoglayer.QueuePageLayer;
import com.lornelia.cloud.util.CloudDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;

/** The queue: with no machine free the backend queues the player; the QueueDialog shows the place, and cancelling leaves the queue. */
@RunWith(RobolectricTestRunner.class)
public class CoreQueueTest {

    @Test
    public void queuedStartShowsThePlaceAndCancelLeavesTheQueue() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = backend.account("13900000102");
        me.verified = true; // not a test of the real-name check: the account has passed it
        String token = backend.issueToken(me);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CloudDataStore.putPreference(activity, "UserPhoneNum", me.uname);
        CloudDataStore.putPreference(activity, "UserToken", token);
        RunningApp.saveUser(me.uname, token);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE);
        int machines = backend.machines;
        // For example, with three sessions held the count becomes three, so none is free and the
        // start falls into the queue.
        backend.machines = backend.sessions.size(); // every machine taken
        try {
            ServiceHelper.getInstance().connect(activity, "PRODUCT1002");
            // The queue reply comes from the backend after connect returns, so this waits for a
            // QueueDialog that is actually showing.
            RunningApp.await(200, 50, () -> ShadowDialog.getLatestDialog() instanceof QueueDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog queue = ShadowDialog.getLatestDialog();
            assertTrue(backend.queue.contains(me.uname));
            // The place is 1-based: index 0 in backend.queue expects "1", compared after every
            // non-digit is stripped from the dialog's text.
            assertEquals(String.valueOf(backend.queue.indexOf(me.uname) + 1),
                    ((TextView) queue.findViewById(R.id.tv_number_of_queues)).getText().toString().replaceAll("\\D", ""));

            Finger.tap(queue.findViewById(R.id.tv_queue_page_cancel_queue));
            // The cancel tap opens a second dialog; waiting for a shown dialog other than the
            // queue one makes sure the confirm is up before its right button is tapped.
            RunningApp.await(200, 50, () -> ShadowDialog.getLatestDialog() != queue && ShadowDialog.getLatestDialog().isShowing());
            Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hint_rightBtn));
            // Leaving the queue is a backend call made later, so the queue is polled rather than
            // checked at once.
            RunningApp.await(200, 50, () -> !backend.queue.contains(me.uname));
            assertFalse(backend.queue.contains(me.uname));
        } finally {
            backend.machines = machines;
            backend.queue.remove(me.uname);
        }
    }

    @Test
    public void aVirtualQueueThatCountsDownByOneEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] finished = {false};
        // virtualMode is static, so the finally block resets it; left on, it would make later
        // tests' queues virtual.
        QueueFloatingManager.virtualMode = true;
        QueuePageLayer queue = new QueuePageLayer(activity);
        try {
            // two places ahead, one less every second
            queue.setmVirtualQueue(new VirtualQueue(1, "", "", 0, 1, 2));
            queue.setmOnVirtualQueueListener(() -> finished[0] = true);
            // The shown number matches the two places of the virtual queue, so two one-second
            // steps bring it to its end.
            queue.setQueueNumber("2");
            queue.startQueueTimers();
            // Five seconds on the paused clock leave room beyond the two steps the countdown
            // needs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertTrue("the virtual queue ends", finished[0]);
        } finally {
            QueueFloatingManager.virtualMode = false;
            // Stopping the timers keeps none of their posts on the main looper after the test.
            queue.stopQueueTimers();
        }
    }
}
