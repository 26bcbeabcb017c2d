/*
 * Covers the ad popup at two levels. The first test builds AdDialogBuilder on a bare Activity with
 * two ads, records clicks and no-reminder calls, shows it, taps the pager's first page and expects
 * that ad alone reported and marked clicked, the popup dismissed, and the no-reminder listener
 * untold. The second logs in through HomeScreens, opens the home page, walks the check-in dialogs,
 * checks that the backend recorded one check-in, and waits for a shown popup holding a ViewPager
 * with a single page.
 */
package com.lornelia.cloud.util.addialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.viewpager.widget.ViewPager;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.HomeScreens;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.wiget.dialog.DailyCheckDialog;
import com.lornelia.cloud.wiget.dialog.DailyVipRewardDialog;
import com.lornelia.cloud.util.addialog.bean.AdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home popups: the home page's ad popup (HomePageActivityNew.showAdDlg) pages through the ads;
 * tapping one hands that ad to the page and closes the popup without counting as a close. After a check-in on the home
 * page, it shows the pop ad the backend holds.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsHomePopupTest {

    @Test(timeout = 60000)
    public void tappingAnAdReportsItAndClosesThePopup() {
        AppInfo.obtainAppInfo(RuntimeEnvironment.getApplication());
        com.lornelia.cloud.app.expose.ExposeReporter.reportExposure(); // as the home page does
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<AdInfo> ads = Arrays.asList(new AdInfo("Spring sale", "https://example.test/a", ""),
                new AdInfo("New game", "https://example.test/b", ""));
        AdDialogBuilder builder = new AdDialogBuilder(activity, ads);
        List<AdInfo> clicked = new ArrayList<>();
        List<Boolean> closed = new ArrayList<>();
        builder.setOnAdClickListener((view, ad) -> clicked.add(ad));
        builder.setOnNoReminderListener(closed::add);
        builder.applyDefaultStyle().show(-12, 1);
        // The popup is shown through posted work, so the looper is drained before the latest
        // dialog is read.
        ShadowLooper.idleMainLooper();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        ViewPager pager = popup.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The tap goes to the pager's first child, which the assertion below expects to be the
        // first ad's page.
        Finger.tap(pager.getChildAt(0));
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList(ads.get(0)), clicked);
        assertTrue(ads.get(0).isClicked());
        assertFalse(popup.isShowing());
        // An empty list means the dismissal on a tap did not reach the no-reminder listener.
        assertTrue(closed.isEmpty());
    }

    @Test(timeout = 90000)
    public void checkingInBringsTheHomePopAd() throws Exception {
        // HomeScreens.login signs the account in against the backend, and its record is kept so
        // its check-ins can be counted later.
        backend.Backend.Account me = HomeScreens.login("13800000078");
        HomePageActivityNew home = HomeScreens.start();
        // waitFor returns false when the condition never holds, so assertTrue turns a timeout into
        // a failure.
        assertTrue(HomeScreens.waitFor(() -> home.findViewById(R.id.iv_sign) != null && home.findViewById(R.id.iv_sign).isShown()));

        Finger.tap(home.findViewById(R.id.iv_sign)); // the home page's check-in
        assertTrue(HomeScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DailyCheckDialog));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_check_no_vip));
        assertTrue(HomeScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DailyVipRewardDialog));
        // Exactly one check-in on the account shows that the tap reached the backend once before
        // the reward dialog opened.
        assertEquals(1, me.checkins.size());
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_reward_ok));

        // The pop ad is recognised by the ViewPager in its layout, not by its class, and only once
        // it is showing.
        assertTrue("the home pop ad shows", HomeScreens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.viewPager) != null));
        ViewPager pager = ShadowDialog.getLatestDialog().findViewById(R.id.viewPager);
        // One page, which assumes the backend holds one pop ad.
        assertEquals(1, pager.getAdapter().getCount());
    }
}
