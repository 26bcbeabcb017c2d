package com.lornelia.cloud.app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.wiget.dialog.PrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start: the launcher asks for privacy consent; agreeing answers the permission notice, runs
 * the splash and opens the home page, whose bottom tabs come from the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensMainSplashTest {

    @Test
    public void agreeingToPrivacyOpensTheHomePageWithItsTabs() throws Exception {
        backend.Backend.shared();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);

        privacy.findViewById(R.id.dlg_privacy_id_agree).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertTrue(App.isPrivacyAgreed());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomePageActivityNew.class.getName(), next.getComponent().getClassName());
        HomePageActivityNew home = Robolectric.buildActivity(HomePageActivityNew.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        com.lornelia.cloud.wiget.view.bottomnavigationbar.BottomBar bar = home.findViewById(R.id.bottom_bar_home);
        assertTrue(bar.getTabSize() > 0);
    }
}
