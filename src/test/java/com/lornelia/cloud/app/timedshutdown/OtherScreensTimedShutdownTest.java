/*
 * Signs in and stores the user, then opens the timed shutdown screen through its launch method
 * from a blank activity. It waits for the screen's rows, taps the third and waits until the
 * backend account records a 45-minute idle time.
 */
package com.lornelia.cloud.app.timedshutdown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Timed shutdown: choosing "45 minutes" saves that idle time for the account's machines at the backend. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTimedShutdownTest {

    @Test(timeout = 60000)
    public void choosingARowSavesTheIdleTime() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13700000307");
        Application app = RuntimeEnvironment.getApplication();
        RunningApp.saveUser(me.uname, me.token); // as the login stores it

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TimedShutDownAcitivty.launch(from); // as the settings screen opens it
        TimedShutDownAcitivty screen = Robolectric.buildActivity(TimedShutDownAcitivty.class,
                shadowOf(from).getNextStartedActivity()).setup().visible().get();
        RecyclerView rows = screen.findViewById(R.id.view_recycler);
        // Row index 2 is tapped below, so at least three rows must be laid out before the tap.
        RunningApp.await(100, 20, () -> rows.getChildCount() >= 3);
        Finger.tap(rows.getChildAt(2));
        // The account object is the backend's own record, so the saved value appears on it once
        // the app's request is handled.
        RunningApp.await(() -> me.serverTimeout == 45);

        assertEquals("the backend keeps 45 minutes", 45, me.serverTimeout);
    }
}
