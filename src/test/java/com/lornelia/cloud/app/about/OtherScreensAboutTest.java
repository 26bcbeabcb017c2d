package com.lornelia.cloud.app.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.app.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** About us, opened from the settings: it shows the app's version, and the update check tells it is the latest. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensAboutTest {

    @Test(timeout = 60000)
    public void showsTheVersionAndChecksForAnUpdate() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13700000310");
        Application app = RuntimeEnvironment.getApplication();

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
        Finger.tap(settings.findViewById(R.id.siv_about_us));
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertNotNull("about us opens", open);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, open).setup().get();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals(app.getString(R.string.about_version_format, version), ((TextView) about.findViewById(R.id.aboutusAct_version)).getText().toString());

        Finger.tap(about.findViewById(R.id.aboutusAct_check_update));
        String latest = app.getString(R.string.notUpdate);
        RunningApp.await(() -> latest.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("the backend has no newer build", latest, ShadowToast.getTextOfLatestToast());
    }
}
