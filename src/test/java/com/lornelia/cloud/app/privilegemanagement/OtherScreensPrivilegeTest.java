/*
 * Grants only the camera permission, opens settings, taps the permission management item and
 * builds that screen from the intent settings started. The camera row must show the granted text
 * and the microphone row the go-to-settings text, both read from string resources. Tapping the
 * camera row's introduce view must then start the web view activity with the rules.
 */
package com.lornelia.cloud.app.privilegemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Permission management, opened from the settings: each item tells whether its permission is granted; an item's rules open the rule page. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensPrivilegeTest {

    @Test(timeout = 60000)
    public void showsTheGrantsAndOpensTheRules() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13700000307");
        Application app = RuntimeEnvironment.getApplication();

        // The grant comes before the screen is built because the statuses are compared right after
        // setup, with no waiting.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        com.lornelia.cloud.app.setting.SettingActivity settings = Robolectric.buildActivity(com.lornelia.cloud.app.setting.SettingActivity.class,
                new Intent(app, com.lornelia.cloud.app.setting.SettingActivity.class)).setup().get();
        Finger.tap(settings.findViewById(R.id.siv_permission_manage));
        // getNextStartedActivity answers null if the tap started nothing, which the next assert
        // reports before a screen is built from it.
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertNotNull("permission management opens", open);
        PrivilegeManagementActivity screen = Robolectric.buildActivity(PrivilegeManagementActivity.class, open).setup().get();
        // Both expected labels come from resources rather than literals, so the comparison holds
        // in whatever locale the test runs under.
        String granted = app.getString(R.string.already_opened), notGranted = app.getString(R.string.action_to_setting);
        assertEquals(granted, ((TextView) screen.findViewById(R.id.privilege_management_item_camera).findViewById(R.id.privilege_management_item_open_status)).getText().toString());
        assertEquals(notGranted, ((TextView) screen.findViewById(R.id.privilege_management_item_microphone).findViewById(R.id.privilege_management_item_open_status)).getText().toString());

        Finger.tap(screen.findViewById(R.id.privilege_management_item_camera).findViewById(R.id.privilege_management_item_introduce));
        Intent rules = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the camera rules open", rules);
        assertEquals(com.lornelia.cloud.app.webview.WebViewActivity.class.getName(), rules.getComponent().getClassName());
    }
}
