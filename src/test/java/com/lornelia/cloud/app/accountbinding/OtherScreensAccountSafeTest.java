/*
 * Signs in and opens account and security from the settings. The test waits for the phone label to
 * show the bound number masked. It then taps the password item and checks that the
 * ChangePwdActivity intent carries the full number.
 */
package com.lornelia.cloud.app.accountbinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.app.changepwd.ChangePwdActivity;
import com.lornelia.cloud.app.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Account and security, opened from the settings: it shows the bound phone (masked) and its password item opens the change for that phone. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensAccountSafeTest {

    @Test(timeout = 60000)
    public void showsTheBoundPhoneAndOpensThePasswordChange() throws Exception {
        Backend backend = Backend.shared();
        // The signed-in account's number, 13700000303, is the one the label and the extra are
        // checked against.
        Backend.Account me = RunningApp.signIn(backend, "13700000303");
        Application app = RuntimeEnvironment.getApplication();

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
        Finger.tap(settings.findViewById(R.id.siv_account_safe));
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertNotNull("the account and security screen opens", open);
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class, open).setup().get();
        TextView phone = safe.findViewById(R.id.tv_phone_number);
        // The masked form keeps the first three and last three digits with four stars between, so
        // "13700000303" becomes "137****303". The label fills asynchronously, hence the wait.
        RunningApp.await(() -> "137****303".equals(phone.getText().toString()));
        assertEquals("the bound phone shows masked", "137****303", phone.getText().toString());

        Thread.sleep(1100); // taps within a second are ignored
        Finger.tap(safe.findViewById(R.id.siv_change_pwd));
        Intent change = shadowOf(safe).getNextStartedActivity();
        assertNotNull("the password change opens", change);
        // The intent must target ChangePwdActivity, not some other screen.
        assertEquals(ChangePwdActivity.class.getName(), change.getComponent().getClassName());
        // The extra "phoneNum" carries the unmasked number, not the masked one on screen.
        assertEquals(me.mobile, change.getStringExtra("phoneNum"));
    }
}
