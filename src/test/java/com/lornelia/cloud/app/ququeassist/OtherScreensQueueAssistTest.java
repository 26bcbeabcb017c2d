/*
 * Checks the queue-assist switch end to end. An account is signed in at the shared backend and
 * saved as the app's user. QueueAssistActivity is then started through its own start helper from a
 * plain host activity and rebuilt from the recorded intent. After a tap on the switch row and a
 * wait for the icon to turn selected, the test checks the account's queueAssist value on the
 * backend and the icon's state.
 */
package com.lornelia.cloud.app.ququeassist;

import com.lornelia.cloud.Finger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Queue assist: tapping the switch turns queue assistance on at the backend and the switch shows it on. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensQueueAssistTest {

    @Test(timeout = 60000)
    public void switchTurnsQueueAssistOn() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13700000306");
        Application app = RuntimeEnvironment.getApplication();
        // Saved before the screen is built, so the screen already finds this login when it starts.
        RunningApp.saveUser(me.uname, me.token); // as the login stores it

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        QueueAssistActivity.start(from, false);
        // Robolectric records the launch instead of running it, so the screen is built from this
        // intent to keep whatever extras start() put on it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        QueueAssistActivity screen = Robolectric.buildActivity(QueueAssistActivity.class, intent).setup().get();
        Finger.tap(screen.findViewById(R.id.ll_auxiliary_queue));
        // The tap's request completes asynchronously, so the test polls the icon's selected state
        // instead of asserting at once.
        RunningApp.await(() -> screen.findViewById(R.id.iv_auxiliary_queue).isSelected());

        assertEquals("the backend turned queue assistance on", 1, me.queueAssist);
        assertTrue("the switch shows it on", screen.findViewById(R.id.iv_auxiliary_queue).isSelected());
    }
}
