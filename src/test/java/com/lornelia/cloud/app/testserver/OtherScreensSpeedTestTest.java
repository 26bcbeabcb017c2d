/*
 * Signs in, builds the speed test screen from a plain intent and waits until it has its list of
 * lines, which must hold the backend's single line. It then taps the test button and waits until
 * the label no longer shows a percentage. At that point the button must be unselected with its
 * start label back, and the tester's kept list must be non-empty.
 */
package com.lornelia.cloud.app.testserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.app.testserver.testnetwork.TestServerRx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.Backend;

/** IDC speed test: the screen loads the lines, its test button measures them to the end and the usable line is kept. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensSpeedTestTest {

    @Test
    public void measuresTheLinesAndKeepsTheUsableOne() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13700000303");
        Application app = RuntimeEnvironment.getApplication();

        // as TestServerActivity.launch builds it
        TestServerActivity screen = Robolectric.buildActivity(TestServerActivity.class, new Intent(app, TestServerActivity.class)).setup().get();
        RunningApp.await(500, 20, () -> screen.getSpeedList() != null);
        // Exactly one entry, matching the single line the backend serves.
        assertEquals("the backend's line shows", 1, screen.getSpeedList().size());

        TextView button = screen.findViewById(R.id.testServer_testbtn);
        Finger.tap(button);
        // While measuring, the label carries a percentage, so its absence marks the end of the
        // test.
        RunningApp.await(500, 20, () -> !button.getText().toString().contains("%"));
        assertFalse("the test ends", button.isSelected());
        assertEquals(screen.getString(R.string.test_server_start), button.getText().toString());

        List<?> usable = TestServerRx.Companion.getSpeedList(false);
        assertTrue("the measured line is kept as usable", usable != null && !usable.isEmpty());
    }
}
