package com.lornelia.cloud.app.home.fragment;

import com.lornelia.cloud.Finger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.HomeScreens;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.wiget.dialog.DailyCheckDialog;
import com.lornelia.cloud.wiget.view.bottomnavigationbar.BottomBar;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The mine tab, opened from the shell's bottom bar by a logged-in user: it shows the profile and the modules the backend holds;
 * the daily check-in adds its points; a module's link opens its page; Rate us is left out while comments are off. */
@RunWith(RobolectricTestRunner.class)
public class HomeMineTabTest {

    @Test(timeout = 60000)
    public void mineTabShowsTheLoggedInProfileAndTheServersModules() throws Exception {
        Backend.Account me = HomeScreens.login("13800000077");
        me.bean = 42;

        HomePageActivityNew home = HomeScreens.start();
        BottomBar bar = home.findViewById(R.id.bottom_bar_home);
        assertTrue(HomeScreens.waitFor(() -> HomeScreens.text(bar, "Me") != null));
        HomeScreens.tap(bar, "Me");
        MineTabNewFragment mine = (MineTabNewFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineTabNewFragment).findFirst().get();
        assertTrue(HomeScreens.waitFor(() -> HomeScreens.text(mine.getView(), me.nickname) != null
                && HomeScreens.text(mine.getView(), "42") != null));

        // the server's modules: a section head and its features; a feature of click type 1 opens its link
        assertTrue(HomeScreens.waitFor(() -> HomeScreens.text(mine.getView(), "Services") != null && HomeScreens.text(mine.getView(), "Help") != null));
        // the Me tab's ad pops up over the tab: the user closes it, which reports the ad
        assertTrue(HomeScreens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Finger.tap(HomeScreens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.ad_dialog_close)));
        Backend server = Backend.shared();
        assertTrue(HomeScreens.waitFor(() -> !server.adStats.isEmpty()));

        // the daily check-in: once checked in, the tab shows the points it gave
        Finger.tap(mine.getView().findViewById(R.id.tv_sign_in));
        assertTrue(HomeScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DailyCheckDialog));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_check_no_vip));
        TextView points = mine.getView().findViewById(R.id.tv_integral_num);
        assertTrue(HomeScreens.waitFor(() -> "10".contentEquals(points.getText())));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_reward_ok));
        Finger.tap((View) HomeScreens.text(mine.getView(), "Help").getParent());
        assertEquals(WebViewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // the server turns the comment button off (commentBtnType 1), so Rate us (jump link 2) is left out
        assertNull(HomeScreens.text(mine.getView(), "Rate us"));
    }
}
