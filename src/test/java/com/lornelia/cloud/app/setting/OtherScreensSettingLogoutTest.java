package com.lornelia.cloud.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Settings: the logout button signs out on the backend, clears the stored session and opens the quick login. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensSettingLogoutTest {

    @Test
    public void logoutClearsTheSessionAndOpensTheLogin() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13700000301");
        Application app = RuntimeEnvironment.getApplication();

        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
        screen.findViewById(R.id.tv_logout).performClick();
        RunningApp.await(screen::isFinishing);

        assertTrue("the screen closes", screen.isFinishing());
        assertNull("the backend dropped the token", me.token);
        assertEquals("", SpUtils.getString("UserToken", ""));
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) next = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the login opens", next);
        assertEquals(QuickLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
