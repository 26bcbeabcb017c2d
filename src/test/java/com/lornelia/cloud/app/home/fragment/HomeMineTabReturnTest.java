package com.lornelia.cloud.app.home.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.lornelia.cloud.Finger;
import com.lornelia.cloud.R;
import com.lornelia.cloud.RunningApp;
import com.lornelia.cloud.app.accountinfo.AccountInfoActivity;
import com.lornelia.cloud.app.accountinfo.modifynickname.ModifyNicknameActivity;
import com.lornelia.cloud.app.home.HomeScreens;
import com.lornelia.cloud.app.home.HomeViewPagerAdapter;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.wiget.view.bottomnavigationbar.BottomBar;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Me tab after the user renamed himself on the account page it opens: back on the tab, the new nickname shows without a pull.
 * (A class of its own: the shell it leaves and resumes keeps the app's singletons busy for a second shell in the same JVM.) */
@RunWith(RobolectricTestRunner.class)
public class HomeMineTabReturnTest {

    @Test(timeout = 60000)
    public void aNicknameChangedOnTheAccountPageShowsOnReturn() throws Exception {
        Backend.Account me = HomeScreens.login("13800000078");
        Application app = RunningApp.start(); // as HomeScreens.start(), keeping the controller to leave the shell and come back
        HomePageActivityNew.launch(app, true, HomeViewPagerAdapter.homeTabIndex);
        ActivityController<HomePageActivityNew> shell = Robolectric.buildActivity(HomePageActivityNew.class, shadowOf(app).getNextStartedActivity()).setup();
        BottomBar bar = shell.get().findViewById(R.id.bottom_bar_home);
        assertTrue(HomeScreens.waitFor(() -> HomeScreens.text(bar, "Me") != null));
        HomeScreens.tap(bar, "Me");
        View nickname = shell.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineTabNewFragment).findFirst().get().getView().findViewById(R.id.tv_nickname);
        assertTrue(HomeScreens.waitFor(() -> HomeScreens.text(nickname, me.nickname) != null));
        // the Me tab's ad pops up over the tab: the user closes it first
        assertTrue(HomeScreens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Finger.tap(HomeScreens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shell.get().getString(R.string.ad_dialog_close)));

        Finger.tap(nickname);
        shell.pause().stop();
        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class, shadowOf(shell.get()).getNextStartedActivity()).setup().get();
        Thread.sleep(1100); // taps within a second are ignored
        Finger.tap(info.findViewById(R.id.accountInfoAct_nickname));
        ModifyNicknameActivity editor = Robolectric.buildActivity(ModifyNicknameActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.modifyNicknameAct_nickname)).setText("Newbie");
        Thread.sleep(1100);
        Finger.tap(editor.getmTitleBar().getmTvRight());
        RunningApp.await(editor::isFinishing);
        info.finish(); // back, and back to the Me tab
        shell.restart().resume();
        assertTrue("the Me tab shows the new nickname", HomeScreens.waitFor(() -> HomeScreens.text(nickname, "Newbie") != null));
    }
}
