/*
 * Drives the change-password screen from start to finish. It is opened with the Intent the account
 * screen builds, asks for a code, types that code and the new password twice, and confirms. The
 * backend records both the texted code and the password it accepts, so the test reads each one
 * back from the backend.
 */
package com.lornelia.cloud.app.changepwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** Change password: "get code" texts a code to the bound phone; with it the new password is set on the backend and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensChangePwdTest {

    @Test(timeout = 60000)
    public void setsTheNewPasswordWithTheTextedCode() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13700000304");
        Application app = RuntimeEnvironment.getApplication();

        // the Intent the account and security screen builds (ChangePwdActivity.startForResult)
        Intent open = new Intent(app, ChangePwdActivity.class).putExtra("title", "Change password").putExtra("phoneNum", me.mobile);
        ChangePwdActivity screen = Robolectric.buildActivity(ChangePwdActivity.class, open).setup().get();
        // The screen masks the phone it was given: 13700000304 shows as 137*****304, keeping the
        // first three and last three digits.
        assertEquals("137*****304", ((EditText) screen.findViewById(R.id.changePwdAct_phoneNum)).getText().toString());
        Finger.tap(screen.findViewById(R.id.changePwdAct_getVerifyCode));
        RunningApp.await(() -> backend.smsCodes.containsKey(me.mobile));
        assertTrue("get code texts a code to the bound phone", backend.smsCodes.containsKey(me.mobile));
        ((EditText) screen.findViewById(R.id.changePwdAct_verifyCode)).setText(backend.smsCodes.get(me.mobile));
        Thread.sleep(1100); // taps within a second are ignored
        ((EditText) screen.findViewById(R.id.changePwdAct_newPsw).findViewById(R.id.view_id_psw_input)).setText("newpass77");
        ((EditText) screen.findViewById(R.id.changePwdAct_newPsw_repeat).findViewById(R.id.view_id_psw_input)).setText("newpass77");
        Finger.tap(screen.findViewById(R.id.changePwdAct_OkBtn));
        // Finishing is the sign that the confirm went through, so the wait ends on it.
        RunningApp.await(screen::isFinishing);

        assertTrue("the screen closes", screen.isFinishing());
        // me is the backend's own account record, so its password field shows what the confirm
        // wrote.
        assertEquals("the backend holds the new password", "newpass77", me.password);
    }
}
