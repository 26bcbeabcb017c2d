/*
 * Five tests drive SplashActivity through the privacy consent flow: agreeing in the privacy dialog
 * and then in the dialog that follows, declining once or twice, following the terms links, and
 * starting with consent already stored. After each agreement the main looper is advanced ten
 * seconds so the splash can run its delayed steps. The next started intent on the application must
 * then name HomePageActivityNew. Consent is read back through App.isPrivacyAgreed, and the home
 * page's bottom bar is polled until the backend's tabs arrive.
 */
package com.lornelia.cloud.app.splash;

import com.lornelia.cloud.Finger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.wiget.dialog.PrivacyDialog;
import com.lornelia.cloud.wiget.dialog.PrivacyHintDialog;
import com.lornelia.cloud.wiget.view.bottomnavigationbar.BottomBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start: the launcher asks for privacy consent; agreeing answers the permission notice, runs
 * the splash and opens the home page, whose bottom tabs come from the backend stand-in. With the
 * consent stored, the splash goes to the home page without asking.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSplashTest {

    @Test(timeout = 60000)
    public void agreeingToPrivacyOpensTheHomePageWithItsTabs() throws Exception {
        backend.Backend.shared();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);

        Finger.tap(privacy.findViewById(R.id.dlg_privacy_id_agree));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree));
        // Advancing the main looper's clock by ten seconds runs now any work posted with a delay
        // up to that time, so the splash's queued steps complete before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertTrue(App.isPrivacyAgreed());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomePageActivityNew.class.getName(), next.getComponent().getClassName());
        HomePageActivityNew home = Robolectric.buildActivity(HomePageActivityNew.class, next).setup().get();
        BottomBar bar = home.findViewById(R.id.bottom_bar_home);
        // Tabs load asynchronously, so the main looper is idled in 200 ms steps with a short real
        // sleep between each. At most 50 rounds give ten seconds of looper time, and the loop ends
        // early once five tabs are present.
        for (int i = 0; i < 50 && bar.getTabSize() < 5; i++) { // the backend's five tabs
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertEquals(5, bar.getTabSize());
    }

    @Test(timeout = 60000)
    public void withConsentStoredTheSplashGoesStraightToTheHomePage() throws Exception {
        backend.Backend.shared();
        Application app = RuntimeEnvironment.getApplication();
        // Writes the consent flag before the splash is built, so the launch takes the
        // already-agreed path and no dialog is shown.
        app.getSharedPreferences("newcloudpc_data", Context.MODE_PRIVATE).edit().putBoolean("already_agree_use_app", true).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomePageActivityNew.class.getName(), next.getComponent().getClassName());
    }

    @Test(timeout = 60000)
    public void consentLinksOpenTheTermsAndPrivacyPagesBeforeConsent() throws Exception {
        backend.Backend.shared();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();

        // Each link must open WebViewActivity from the application. Building that page and then
        // checking the dialog shows that following a link neither dismisses the consent prompt nor
        // records consent.
        for (int link : new int[]{R.id.dlg_privacy_id_service_terms, R.id.dlg_privacy_id_privacy_statement}) {
            Finger.tap(privacy.findViewById(link));
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            Robolectric.buildActivity(WebViewActivity.class, page).setup();
        }
        assertTrue(privacy.isShowing());
        assertFalse(App.isPrivacyAgreed());
    }

    @Test(timeout = 60000)
    public void decliningConsentAsksOnceMoreThenClosesTheApp() throws Exception {
        backend.Backend.shared();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first decline does not close the app; it replaces the prompt with a reminder dialog,
        // whose own decline button has the same id.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_privacy_id_not_used));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof PrivacyHintDialog && hint.isShowing());

        Finger.tap(hint.findViewById(R.id.dlg_privacy_id_not_used));
        assertTrue(splash.isFinishing());
        assertFalse(App.isPrivacyAgreed());
    }

    @Test(timeout = 60000)
    public void agreeingInTheReminderAfterADeclineOpensTheHomePage() throws Exception {
        backend.Backend.shared();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Declines first, so the agree tap below lands on the reminder dialog; it then agrees
        // there and in the dialog that follows.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_privacy_id_not_used));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_privacy_id_agree));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertTrue(App.isPrivacyAgreed());
        assertEquals(HomePageActivityNew.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
