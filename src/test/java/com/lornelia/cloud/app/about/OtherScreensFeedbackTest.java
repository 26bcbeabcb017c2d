/*
 * The feedback screen is launched through its static launch from a bare host activity, and a
 * lag-type report is chosen. Submit must stay disabled until text is typed. After the tap, the
 * test waits for the screen to finish and then looks for the report in backend.feedback.
 */
package com.lornelia.cloud.app.about;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Feedback: Submit waits for a type and a text; a report with both reaches the backend and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensFeedbackTest {

    @Test(timeout = 60000)
    public void sendsTheReport() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13700000309");
        Application app = RuntimeEnvironment.getApplication();

        // A plain activity serves as the context that launch starts the feedback screen from.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.lornelia.cloud.app.about.activity.FeedbackActivity.launch(host);
        Intent open = shadowOf(host).getNextStartedActivity();
        com.lornelia.cloud.app.about.activity.FeedbackActivity screen = Robolectric.buildActivity(com.lornelia.cloud.app.about.activity.FeedbackActivity.class, open).setup().get();
        Finger.tap(screen.findViewById(R.id.rb_lag_delay));
        // With a type chosen but no text, Submit stays disabled.
        assertFalse("Submit waits for the report's words", screen.findViewById(R.id.tv_submit).isEnabled());
        ((EditText) screen.findViewById(R.id.et_text_info)).setText("The picture stutters");
        assertTrue("a typed report can be sent", screen.findViewById(R.id.tv_submit).isEnabled());
        Finger.tap(screen.findViewById(R.id.tv_submit));
        // The screen finishing is taken as the sign that the send is done.
        RunningApp.await(screen::isFinishing);

        assertTrue("the screen closes", screen.isFinishing());
        // The report is matched by its text under "desc"; the type tapped is expected to reach the
        // backend as "6" under "type".
        assertTrue("the backend got the report", backend.feedback.stream().anyMatch(f -> "The picture stutters".equals(f.get("desc")) && "6".equals(f.get("type"))));
    }
}
