/*
 * Signs in, stores the business-centre token, opens settings and taps the password-free payment
 * item to get the intent for the Alipay screen. The screen is built through a kept controller, so
 * its pause and resume can stand in for leaving to Alipay and coming back. After the first status
 * check the box must be unchecked. After the signing tap and that round trip, the test waits for
 * the cancellation toast and checks the box is still unchecked.
 */
package com.lornelia.cloud.app.setting.avoidpasswordtopay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Alipay password-free payment, opened from the settings: signing starts from the backend's parameters and, billing answering unpaid, ends not signed. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensAvoidPasswordTest {

    @Test(timeout = 60000)
    public void signingEndsNotSigned() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13700000308");
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user", 0).edit().putString("wss_token", me.token).commit(); // the business-centre token the login keeps

        com.lornelia.cloud.app.setting.SettingActivity settings = Robolectric.buildActivity(com.lornelia.cloud.app.setting.SettingActivity.class,
                new Intent(app, com.lornelia.cloud.app.setting.SettingActivity.class)).setup().get();
        Finger.tap(settings.findViewById(R.id.siv_avoid_password_to_pay));
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertNotNull("the password-free payment screen opens", open);
        // The controller is kept, not just the activity, because the return from Alipay is played
        // later by pausing and resuming it.
        org.robolectric.android.controller.ActivityController<AvoidPasswordToPayActivity> controller = Robolectric.buildActivity(AvoidPasswordToPayActivity.class, open).setup();
        AvoidPasswordToPayActivity screen = controller.get();
        CheckBox signed = screen.findViewById(R.id.cb_ali_pay);
        RunningApp.await(() -> false); // the status check answers
        assertTrue("not signed", !signed.isChecked());

        Thread.sleep(1100); // taps within a second are ignored
        Finger.tap(screen.findViewById(R.id.v_click)); // starts signing: Alipay opens, the user comes back
        RunningApp.await(() -> false);
        // The toast is awaited only after this pause and resume, which plays the user leaving for
        // Alipay and coming back to the screen.
        controller.pause().resume();
        String shown = "\u5df2\u53d6\u6d88\u514d\u5bc6\u7b7e\u7ea6"; // the app's "signing cancelled" toast
        RunningApp.await(() -> shown.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("back from signing, the backend tells it is not signed", shown, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The box stays unchecked because the backend still reports no signing.
        assertTrue(!signed.isChecked());
    }
}
