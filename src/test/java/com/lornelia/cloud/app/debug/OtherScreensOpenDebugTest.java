/*
 * Types an activation code the backend never issued into the debug screen, then checks that the
 * refusal names that code and the screen stays open.
 */
package com.lornelia.cloud.app.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The debug screen: the entered activation code goes to the backend, which issued no such code; its refusal is shown and debug stays off. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensOpenDebugTest {

    @Test(timeout = 60000)
    public void activationIsRefusedForACodeNotIssued() throws Exception {
        // The shared backend is obtained before the app starts; the returned instance is not
        // needed here.
        Backend.shared();
        RunningApp.start();
        OpenDebugActivity screen = Robolectric.buildActivity(OpenDebugActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_activation_code)).setText("DBG-1234");
        Finger.tap(screen.findViewById(R.id.btn_open_debug));

        // The view with R.id.message is only found once the refusal is displayed, so the wait
        // polls for the view itself and not for its text.
        RunningApp.await(() -> screen.findViewById(R.id.message) != null);
        assertEquals("Activation code DBG-1234 is not valid", ((TextView) screen.findViewById(R.id.message)).getText().toString());
        assertFalse("the screen stays", screen.isFinishing());
    }
}
