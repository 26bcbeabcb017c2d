/*
 * Two-step phone change. The replace screen's code option opens BindPhoneNumActivity showing the
 * bound number masked. A correct code for the old number makes the phone field editable. The new
 * number and its own code then bind it, and the screen closes with the backend's mobile changed.
 */
package com.lornelia.cloud.app.bindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Change phone: the replace screen's code option verifies the bound number, then binds the new one on the backend. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensBindPhoneTest {

    @Test(timeout = 60000)
    public void verifiesTheOldNumberAndBindsTheNewOne() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13700000305");
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.putAppPreference("UserPhone", me.mobile); // kept by the account and security screen

        ReplacePhoneActivity replace = Robolectric.buildActivity(ReplacePhoneActivity.class, new Intent(app, ReplacePhoneActivity.class)).setup().get();
        Finger.tap(replace.findViewById(R.id.fl_verification_code));
        Intent open = shadowOf(replace).getNextStartedActivity();
        assertNotNull("the code option opens the phone change", open);
        BindPhoneNumActivity screen = Robolectric.buildActivity(BindPhoneNumActivity.class, open).setup().get();
        EditText phone = screen.findViewById(R.id.bindPhoneAct_phoneNum);
        EditText code = screen.findViewById(R.id.bindPhoneAct_verifyCode);
        // The field shows the bound number masked: first three and last three digits, four stars
        // between.
        assertEquals("137****305", phone.getText().toString());

        // smsCodes maps a number to the code the backend accepts for it, so it is set before the
        // code is typed.
        backend.smsCodes.put(me.mobile, "11223"); // texted to the bound number
        code.setText("11223");
        Finger.tap(screen.findViewById(R.id.bindPhoneAct_OkBtn));
        // The phone field becoming enabled marks the first step as done.
        RunningApp.await(phone::isEnabled);
        assertTrue("the old number is verified: a new one can be entered", phone.isEnabled());

        Thread.sleep(1100); // taps within a second are ignored
        // The new number is typed unmasked, in place of the masked one.
        phone.setText("13900000305");
        backend.smsCodes.put("13900000305", "44556"); // texted to the new number
        code.setText("44556");
        Finger.tap(screen.findViewById(R.id.bindPhoneAct_OkBtn));
        // The screen closes once the new number is bound.
        RunningApp.await(screen::isFinishing);

        assertTrue("the screen closes", screen.isFinishing());
        // me.mobile is changed in place on the backend account.
        assertEquals("the backend holds the new number", "13900000305", me.mobile);
    }
}
