/*
 * Two settings flows run against the shared backend, each signing in its own phone number first.
 * One taps logout and checks the backend account, the stored token and the next activity. The
 * other opens the notification switches, turns one off and rebuilds that screen to see the choice
 * persisted. The screens are built directly from explicit intents rather than reached through
 * navigation.
 */
package com.lornelia.cloud.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.util.NotificationSettings;
import com.lornelia.cloud.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Settings: the logout button signs out on the backend, clears the stored session and opens the quick login; the message
 * notification item opens the switches, which keep what the user turned off. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensSettingLogoutTest {

    @Test
    public void logoutClearsTheSessionAndOpensTheLogin() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13700000301");
        Application app = RuntimeEnvironment.getApplication();

        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
        Finger.tap(screen.findViewById(R.id.tv_logout));
        // Logout completes asynchronously, so the checks below wait for the screen to start
        // finishing.
        RunningApp.await(screen::isFinishing);

        assertTrue("the screen closes", screen.isFinishing());
        // The Account object is the backend's own record, so signing out on the server shows here
        // as its token becoming null.
        assertNull("the backend dropped the token", me.token);
        assertEquals("", SpUtils.getString("UserToken", ""));
        Intent next = shadowOf(app).getNextStartedActivity();
        // The login may be started from the application context or from the screen itself, so both
        // queues are checked before an intent is required.
        if (next == null) next = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the login opens", next);
        assertEquals(QuickLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void notificationSwitchesKeepTheChoice() throws Exception {
        RunningApp.signIn(Backend.shared(), "13700000314");
        Application app = RuntimeEnvironment.getApplication();

        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
        Thread.sleep(1100); // taps within a second are ignored
        Finger.tap(screen.findViewById(R.id.settingAct_notification_manager));
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the notification settings open", open);
        NotificationManagerActivity switches = Robolectric.buildActivity(NotificationManagerActivity.class, open).setup().get();
        CheckBox service = switches.findViewById(R.id.notificationAct_service);
        assertTrue("service notices start on", service.isChecked());
        Finger.tap(service);

        assertFalse("service notices are off", NotificationSettings.isServiceEnabled());
        // A second screen built from the same intent reads the setting afresh, so an unchecked box
        // here shows the choice was stored, not merely held by the first screen's view.
        NotificationManagerActivity again = Robolectric.buildActivity(NotificationManagerActivity.class, open).setup().get();
        assertFalse("the switch shows it", ((CheckBox) again.findViewById(R.id.notificationAct_service)).isChecked());
    }
}
