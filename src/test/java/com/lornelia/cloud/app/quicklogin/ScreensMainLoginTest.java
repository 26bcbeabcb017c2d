package com.lornelia.cloud.app.quicklogin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lornelia.cloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Login by SMS code: the number asks the backend stand-in for a code, the code it "texted" is
 * typed in, and the backend issues the session token.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensMainLoginTest {

    @Test
    public void smsCodeLoginGetsASessionFromTheBackend() throws Exception {
        backend.Backend server = backend.Backend.shared();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("newcloudpc_data", Context.MODE_PRIVATE).edit().putBoolean("already_agree_use_app", true).commit();
        app.onCreate();
        QuickLoginActivity.start4(app, QuickLoginActivity.TYPE_QUICK_LOGIN);
        Intent intent = shadowOf(app).getNextStartedActivity();
        QuickLoginActivity login = Robolectric.buildActivity(QuickLoginActivity.class, intent).setup().get();

        String mobile = "13800000001";
        ((EditText) login.findViewById(R.id.et_frag_verification_code_input_phone_number)).setText(mobile);
        ((CheckBox) login.findViewById(R.id.login_argeement_cb)).setChecked(true);
        login.findViewById(R.id.tv_frag_verification_code_send_verification_code).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        String code = server.smsCodes.get(mobile);
        assertNotNull(code);
        ((EditText) login.findViewById(R.id.et_input_real)).setText(code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertFalse(server.tokens.isEmpty());
    }
}
