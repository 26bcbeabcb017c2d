/*
 * Robolectric tests of the about screen, each signing in to the shared Backend first. The first
 * goes from the settings to about, checks the version label against the package's versionName, and
 * expects the update check to toast the no-update string. The second closes the screen before the
 * check's answer arrives and expects no such toast, but a RetryEvent on RxBus instead.
 */
package com.lornelia.cloud.app.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.app.setting.SettingActivity;
import com.lornelia.cloud.util.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;
import event.RetryEvent;
import io.reactivex.disposables.Disposable;

/** About us, opened from the settings: it shows the app's version, and the update check tells it is the latest. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensAboutTest {

    /**
     * The 60-second JUnit timeout fails the test instead of letting a wait hang.
     */
    @Test(timeout = 60000)
    public void showsTheVersionAndChecksForAnUpdate() throws Exception {
        Backend backend = Backend.shared();
        Backend.Account me = RunningApp.signIn(backend, "13700000310");
        Application app = RuntimeEnvironment.getApplication();

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
        Finger.tap(settings.findViewById(R.id.siv_about_us));
        // This holds the intent the settings tap started, or null if none was started, which the
        // next assert catches.
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertNotNull("about us opens", open);
        // Robolectric does not launch the started activity itself, so the test builds it from that
        // intent.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, open).setup().get();
        // The expected version is read from the installed package, so the test needs no change
        // when the version does.
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals(app.getString(R.string.about_version_format, version), ((TextView) about.findViewById(R.id.aboutusAct_version)).getText().toString());

        Finger.tap(about.findViewById(R.id.aboutusAct_check_update));
        String latest = app.getString(R.string.notUpdate);
        // The answer comes back asynchronously, so the test waits for the toast before asserting
        // on it.
        RunningApp.await(() -> latest.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("the backend has no newer build", latest, ShadowToast.getTextOfLatestToast());
    }

    @Test(timeout = 60000)
    public void anUpdateAnswerArrivingAfterTheUserLeftShowsNothing() throws Exception {
        RunningApp.signIn(Backend.shared(), "13700000311");
        Application app = RuntimeEnvironment.getApplication();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, new Intent(app, AboutUsActivity.class)).setup().get();
        // A one-element array lets the lambda set a flag that the test can read afterwards.
        boolean[] retried = new boolean[1];
        // The subscription starts before the click, so a RetryEvent posted at any point after it
        // is seen.
        Disposable retry = RxBus.getInstance().toObservable(RetryEvent.class).subscribe(e -> retried[0] = true);

        about.findViewById(R.id.aboutusAct_check_update).performClick(); // no looper task runs before the user goes back
        about.finish(); // the user goes back before the backend answers
        String latest = app.getString(R.string.notUpdate);
        // The loop runs up to 250 rounds. Each round runs main-looper tasks due within 20 ms of
        // simulated time, then sleeps 20 ms of real time so background work can go on. That is at
        // most about 5 s of sleeping, and the loop ends early on a retry or a toast.
        for (int i = 0; i < 250 && !retried[0] && !latest.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Disposing keeps this subscription on the RxBus singleton from outliving the test.
        retry.dispose();
        assertNotEquals("the closed screen shows no answer", latest, ShadowToast.getTextOfLatestToast());
        assertTrue("the check hands over to a retry instead", retried[0]);
    }
}
